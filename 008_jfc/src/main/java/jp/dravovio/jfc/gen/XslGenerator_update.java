/*
 * Generates the XSL text for update screens: for each display item it writes form controls (text
 * inputs, textareas, zipcode lookup, date selects, combos, search fields, select-plus-input pairs,
 * check boxes and radios) into a TabBuffer, along with readonly variants, add and clear buttons,
 * required-field registrations and the JavaScript functions those controls call. The store model
 * smodel, set from pmodel in the constructor, is shared by the constraint, primary-key, relation
 * and search-callback checks. JavaScript bodies and submit parameters go to jsman, usually after
 * checkForDuplicateJavaScriptFunction so that a name is registered once. Repeated (multiple) items
 * are wrapped by gMultipleBegin and gMultipleEnd, which must be called as a pair around the
 * per-entry markup. Constraint handling starts in gSetConstraintEvent, which writes the onChange
 * call, and continues in gJavaScript_changeSelect, which groups enable and disable statements by
 * match value.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Chartype;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Imagebutton;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Referencelist;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Xslファイルのジェネレータクラス('update'用)
 * XslGeneratorとの違いは、あくまで、更新系処理
 * で必要となるXSLファイルの生成を可能とするようにメソッドをOverrideしている点
 */
public class XslGenerator_update extends XslGenerator_show {
    /**
     * log4j Logger
     */
    protected Logger logger = LogManager.getLogger(XslGenerator_update.class.getName());

    /**
     * 自動入力サポートのための関数名(JavaScript)
     */
    protected String jsFunctionName_OpenSearchWindow = "openSearchWindow";

    /**
     * Smodel
     *      getStoreModelで取得できるメンバ変数。
     */
    protected Model smodel = null;

    /**
     * constructor
     */
    public XslGenerator_update(Project project, Action action,
            Presentation presentation, Model pmodel, String idref,
            Displaymodel displaymodel) {
        
        // The superclass constructor runs first, so jsman and the other inherited fields are in
        // place before doSubmit is registered and the store model is looked up.
        super(project, action, presentation, pmodel, idref, displaymodel);

        // doSubmit is registered as available because the combo onChange code built in
        // gValueOf_combo calls doSubmit(this.form); jsman may be absent, hence the null check.
        if (jsman != null) {
            jsman.setAvailableMethod("doSubmit");
        }
        // smodel is the store model of pmodel. Constraint lookups, primary-key tests, relation
        // checks and isUseUpdateContentFunc all read it, so it must be set before any gValueOf
        // method runs.
        smodel = AppSchemaUtil.getStoreModel(pmodel);
    }

    /**
     * 更新系では、日付けライブラリXSLのインポートが必要。
     */
    @Override
    protected void gHeader_option(TabBuffer sb) {
        // Only the date-library import is added here. The href is relative, so it resolves against
        // the location of the generated stylesheet.
        sb.append_cr("<xsl:import href=\"../system/datelib.xsl\"/>");
    }

    /**
     * 子クラスで設定するアクション種別名を取得する
     * @return アクション種別名("update")
     */
    @Override
    protected String getActionType() {
        // Subclasses report their own action kind through this value; the update generator answers
        // with a fixed string.
        return "update";
    }

    /**
     * 更新系の処理では、gStartElement_additional メソッドを呼び出す必要
     * があるかを判定
     * @param ditem
     * @param pitem
     * @param sitem
     * @return
     */
    @Override
    protected boolean gStartElement_has_additional(Displayitem ditem,
            Modelitem pitem, Modelitem sitem) {
        // Each rule is tested on its own and either one is enough. gStartElement_additional tests
        // the same two rules again, so a new rule has to be added in both places to take effect.
        if (isRule_multiple(ditem, pitem, sitem)) {
            return true;
        }
        if (isRule_clear(ditem, pitem, sitem)) {
            return true;
        }

        return false;
    }

    /**
     * アイテムのMultople属性による配列処理が必要かを判定
     * 
     * 次の条件すべて満たすときに true が返る。
     * 1.smodel (pitem でないことに注意) に対応するmodelitemの multiple属性 == true
     * 2.multipleitem を利用する設定である
     * 
     * @param ditem
     * @param pitem
     * @param sitem
     * @return Multipleitem対応の処理を加える場合は true が返る
     */
    protected boolean isRule_multiple(
            Displayitem ditem, Modelitem pitem, Modelitem sitem) {
        
        // The multiple flag is read from the store-model item, not from pitem. A null sitem or a
        // disabled multipleitem setting gives false, so no add button is produced.
        if (sitem != null &&
                sitem.getMultiple() &&
                getUseMultipleitem()) {
            
            return true;
        }

        return false;
    }
    
    /**
     * アイテムのClear属性による値クリアJavaScipt呼び出し実装が必要かを判定
     * 
     * 次の条件すべて満たすときに true が返る。
     * 1.sitem(smodelから取得) の relation属性 type が「radio」「check」「search」のいずれか
     * 2.ditemの clear属性が「true」
     * 
     * @param ditem
     * @param pitem
     * @param sitem
     * @return クリアボタンの処理を加える場合は true が返る
     */
    protected boolean isRule_clear(
            Displayitem ditem, Modelitem pitem, Modelitem sitem) {

        // Example: a display item with clear set and a store item whose relation type is "check"
        // passes. The same item with relation type "select", or with no relation at all, returns
        // false.
        if (ditem != null &&
                ditem.getClear() && sitem != null) {

            Relation relation = AppSchemaUtil.getRelation(sitem);
            
            if (relation != null) {
                String type = relation.getType();

                if ("radio".equals(type) || "check".equals(type) || "search".equals(type)) {
                    return true;
                }
            }
         }

        return false;
    }
    

    @Override
    protected void gStartElement_additional(TabBuffer sb, Displayitem ditem,
            Modelitem pitem, Modelitem sitem, Map attrMap) {

        // Both rules can hold at once; in that case the add button is written before the clear
        // button.
        if (isRule_multiple(ditem, pitem, sitem)) {
            gStartElement_additional_rule_multiple(sb, ditem, pitem, sitem,
                    attrMap);
        }
        if (isRule_clear(ditem, pitem, sitem)) {
            gStartElement_additional_rule_clear(sb, ditem, pitem, sitem,
                    attrMap);
        }
    }

    /**
     * ユーザーが追加ボタンを押して、要素を追加するための
     * ボタンを埋め込む処理
     */
    protected void gStartElement_additional_rule_multiple(TabBuffer sb,
            Displayitem ditem, Modelitem pitem, Modelitem sitem, Map attrMap) {
        
        // A display item marked readonly gets no add button at all, not even a conditional one.
        if (ditem.getReadonly()) {
            return;
        }

        // The element name falls back to the display item's own name when no store item is given.
        // It is used for the anchor, the button id and the xsl:if test.
        String name = sitem == null ? ditem.getName() : sitem.getName();
        String id = getMatchTarget();
        // The same _id feeds both the button name btnAdd_ and the action name action_Add_, which
        // keeps the two paired for each item.
        String _id = createNameAttributeValue(id, name);

        boolean readOnlyFlag = false;

        // A readonly control type on pitem does not suppress the button outright. It wraps the
        // button in an xsl:if, so the button appears only for records whose run-time @controlType
        // is not 'readonly'.
        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        if (control != null) {
            // controlType="redonly" の場合には追加ボタンは出さない
            readOnlyFlag = true;
        }
        
        if (readOnlyFlag) {
            sb.indent();
            sb.append("<xsl:if test=\"");
            sb.append(name + "/");
            sb.append_cr("@controlType != 'readonly'\">");
            sb.forward();
        }

        String rkey = null;
        // A custom label is stored under a key derived from the store item name and registered
        // with JFCAppResourceGenerator. An empty or missing label falls back to the shared
        // add-button resource key.
        String addbuttonlabel = ditem.getAddbuttonlabel();
        if (addbuttonlabel != null &&
                addbuttonlabel.length() != 0) {
            // sitem is dereferenced here. On the normal path this point is reached only after
            // isRule_multiple has already required a non-null store item.
            rkey = createResourceKey(sitem.getName(), addbuttonlabel);
            JFCAppResourceGenerator.put(rkey, addbuttonlabel);
        } else {
            rkey = "__jfc_common.link.button.add";
        }
        sb.indent();
        // An empty anchor named after the element comes before the button. The '#' + name fragment
        // appended to the form action then brings the page back to this item after the Add action.
        sb.append_cr(gElemTag("a"));
        sb.forward();
        sb.append_cr(gAttrTag("name", name));
        sb.back();
        sb.append_cr(gElemTag("/a"));
        sb.indent();
        sb.append_cr(gElemTag("input"));
        sb.forward();
        sb.append_cr(gAttrTag("type", "submit"));
        sb.indent();
        sb.append_cr(gAttrTag("name", "btnAdd_" + _id));
        sb.indent();
        // The onClick text sets SENDACTION.name and redirects the form action. For example, with
        // _id "X", name "rows" and input form F it reads
        // SENDACTION.name='action_Add_X';this.form.action='F#rows';
        sb.append(gAttrTag("onClick"));
        sb.append("SENDACTION.name='action_Add_" + _id + "';");
        sb.append("this.form.action='" + getInputForm());
        /**
         * actionのAddを呼び出した後にはそのテーブルにアンカーが飛ぶようにする
         * ：ターゲットは、aタグのname
         */
        sb.append("#");
        sb.append(name);
        sb.append("';");
        sb.append_cr(gAttrTag("/onClick"));
        sb.indent();
        // The button caption is the resource looked up at transform time through the resource key
        // chosen above.
        sb.append_cr(gAttrTag(
                "value", createRValueStatement(rkey)));
        sb.back();
        sb.append_cr(gElemTag("/input"));

        // Closes the xsl:if opened by the same readOnlyFlag test above. The two blocks must change
        // together or the stylesheet is left unbalanced.
        if (readOnlyFlag) {
            sb.back();
            sb.append_cr("</xsl:if>");
        }
    }
    
    
    
    /**
     * ユーザーが クリアボタンを押して、値をクリアさせるボタンを埋め込む処理
     * 
     * relationの typeが、radio、check、searchである場合のみだけ対応。
     */
    protected void gStartElement_additional_rule_clear(TabBuffer sb,
            Displayitem ditem, Modelitem pitem, Modelitem sitem, Map attrMap) {

        // With no relation there is nothing to clear, so the method writes nothing and registers
        // no JavaScript.
        Relation relation = AppSchemaUtil.getRelation(sitem);
        if (relation == null) { return ;}
        String type = relation.getType();
        
        // The relation type "check" becomes "checkbox" because the generated JavaScript compares
        // this string with the element's type property, which is checkbox for HTML check boxes.
        if ("check".equals(type)) { // checkbox
            type = "checkbox";
        }
        
        String id = getMatchTarget();
        // The converted select name is the base for both the field name matched by the JavaScript
        // and the generated function name.
        String name =
            convertJavaVariableString(createSelectName(ditem, pitem));
        
        String labelid = null;
        // Radio and search inputs are named with the _id form, as gValueOf_radio and
        // gValueOf_search do. Check boxes use the plain form followed by a per-option suffix,
        // which the checkbox clear code matches by prefix.
        if ("radio".equals(type) || "search".equals(type)) {
            // @see gValueOf_radio()
            labelid = createNameAttributeValue_id(id, name);
        } else {
            labelid = createNameAttributeValue(id, name);
        }
        
        boolean readOnlyFlag = false;

        // As with the add button, a readonly control type on pitem hides the clear button only for
        // records whose @controlType is 'readonly' at run time.
        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        if (control != null) {
            // controlType="redonly" の場合にはクリアボタンは出さない
            readOnlyFlag = true;
        }
        
        if (readOnlyFlag) {
            sb.indent();
            sb.append("<xsl:if test=\"");
            sb.append(name + "/");
            sb.append_cr("@controlType != 'readonly'\">");
            sb.forward();
        }

        String rkey = null;
        // Same label rule as the add button: a custom label becomes a registered resource,
        // otherwise the shared clear-button key is used.
        String clearbuttonlabel = ditem.getClearbuttonlabel();
        if (clearbuttonlabel != null &&
                clearbuttonlabel.length() != 0) {
            rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
            JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
        } else {
            rkey = "__jfc_common.link.button.clear";
        }

        /**
         * onClick="doClear" + xxx + "(this.form);"
         * で生成したJavaScript関数を呼び出す
         */
        String functionName = "doClear" + JavaSourceGenerator.capFirst(name);
        
        // This is a plain button rather than a submit, so clicking it only runs the generated
        // clear function and does not post the form.
        sb.indent();
        sb.append_cr(gElemTag("input"));
        sb.forward();
        sb.append_cr(gAttrTag("type", "button"));
        sb.indent();
        sb.append(gAttrTag("onClick"));
        sb.append(functionName + "(this.form);");
        sb.append_cr(gAttrTag("/onClick"));
        sb.indent();
        sb.append_cr(gAttrTag(
                "value", createRValueStatement(rkey)));
        sb.back();
        sb.append_cr(gElemTag("/input"));

        if (readOnlyFlag) {
            sb.back();
            sb.append_cr("</xsl:if>");
        }


        // The clear function is generated once per name, so a second item producing the same
        // doClear name reuses the first body. Search relations also pass the content field name,
        // so both the hidden id and the visible text are emptied.
        if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
            String jsCode = null;
            if ("search".equals(type)) {
                String content = createNameAttributeValue_content(id, name);
                jsCode = gJavaScript_doClear(labelid, type, functionName, content);
            } else {
                jsCode = gJavaScript_doClear(labelid, type, functionName);
            }
            // The function body is registered together with its target field name so jsman can
            // emit it with the page.
            jsman.addJavaScriptDoClearFunctionCode(
                    labelid, functionName, jsCode);
        }

    }
    

    /**
     * xsl:value-of 文の出力メソッド(更新系の入力要素)
     * 
     * @param sb
     * @param ditem
     * @param mitem
     * @param pitem
     */
    @Override
    protected void gValueOf(TabBuffer sb, Displayitem ditem,
        Modelitem mitem, Modelitem pitem)
    {

        // Textarea and zipcode items are handled entirely by their own methods and return early.
        // Every other type continues into the generic input path below.
        String type = ditem.getType();

        if ("textarea".equals(type)) {
            gValueOf_textarea(sb, ditem, mitem, pitem);
            return;
        }
        
        if ("zipcode".equals(type)) {
            gValueOf_zipcode(sb, ditem, mitem, pitem);
            return;
        }

        // mitem は pmodel のもの smodel ではないことに注意
        boolean hasChild = 
            mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;

        // 子パートの autokey 項目は表示のみ
        if (hasChild && mitem.getAutokey()) {
            // An autokey of a child part is display-only: gValueOf_autokey writes the value as
            // text plus a hidden field, and the rest of this method is skipped.
            gValueOf_autokey(sb, ditem, mitem, pitem);
            return;
        }

        // The items returned for mitem from smodel drive the onChange call produced by
        // gSetConstraintEvent further down. An empty result yields no onChange.
        Modelitem[] citems = AppSchemaUtil.getModelitemByConstraint(smodel, mitem);



        // name is the XPath used to read the value, and vname is the form-field base name. In this
        // class both come from createSelectName, but subclasses can override gValueOf_vname.
        String name = createSelectName(ditem, mitem);
        
        /**
         * 画面上のinput要素のname属性名
         */
        String vname = gValueOf_vname(ditem, mitem);
        

        String id = getMatchTarget();  // vb[0] など
        // labelid is the field name used for the input, the label, the constraint JavaScript and
        // the not-null registration. The multiple branch below replaces it with a per-entry name.
        String labelid = createNameAttributeValue(id, vname);
        
        
        // パートが存在するなら 親にある Control属性をチェック
        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
        Control control = null;

        Modelitem  parent_pitem = null;
        // For a child part, the readonly control type is looked up on the parent part's item in
        // pmodel rather than on pitem.
        if (hasChild) {
            parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }

        // Multiple handling needs both the global multipleitem setting and the multiple flag of
        // mitem. Here mitem belongs to pmodel, unlike isRule_multiple, which reads the store item.
        boolean isMultipleFlag = false;
        if(mitem != null) {
          isMultipleFlag = getUseMultipleitem();
          if (isMultipleFlag) {
              isMultipleFlag = mitem.getMultiple();
          }
        }

        // type="readonly" の場合
        boolean isReadOnlyFlag = false;
        // Readonly comes either from the display type "readonly" or from the readonly attribute.
        // The type string itself is kept, and is replaced by "hidden" below where a value must
        // still be sent.
        if ("readonly".equals(type) || ditem.getReadonly()) {
            isReadOnlyFlag = true;
        }
        
        sb.forward();
        sb.append(comment("gValueOf"));

        /**
         * 主キーの場合、値が 0 以下なら「新規」を表示させる
         */
        if (!hasChild) {

            // Primary keys of a basic type get a choose that shows the value when it is greater
            // than 0 and the localized __jfc_common.newid text otherwise. For example, key 0 shows
            // the new-record text and key 12 shows 12. The input below then becomes hidden.
            if (mitem != null &&
                    AppSchemaUtil.isPrimaryKey(smodel, mitem.getName()) &&
                    isOutputNewidMessageInPrimaryKey()) {

                if (JavaSourceGenerator.isBasicType(mitem.getType())) {
                    sb.append_cr("<xsl:choose>");
                    sb.forward();

                    sb.append("<xsl:when test=\"");
                    sb.append(name);
                    sb.append(" > 0\">");
                    sb.cr();
                    sb.forward();

                    sb.append("<xsl:value-of select=\"");
                    sb.append(getProperValueOfSelect(name));
                    sb.append("\"/>");
                    sb.cr();
                    sb.back();

                    sb.append_cr("</xsl:when>");
                    sb.indent();

                    sb.append_cr("<xsl:otherwise>");
                    sb.forward();
                    sb.append("<xsl:value-of select=\"");
                    sb.append("jfcutils:getRValue('");
                    sb.append("__jfc_common.newid");
                    sb.append_cr("', $__jfc_locale)\"/>");
                    sb.back();
                    sb.append_cr("</xsl:otherwise>");

                    sb.back();
                    sb.append("</xsl:choose>");
                    sb.cr();

                    // 値は表示済みなので、hiddenにする
                    type = "hidden";
                }
            }

            /**
             * type="readonly" の場合
             * 表示を固定し、値はhiddenで送る
             */
            else if (isReadOnlyFlag) {
                // A readonly non-key field is printed through gValueOf_normal, and the input
                // switches to hidden so the value is still posted. This else belongs to the
                // primary-key test, so a field that passed that test does not reach it.
                gValueOf_normal(sb, ditem, mitem, pitem, name, false);
                type = "hidden";
            }
            
        }
        
        // gMultipleBegin opens an xsl:for-each over the values and returns the per-entry name.
        // Every later use of labelid in this call, including the not-null registration, uses that
        // extended name.
        if (isMultipleFlag) {
            labelid = gMultipleBegin(name, labelid, sb);
            
            /**
             * readonly の場合は内容を表示する
             */
            if (isReadOnlyFlag) {
                // Readonly multiple entries print each entry's @content as text ahead of the
                // input.
                sb.indent();
                sb.append_cr("<xsl:value-of select=\"@content\"/>");
            }
        }
        
        // The label is written before the control and refers to the same labelid.
        gLabel(sb, labelid);
        sb.indent();

        // Date items whose pitem has a selectinput setting are rendered as year, month and day
        // select boxes instead of a single text input.
        if (mitem != null &&
                "date".equals(mitem.getType()) &&
                pitem != null && pitem.getSelectinput() != null &&
                pitem.getSelectinput().length() > 0) {

            String selectinput = pitem.getSelectinput();

            String si_type = null;
            String year_range_str = null;
            // The prefix chooses which selects are shown, and the rest is a year range. For
            // example, "YM:2000-2010" gives si_type YM and year_range_str "2000-2010". An unknown
            // prefix falls back to YMD with no range.
            if (selectinput.startsWith("YMD:")) {
                si_type = "YMD";
                year_range_str = selectinput.substring("YMD:".length());
            } else if (selectinput.startsWith("YM:")) {
                si_type = "YM";
                year_range_str = selectinput.substring("YM:".length());
            } else if (selectinput.startsWith("Y:")) {
                si_type = "Y";
                year_range_str = selectinput.substring("Y:".length());
            } else {
                si_type = "YMD";
                year_range_str = null;
            }

            // The default first year is the year at generation time, so it is fixed into the
            // generated stylesheet rather than worked out when the page is rendered.
            Calendar cal = Calendar.getInstance();
            int begin_year = cal.get(Calendar.YEAR);
            int range = 10;
            if (year_range_str != null) {
                // The dash must come after at least one character. A leading dash is not treated
                // as a separator, and the whole text is then taken as the first year.
                int p = year_range_str.indexOf("-");
                String before_part_str = null;
                String end_part_str = null;
                if (p > 0) {
                    before_part_str = year_range_str.substring(0, p);
                    end_part_str = year_range_str.substring(p + 1);
                } else {
                    before_part_str = year_range_str;
                }
                if (before_part_str != null) {
                    // Only a positive parsed year replaces the default; for "YMD:1990" the first
                    // year becomes 1990.
                    int _begin_year = StringUtil.intValue(before_part_str);
                    if (_begin_year > 0) { begin_year = _begin_year; }
                }
                if (end_part_str != null) {
                    int _end_year = StringUtil.intValue(end_part_str);
                    if (_end_year > 0) { range = Math.min(Math.abs(_end_year - begin_year), 100); }
                }
            }




            // ControlType の場合
            boolean isControlTypeReadOnly =
                gAppendControl_before_half(isMultipleFlag, name, pitem, control, sb);


            
            // ************** 非表示用の テキスト ************** //
            sb.append_cr(gElemTag("input"));
            sb.forward();
            // A hidden field named with labelid itself carries an empty value. The selected date
            // parts are posted separately under labelid_year, labelid_month and labelid_day.
            sb.append_cr(gAttrTag("type", "hidden"));
            sb.indent();
            sb.append_cr(gAttrTag("name", labelid));
            sb.indent();
            sb.append_cr(gAttrTag("value", ""));
            sb.back();
            sb.append_cr(gElemTag("/input"));
            



            // ************** 既存のテンプレートを利用 <table> ************** //
            sb.indent();
            // One table row holds a select cell and a caption cell per date part. Year is always
            // present, month only for YM and YMD, and day only for YMD.
            sb.append_cr(gElemTag("table"));
            sb.forward();
            sb.append_cr(gAttrTag("border", "0"));
            sb.indent();
            sb.append_cr(gElemTag("tr"));

            {
                // <td> と年表記
                sb.forward();
                sb.append_cr(gElemTag("td"));
                sb.forward();

                sb.append_cr("<!-- year -->");
                sb.indent();
                // The year select is built by the expand_year20 template, starting at begin_year
                // and preselecting the year parsed from the current value. Multiple entries parse
                // the loop entry's @content instead of name.
                sb.append_cr("<xsl:call-template name=\"expand_year20\">");
                sb.forward();
                sb.append("<xsl:with-param name=\"varname\">");
                sb.append(labelid + "_year");
                sb.append_cr("</xsl:with-param>");  // form name
                sb.indent();
                sb.append("<xsl:with-param name=\"begin\">");
                sb.append(begin_year);
                sb.append_cr("</xsl:with-param>");  // begin year
                sb.indent();
                sb.append("<xsl:with-param name=\"selected\">");
                sb.append("<xsl:value-of select='dtutils:parseDate(");
                if (isMultipleFlag) {
                    sb.append("@content");
                } else {
                    sb.append(name);
                }
                sb.append(", \"YEAR\")'/>");
                sb.append_cr("</xsl:with-param>");  // selected time stamp
                sb.back();
                sb.append_cr("</xsl:call-template>");

                sb.back();
                sb.append_cr(gElemTag("/td"));

                sb.indent();
                sb.append_cr(gElemTag("td"));
                sb.forward();
                sb.append_cr(gAttrTag("class", "display_field"));
                sb.indent();
                sb.append_cr(createRValueStatement("__jfc_common.year"));
                sb.back();
                sb.append_cr(gElemTag("/td"));
            }

            // Example: selectinput "Y:" produces only the year cells, "YM:" adds month, and any
            // other value, including a bare "YMD", adds both month and day.
            if ("YMD".equals(si_type) || "YM".equals(si_type)) {
                // td and Month
                sb.indent();
                sb.append_cr(gElemTag("td"));
                sb.forward();

                // expand_month
                sb.append_cr("<!-- month -->");
                sb.indent();
                sb.append_cr("<xsl:call-template name=\"expand_month\">");
                sb.forward();
                sb.append("<xsl:with-param name=\"varname\">");
                sb.append(labelid + "_month");
                sb.append_cr("</xsl:with-param>");  // form name
                sb.indent();
                sb.append("<xsl:with-param name=\"selected\">");
                sb.append("<xsl:value-of select='dtutils:parseDate(");
                if (isMultipleFlag) {
                    sb.append("@content");
                } else {
                    sb.append(name);
                }
                sb.append(", \"MONTH\")'/>");
                sb.append_cr("</xsl:with-param>");  // selected time stamp
                sb.back();
                sb.append_cr("</xsl:call-template>");

                sb.back();
                sb.append_cr(gElemTag("/td"));

                sb.indent();
                sb.append_cr(gElemTag("td"));
                sb.forward();
                sb.append_cr(gAttrTag("class", "display_field"));
                sb.indent();
                sb.append_cr(createRValueStatement("__jfc_common.month"));
                sb.back();
                sb.append_cr(gElemTag("/td"));
            }



            if ("YMD".equals(si_type)) {
                // expand_day
                {
                    // td and day
                    sb.indent();
                    sb.append_cr(gElemTag("td"));
                    sb.forward();

                    sb.append_cr("<!-- day -->");
                    sb.indent();
                    sb.append_cr("<xsl:call-template name=\"expand_day\">");
                    sb.forward();
                    sb.append("<xsl:with-param name=\"varname\">");
                    sb.append(labelid + "_day");
                    sb.append_cr("</xsl:with-param>");  // form name
                    sb.indent();
                    sb.append("<xsl:with-param name=\"selected\">");
                    sb.append("<xsl:value-of select='dtutils:parseDate(");
                    if (isMultipleFlag) {
                        sb.append("@content");
                    } else {
                        sb.append(name);
                    }
                    sb.append(", \"DAY\")'/>");
                    sb.append_cr("</xsl:with-param>");  // selected time stamp
                    sb.back();
                    sb.append_cr("</xsl:call-template>");

                    sb.back();
                    sb.append_cr(gElemTag("/td"));

                    sb.indent();
                    sb.append_cr(gElemTag("td"));
                    sb.forward();
                    sb.append_cr(gAttrTag("class", "display_field"));
                    sb.indent();
                    sb.append_cr(createRValueStatement("__jfc_common.day"));
                    sb.back();
                    sb.append_cr(gElemTag("/td"));
                }
            }


            sb.back();
            sb.append_cr(gElemTag("/tr"));
            sb.back();
            sb.append_cr(gElemTag("/table"));
            

            sb.back();


            // ControlType の場合
            if (isControlTypeReadOnly) {
                sb.back();
                sb.append_cr("</xsl:if>"); // controlType="readonly"
            }

        } else {

        // input用の要素を追加
        sb.append_cr(gElemTag("input"));
        sb.forward();

        String _type;
        // Display types are mapped to HTML input types: url and email become text, password:hide
        // becomes password, and anything else, including the "hidden" set above, is used as is.
        if ("url".equals(type)) {
            _type = "text";
        } else if ("email".equals(type)) {
            _type = "text";
        } else if ("password:hide".equals(type)) {
            _type = "password";
        } else {
            _type = type;
        }

        sb.append_cr(gAttrTag("type", _type));
        sb.indent();
        sb.append(gAttrTag("name"));
        sb.append(labelid);
        sb.append_cr(gAttrTag("/name"));

        // input/type="hidden" なら、テキスト要素は不要
        if (!"hidden".equals(type)) {

            String __name = 
                isMultipleFlag ? null : name;   // 子要素名
            // The error-class lookup path is null for multiple entries, so @errorcode is read from
            // the current loop entry. It is the child-part name for parts and the select name
            // otherwise.
            __name = hasChild ? cname : __name; // 子要素名

            boolean isOutputFieldClass = true;

            // An explicit size turns off the default field class, so gOutputInputFieldClass then
            // writes only the error class through an xsl:if.
            int _size = ditem.getSize();
            if (_size > 0) {
                sb.indent();
                sb.append_cr(
                        gAttrTag("size", Integer.toString(ditem.getSize())));
                isOutputFieldClass = false;
            }

            gOutputInputFieldClass(sb, __name, isOutputFieldClass);

            // A zero or negative maxlength writes no attribute.
            int maxlength = ditem.getMaxlength();
            if (maxlength > 0) {
                sb.indent();
                sb.append_cr(gAttrTag("maxlength", Integer.toString(maxlength)));
            }

            // autocomplete="off" is written only when the display item turns autocomplete off;
            // otherwise the browser default applies.
            boolean isAutocompleteFlag = ditem.getAutocomplete();
            if (!isAutocompleteFlag) {
                sb.indent();
                sb.append_cr(gAttrTag("autocomplete", "off"));
            }


            // input/readonly
            gAppendControl(
                    isReadOnlyFlag, isMultipleFlag, name, pitem, control, sb);
                    
        } // if (!"hidden".equals(type)) {
            
        // For password:hide the value attribute is left empty, so the stored password is not
        // written into the page. Other types read name, or @content inside a multiple loop.
        sb.indent();
        sb.append(gAttrTag("value"));
        if (!"password:hide".equals(type)) {
            sb.append("<xsl:value-of select=\"");
            sb.append(getProperValueOfSelect(name, isMultipleFlag));
            sb.append("\"/>");
        }
        sb.append_cr(gAttrTag("/value"));

        // The null type makes the generated constraint function read the field's value without
        // requiring it to be checked, which suits a text input.
        String code = gSetConstraintEvent(ditem, citems, id, labelid, null);
        if (code != null && code.length() > 0) {
            sb.indent();
            sb.append_cr(gAttrTag("onChange", code));
        }

        // IME style and Enter-key handling are added as attributes before the input is closed.
        gIMEStyle(ditem, sb);
        gEnterKeyAction(ditem, sb);

        sb.back();
        sb.append_cr(gElemTag("/input"));

        // カレンダー(JavaScript)を使うかどうか
        if (pitem != null &&
                pitem.getCalendarinput() && type != null &&
                !"hidden".equals(type)){

            // buttonType 0 means no image button was found. The loop stops at the first
            // Imagebutton with case calendar; otherwise imagebutton ends as whatever the last
            // content entry left, either an Imagebutton or null.
            int buttonType = 0;
            Imagebutton imagebutton = null;

            IDisplayitemChoice[] idic = ditem.getContent();
            if (idic != null) {
                for (int k=0; k<idic.length; k++) {
                    imagebutton = null;
                    if (idic[k] instanceof Imagebutton) {
                        imagebutton = (Imagebutton)idic[k];
                        if ("calendar".equals(imagebutton.getCase())) {
                            break;
                        }
                    }
                }
                buttonType = AppSchemaUtil.getButtonType(imagebutton);
            }

            // Without an image button, the popup call wrtCalendarLay also receives the event and
            // an optional format. With one, wrtCalendar receives only the field.
            String jsMethodName = "wrtCalendarLay";
            if (buttonType != 0) {
                jsMethodName = "wrtCalendar";
            }


            // A Chartype of date:yyyyMM passes the format yyyy-mm to the calendar script; other
            // date types pass no format.
            String format = null;
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int k=0; k<imic.length; k++) {
                    if (imic[k] instanceof Chartype) {
                        Chartype chartype = (Chartype)imic[k];
                        String cnt = chartype.getContent();
                        if (cnt != null && cnt.equals("date:yyyyMM")) {
                            format = "yyyy-mm";
                            break;
                        }
                    }
                }
            }


            // ControlType の場合
            boolean isControlTypeReadOnly =
                gAppendControl_before_half(isMultipleFlag, name, pitem, control, sb);
            

            sb.indent();
            // Example with buttonType 0 and a date:yyyyMM item: onClick becomes
            // wrtCalendarLay(this.form.L,event,'yyyy-mm'), where L is labelid, and the input is a
            // button captioned with js.calendar.button.
            sb.append_cr(gElemTag("input"));
            sb.forward();
            sb.append(gAttrTag("onClick"));
            sb.append(jsMethodName);
            sb.append("(this.form.");
            sb.append(labelid);
            if (buttonType == 0) {
                sb.append(",event");
                if (format != null) {
                    sb.append(",'");sb.append(format);sb.append("'");
                }
            }
            sb.append(")");
            sb.append(gAttrTag("/onClick"));
            sb.cr();

            // buttonType 1 draws an image input using the Imagebutton's src. Other non-zero values
            // get neither a type nor a caption.
            if (buttonType == 0) {
                sb.indent();
                sb.append_cr(gAttrTag("type", "button"));
                sb.indent();
                sb.append_cr(gAttrTag(
                        "value", rman.getValue("js.calendar.button")));
            } else if (buttonType == 1) {
                String _src = imagebutton.getSrc();
                sb.indent();
                sb.append_cr(gAttrTag("type", "image"));
                sb.indent();
                sb.append_cr(gAttrTag(
                        "alt", rman.getValue("js.calendar.button")));
                sb.indent();
                sb.append_cr(gAttrTag("src", _src));

            }
            sb.back();
            sb.append_cr(gElemTag("/input"));


            // ControlType の場合
            if (isControlTypeReadOnly) {
                sb.back();
                sb.append_cr("</xsl:if>"); // controlType="readonly"
            }
        }

        }
        
        // The multiple loop is closed after the calendar button, so each entry gets its own set of
        // controls. The not-null and anorm parts below are written once, outside the loop.
        if (isMultipleFlag) {
            gMultipleEnd(sb);
        }

        // 必須項目チェック用のパラメータを登録
        if (jsman != null) {
            // Each Notnull entry in pitem registers labelid for the doSubmit required-field
            // parameters. pitem is dereferenced here, so this path expects a non-null pitem
            // whenever jsman exists.
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i=0; i<imic.length; i++) {
                    if (imic[i] instanceof Notnull) {
                        jsman.addDoSubmitParameter("notnull", labelid, pitem);
                    }
                }
            }
        }


        // 異常値チェック値記入用エリア
        if (AppSchemaUtil.isAnormOption(pitem)) {
            // An anorm option adds a caption and a check box named by
            // createNameAttributeValue_anorm. The box is checked when the value node carries an
            // @anorm attribute.
            sb.indent();
            sb.append_cr(createRValueStatement("__jfc_common.check.anorm"));
            sb.indent();
            sb.append_cr(gElemTag("input"));
            sb.forward();
            sb.append_cr(gAttrTag("type", "checkbox"));
            sb.indent();
            sb.append(gAttrTag("name"));
            sb.append(createNameAttributeValue_anorm(id, name));
            sb.append_cr(gAttrTag("/name"));

            sb.indent();
            sb.append_cr(gAttrTag("value", "true"));

            // checked/
            sb.indent();
            {
                sb.append("<xsl:if test=\"");
                sb.append(name);
                sb.append_cr("/@anorm\">");
                sb.forward();
                sb.append_cr(gAttrTag("checked/"));
                sb.back();
                sb.append_cr("</xsl:if>");
            }


            sb.back();
            sb.append_cr(gElemTag("/input"));
        }
    }
    
    /**
     * auto key の表示（表示のみ hidden付き)
     * 
     * @param sb
     * @param ditem
     * @param mitem
     * @param pitem
     */
    protected void gValueOf_autokey(TabBuffer sb, Displayitem ditem,
            Modelitem mitem, Modelitem pitem) {


        // mitem is expected to name a child part here, since gValueOf calls this method only when
        // hasChildPart and getAutokey both hold.
        String name = createSelectName(ditem, mitem);

        String vname = gValueOf_vname(ditem, mitem);

        String id = getMatchTarget();  // vb[0] など
        String labelid = createNameAttributeValue(id, vname);
        
        
        // パートが存在するなら 親にある Control属性をチェック
        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;

        // The parent part's hidden control type is looked up and passed on to gSetAutoKey.
        Modelitem  parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
        Control control = AppSchemaUtil.getControlTypeIsHidden(parent_pitem);


        sb.forward();
        sb.append(comment("gValueOf (autokey)"));

        sb.indent();
        gLabel(sb, labelid);
        
        sb.indent();
        sb.append_cr(gElemTag("input"));
        sb.forward();
        // The value is posted through the hidden field and also repeated as plain text; cname is
        // read relative to the current context node.
        sb.append_cr(gAttrTag("type", "hidden"));  // hidden field
        sb.indent();
        sb.append_cr(gAttrTag("name", labelid));
        sb.indent();
        sb.append_cr(gAttrTag("value", 
            "<xsl:value-of select=\"" + cname + "\"/>"));
        sb.back();
        sb.append_cr(gElemTag("/input"));

        sb.indent();
        sb.append_cr("<xsl:value-of select=\"" + cname + "\"/>");

        // The autokey hook receives the match target, the parent part name and its hidden control;
        // it writes nothing in this class.
        gSetAutoKey(id, pname, mitem, parent_pitem, ditem, control, sb);
    }


    /**
     * textarea出力用のメソッド
     * @param sb
     * @param ditem
     * @param mitem
     * @param pitem
     */
    @Override
    protected void gValueOf_textarea(TabBuffer sb, Displayitem ditem,
        Modelitem mitem, Modelitem pitem)
    {
        sb.forward();

        sb.append(comment("gValueOf_textarea"));
        
        String name = createSelectName(ditem, mitem);
        String vname = gValueOf_vname(ditem, mitem);
        String id = getMatchTarget();  // vb[0] など
        String labelid = createNameAttributeValue(id, vname);
        

        boolean hasChild = 
            mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;


        Control control = null;
        // Child parts look up the readonly control type on the parent part's pmodel item, as
        // gValueOf does.
        if (hasChild) {
            Modelitem  parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }


        // Same multiple rule as gValueOf: the global setting and mitem's multiple flag must both
        // be set.
        boolean isMultipleFlag = false;
        if(mitem != null) {
          isMultipleFlag = getUseMultipleitem();
          if (isMultipleFlag) {
              isMultipleFlag = mitem.getMultiple();
          }
        }

        boolean isReadOnlyFlag = false;
        if (ditem.getReadonly()) {
            isReadOnlyFlag = true;
        }

        // multiple 用の処理 開始
        if (isMultipleFlag) {
            // In a multiple loop, labelid becomes the per-entry name and the textarea text comes
            // from each entry's @content.
            labelid = gMultipleBegin(name, labelid, sb);
        }
        
        gLabel(sb, labelid);
        sb.indent();
        sb.append_cr(gElemTag("textarea"));
        sb.forward();
        
        // Textareas use the conditional error-class form, because the default field class is not
        // requested. The path is null inside a multiple loop and the child-part name otherwise.
        gOutputInputFieldClass(sb, isMultipleFlag ? null : cname, false);
        
        sb.indent();
        sb.append_cr(gAttrTag("name", labelid));
        sb.indent();
        // rows, cols and wrap are copied straight from the display item.
        sb.append_cr(gAttrTag("rows", ditem.getRows()));
        sb.indent();
        sb.append_cr(gAttrTag("cols", ditem.getCols()));
        sb.indent();
        sb.append_cr(gAttrTag("wrap", ditem.getWrap()));
        
        // input/readonly
        sb.indent();
        // Readonly comes from the display item, or conditionally from the parent part's or pitem's
        // readonly control.
        gAppendControl(
                isReadOnlyFlag, isMultipleFlag, name, pitem, control, sb);
        
        // OnChangeイベントをセット
        gSetOnChangeEvent(ditem, sb);

        // IME Style
        gIMEStyle(ditem, sb);

        sb.indent();
        sb.append("<xsl:value-of select=\"");
        if (isMultipleFlag) {
            sb.append("@content");
        } else {
            sb.append(name);
        }
        sb.append("\"/>");
        sb.cr();

        sb.back();
        sb.append_cr(gElemTag("/textarea"));


        if (isMultipleFlag) {
            // multiple 用の処理 終了
            gMultipleEnd(sb);
        }

        // 必須項目チェック用のパラメータを登録
        if (jsman != null) {
            // Required textareas register labelid for the doSubmit check; inside a multiple loop
            // this is the per-entry name. pitem must be non-null when jsman exists.
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i=0; i<imic.length; i++) {
                    if (imic[i] instanceof Notnull) {
                        jsman.addDoSubmitParameter("notnull", labelid, pitem);
                    }
                }
            }
        }

    }

    protected void gAppendControl(
            boolean isReadOnlyFlag, boolean isMultipleFlag,
            String name, Modelitem pitem, Control control, TabBuffer sb)
    {

        // At most one of three cases writes a readonly attribute. The display item's own flag
        // writes it unconditionally. A readonly control passed in writes it under a run-time
        // @controlType test. Otherwise pitem's own readonly control is tested in the same way.
        if (isReadOnlyFlag) {
            sb.indent();
            sb.append_cr(gAttrTag("readonly", "readonly"));
            sb.indent();

        } else if (control != null && "readonly".equals(control.getType())) {

            sb.indent();
            sb.append("<xsl:if test=\"");
            // Inside a multiple loop, the test reads @controlType of the current entry instead of
            // name/@controlType.
            if (!isMultipleFlag) {
                sb.append(name + "/");
            }
            sb.append_cr("@controlType = 'readonly'\">");
            sb.forward();
            sb.append_cr(gAttrTag("readonly", "readonly"));
            sb.back();
            sb.append_cr("</xsl:if>");
            sb.back();

        } else {

            // パートのコントロールタイプは 子要素へ反映＆継承
            Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
            // This branch applies the part's readonly control to its children: a child element
            // whose @controlType is 'readonly' gets the attribute.
            if (_control != null) {

                sb.indent();
                sb.append("<xsl:if test=\"");
                sb.append(name + "/");
                sb.append_cr("@controlType = 'readonly'\">");
                sb.forward();
                sb.append_cr(gAttrTag("readonly", "readonly"));
                sb.back();
                sb.append_cr("</xsl:if>");
            }

        }
    }

    protected boolean gAppendControl_before_half(
            boolean isMultipleFlag, String name, Modelitem pitem,
            Control control, TabBuffer sb)
    {
        // Unlike gAppendControl, this opens an xsl:if without closing it and returns true when it
        // did. The caller must then write back() and </xsl:if> after the wrapped markup, as
        // gValueOf does.
        boolean ret = false;

        // Both branches test @controlType = 'readonly', so the wrapped markup is emitted only for
        // records whose control type is readonly at run time.
        if (control != null && "readonly".equals(control.getType())) {

            sb.indent();
            sb.append("<xsl:if test=\"");
            if (!isMultipleFlag) {
                sb.append(name + "/");
            }
            sb.append_cr("@controlType = 'readonly'\">");
            sb.forward();
            ret = true;

        } else {

            // パートのコントロールタイプは 子要素へ反映＆継承
            Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
            if (_control != null) {

                sb.indent();
                sb.append("<xsl:if test=\"");
                sb.append(name + "/");
                sb.append_cr("@controlType = 'readonly'\">");
                sb.forward();
                ret = true;
            }

        }

        return ret;
    }


    
    
    /**
     * 郵便番号自動入力用のテキストボックス要素
     * @param sb
     * @param ditem
     * @param mitem
     * @param pitem
     */
    protected void gValueOf_zipcode(TabBuffer sb, Displayitem ditem,
            Modelitem mitem, Modelitem pitem)
    {

        sb.forward();

        sb.append(comment("gValueOf_zipcode"));
        
        String name = createSelectName(ditem, mitem);
        // Candidate addresses are read from nodes named name_jshzipcode. When any exist they are
        // offered in a select; otherwise a text input is shown.
        String name0 = name + "_jshzipcode";

        String id = getMatchTarget();
        // The data type found for mitem decides how option ids are sorted.
        String datatype = getDataType(mitem);
        
        /**
         * 画面上のinput要素のname属性名
         */
        String vname = gValueOf_vname(ditem, mitem);

        String actionname = ditem.getAction();
        if (actionname == null ||
                actionname.length() == 0) {
            actionname = "Zipcode";
        }
        // The action name defaults to Zipcode and is suffixed with vname. For vname "addr", the
        // button is btnZipcode_addr and it sends action_Zipcode_addr.
        actionname = actionname + "_" + vname;

        String labelid = createNameAttributeValue(id, vname);

        boolean hasChild = 
            mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
        String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
        String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;


        Control control = null;
        if (hasChild) {
            Modelitem  parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }


        boolean isMultipleFlag = false;
        if(mitem != null) {
          isMultipleFlag = getUseMultipleitem();
          if (isMultipleFlag) {
              isMultipleFlag = mitem.getMultiple();
          }
        }


        boolean isReadOnlyFlag = false;
        if (ditem.getReadonly()) {
            isReadOnlyFlag = true;
        }

        {
            
            /**
             * 郵便番号に対する処理
             *      候補があればセレクトボックス、なければ入力用のテキストボックスを生成
             */
            {

                // gSetAnchor returns false in this class, so no '#labelid' fragment is added to
                // the form action unless a subclass overrides it.
                boolean isSetAnchor = gSetAnchor(labelid, sb);
                
                
                // multiple 用の処理 開始
                if (isMultipleFlag) {
                    // When multiple handling is on, the candidate select, the text input and the
                    // sync button all sit inside the loop.
                    labelid = gMultipleBegin(name, labelid, sb);
                }


                // The choose decides at transform time between a candidate select and a free text
                // input.
                sb.append_cr("<xsl:choose>");
                sb.forward();
                
                // count(name0) > 0 picks the select path as soon as one candidate node exists.
                sb.append("<xsl:when test=\"count(");
                sb.append(name0);
                sb.append(") > 0\">");
                sb.cr();
                sb.forward();

                {

                    gLabel(sb, labelid);
                    sb.indent();

                    sb.append_cr(gElemTag("select"));
                    sb.forward();

                    sb.append_cr(gAttrTag("name", labelid));

                    sb.indent();
                    sb.append_cr("<xsl:for-each select=\"" + name0 + "\">");
                    
                    sb.forward();
                    // Candidates are ordered by descending @priority and then by @id, compared
                    // using the item's data type.
                    sb.append("<xsl:sort select=\"@priority\" ");
                    sb.append("data-type=\"number\" order=\"descending\"/>");
                    sb.cr();
        
                    sb.indent();
                    sb.append("<xsl:sort select=\"@id\" ");
                    sb.append("data-type=\"" + datatype + "\"/>");
                    sb.cr();

        
                    sb.indent();                    
                    sb.append_cr(gElemTag("option"));
                    sb.forward();

                    sb.append(gAttrTag("value"));
                    sb.append("$<xsl:value-of select=\"@id\"/>");
                    sb.append_cr(gAttrTag("/value"));
        
                    sb.indent();
                    // A candidate with @choose='true' is preselected.
                    sb.append_cr("<xsl:if test=\"@choose='true'\">");
                    sb.forward();
                    sb.append_cr(gAttrTag("selected/"));
                    sb.back();
                    sb.append_cr("</xsl:if>");
                    
                    sb.indent();
                    sb.append_cr("<xsl:value-of select=\"@content\"/>");

                    sb.back();                    
                    sb.append_cr(gElemTag("/option"));
        
                    sb.back();                    
                    sb.append_cr("</xsl:for-each>");
        
                    sb.back();                    
                    sb.append_cr(gElemTag("/select"));
                    
                }
                

                sb.back();
                sb.append_cr("</xsl:when>");
                sb.indent();
                sb.append_cr("<xsl:otherwise>");
                sb.forward();
                {
                    // The text input posts under the same labelid as the select, so the posted
                    // field name is the same on both paths.
                    sb.append_cr(gElemTag("input"));
                    sb.forward();
                    sb.append_cr(gAttrTag("type", "text"));
                    sb.indent();
                    sb.append_cr(gAttrTag("name", labelid));
                    
                    // Same size and field-class rule as the generic input: an explicit size keeps
                    // only the conditional error class.
                    boolean isOutputFieldClass = true;

                    int _size = ditem.getSize();
                    if (_size > 0) {
                        sb.indent();
                        sb.append_cr(gAttrTag("size", Integer.toString(_size)));
                        isOutputFieldClass = false;
                    }
        
                    gOutputInputFieldClass(
                            sb, isMultipleFlag ? null : cname, isOutputFieldClass);


                    boolean isAutocompleteFlag = ditem.getAutocomplete();
                    if (!isAutocompleteFlag) {
                        sb.indent();
                        sb.append_cr(gAttrTag("autocomplete", "off"));
                    }

                    sb.indent();
                    sb.append(gAttrTag("value"));
                    sb.append("<xsl:value-of select=\"");

                    sb.append(getProperValueOfSelect(name, isMultipleFlag));

                    sb.append("\"/>");
                    sb.append_cr(gAttrTag("/value"));
        


                    // Readonly for the text input follows gAppendControl, while the sync button
                    // below uses disabled instead.
                    gAppendControl(isReadOnlyFlag, isMultipleFlag, name, pitem, control, sb);


                    // OnChangeイベントをセット
                    gSetOnChangeEvent(ditem, sb);

                    // IME Style
                    gIMEStyle(ditem, sb);

                    gEnterKeyAction(ditem, sb);
                    
                    sb.back();                    
                    sb.append_cr(gElemTag("/input"));
                }
                sb.back();
                sb.append_cr("</xsl:otherwise>");
                sb.back();
                sb.append_cr("</xsl:choose>");


                // The sync button follows the choose, so it is present on both paths.
                sb.indent();
                sb.append_cr(gElemTag("input"));
                sb.forward();
                sb.append_cr(gAttrTag("type", "submit"));  // submit button
                sb.indent();
                sb.append_cr(gAttrTag("name", "btn" + actionname));
                sb.indent();
                sb.append(gAttrTag("onClick"));
                // The submit button names the action and points the form back to the input form,
                // adding '#labelid' only when an anchor was set.
                sb.append("SENDACTION.name='action_" + actionname + "';");
                sb.append("this.form.action='" + getInputForm());
                /**
                 * actionのZipcodeを呼び出した後にはアンカーが飛ぶようにする
                 */
                if (isSetAnchor) {
                    sb.append("#" + labelid);
                }
                sb.append("';");
                sb.append_cr(gAttrTag("/onClick"));
                sb.indent();
                sb.append_cr(gAttrTag("value",
                    createRValueStatement("__jfc_common.link.button.zipsync")));

                // input/readonly
                if (control != null && "readonly".equals(control.getType())) {
                    // A readonly control disables the sync button for records whose @controlType
                    // is 'readonly'; inside a multiple loop this is read from the current entry.
                    sb.indent();
                    sb.append("<xsl:if test=\"");
                    if (!isMultipleFlag) {
                        sb.append(name + "/");
                    }
                    sb.append_cr("@controlType = 'readonly'\">");
                    sb.forward();
                    sb.append_cr(gAttrTag("disabled", "true"));
                    sb.back();
                    sb.append_cr("</xsl:if>");
                }                

                sb.back();
                sb.append_cr(gElemTag("/input"));


                if (isMultipleFlag) {
                    // multiple 用の処理 終了
                    gMultipleEnd(sb);
                }



                // 必須項目チェック用のパラメータを登録
                if (jsman != null) {
                    // Required zipcode fields register labelid for the doSubmit check after the
                    // multiple loop has been closed.
                    IModelitemChoice[] imic = pitem.getContent();
                    if (imic != null) {
                        for (int i=0; i<imic.length; i++) {
                            if (imic[i] instanceof Notnull) {
                                jsman.addDoSubmitParameter("notnull", labelid, pitem);
                            }
                        }
                    }
                }


            }
            
        }
    }


    @Override
    protected void gValueOf_combo(
            TabBuffer sb, Displayitem ditem, Modelitem pitem) {
        
        // The three-argument form passes no store item and treats the item as a parent.
        gValueOf_combo(sb, ditem, null, pitem, false);
    }
    
    
    /**
     * 更新時のsubmitを行う場合があるので再定義
     * @param sb
     * @param ditem
     * @param sitem
     * @param pitem
     * @param isChildFlag 親か子かの判定結果
     */
    @Override
    protected void gValueOf_combo(
            TabBuffer sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
            boolean isChildFlag) {

        // Readonly, by type or by attribute, switches to the display-only form, which shows the
        // chosen text and posts its id through a hidden field.
        String type = ditem.getType();
        /**
         * type="readonly" または readonly属性の場合
         * 表示を固定し、選択させない
         */
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || ditem.getReadonly()) {
            isReadOnlyFlag = true;
        }
        if (isReadOnlyFlag) {
            gValueOf_combo_readonly(sb, ditem, sitem, pitem, isChildFlag);
            return;
        }
        
        
        
        // An item related in the store model forces the form to submit on change; see
        // isRelatedItem for how smodel is read there.
        boolean isForceSubmit = isRelatedItem(pitem.getName());

        boolean isCondition = false;
        // When pmodel refers to a model of type condition, child items keep the converted select
        // name instead of createValueOfName.
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null &&
                _node instanceof Model &&
                "condition".equals(((Model)_node).getType())) {
            isCondition = true;
        }


        Modelitem[] citems = AppSchemaUtil.getModelitemByConstraint(smodel, sitem);
        
        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);

        String name = pitem == null ? ditem.getName() : pitem.getName();

        /**
         * 画面上のinput要素のname属性名
         */
        String vname = isChildFlag && !isCondition ?
                createValueOfName(ditem, pitem) :
                    convertJavaVariableString(createSelectName(ditem, pitem));

        // sname is the XPath of the option nodes used in the readonly test. Child items use the
        // full select path, and parents use their own name.
        String sname = isChildFlag ? createSelectName(ditem, pitem) : name;
        

        String id = getMatchTarget();  // vb[0] など
        // Combo fields post under the _id form of vname.
        String labelid = createNameAttributeValue_id(id, vname);


        String datatype = getDataType(sitem);


        String actionname = null;
        String targetname = null;

        // getRefbuttonName returns a two-element array whose entries stay null when no reference
        // button applies. The button is drawn only when both entries are set.
        IRNode _refmodel = pmodel.getIdrefAsIRNode();
        if (_refmodel != null &&
                _refmodel instanceof Model) {

            String[] ret = getRefbuttonName((Model)_refmodel, pitem, sb);
            if (ret != null) {
                actionname = ret[0];
                targetname = ret[1];
            }
        }


        // *********************** <combo> 作成用 *********************** //
        
        sb.forward();
        sb.append_cr(comment(rman.getValue("xsl.comment.gValueOf.combo")));
        gLabel(sb, labelid);
        sb.indent();

        // 独自 controlType="readonly" の場合
        if (control != null && "readonly".equals(control.getType())) {

            // With a readonly control, records whose first option node has @controlType 'readonly'
            // show that node's @content as text. The select and the reference button go into the
            // otherwise branch.
            sb.append_cr("<xsl:choose>");
            sb.forward();

            sb.append("<xsl:when test=\"");
            sb.append(sname);
            sb.append_cr("[1]/@controlType = 'readonly'\">");
            sb.forward();

            sb.append("<xsl:value-of select=\"");
            sb.append(sname);
            sb.append("[1]/@content");
            sb.append_cr("\"/>");

            sb.back();
            sb.append_cr("</xsl:when>");
            sb.indent();
            sb.append_cr("<xsl:otherwise>");
            sb.forward();
        }
        
        
        sb.append_cr(gElemTag("select"));
        sb.forward();

        // The onChange code is built in a fixed order: the constraint call first, then either a
        // forced submit for related items or the item's own onChange text followed by the
        // reference action. Example: constraint call change_b(this.form); plus a related item
        // gives change_b(this.form);this.form.submit();
        StringBuilder code = new StringBuilder();

        // The type "combo" makes the generated constraint function read the select's value without
        // a checked test.
        String ce = gSetConstraintEvent(ditem, citems, id, labelid, "combo");
        if (ce != null && ce.length() > 0) { code.append(ce); }

        if (isForceSubmit) {
            code.append("this.form.submit();");
        } else {

            String javascriptcode = ditem.getOnChange();
            if (javascriptcode != null && javascriptcode.length() > 0) {
                code.append(javascriptcode);
                code.append(";");
            }

            // With a reference button, a change sets SENDACTION to the reference action, runs
            // doSubmit on the form and then submits it.
            if (actionname != null && targetname != null) {
                code.append("SENDACTION.name='action_");
                code.append(actionname);
                code.append("';");
                code.append("doSubmit(this.form);");

                code.append("this.form.submit();");
            }
        }


        // The onChange attribute is written even when the code is empty.
        sb.append_cr(gAttrTag("onChange", code.toString()));

        sb.indent();
        sb.append_cr(gAttrTag("name", labelid));
        sb.indent();
        // Options are taken from the item's select path and sorted by descending @priority, then
        // by @id in the store item's data type; @choose='true' marks the selected one.
        sb.append("<xsl:for-each select=\"");
        sb.append(createSelectName(ditem, pitem));
        sb.append("\">");
        sb.cr();
        sb.forward();

        sb.append("<xsl:sort select=\"@priority\" ");
        sb.append("data-type=\"number\" order=\"descending\"/>");
        sb.cr();
        sb.indent();
        sb.append("<xsl:sort select=\"@id\" ");
        sb.append("data-type=\"" + datatype + "\"/>");
        sb.cr();


        sb.indent();
        sb.append_cr(gElemTag("option"));
        sb.forward();

        sb.append_cr(gAttrTag("value"));
        sb.forward();
        sb.append_cr("<xsl:value-of select=\"@id\"/>");
        sb.back();
        sb.append_cr(gAttrTag("/value"));

        sb.indent();
        sb.append_cr("<xsl:if test=\"@choose='true'\">");
        sb.forward();
        sb.append_cr(gAttrTag("selected/"));
        sb.back();
        sb.append_cr("</xsl:if>");        

        sb.indent();
        sb.append_cr("<xsl:value-of select=\"@content\"/>");
        
        sb.back();
        sb.append_cr(gElemTag("/option"));


        sb.back();
        sb.append_cr("</xsl:for-each>");

        sb.back();
        sb.append_cr(gElemTag("/select"));


        // 参照ボタンを表示
        if (actionname != null && targetname != null) {
            // The reference button follows the select inside the same branch, so it is hidden
            // along with the select for readonly records.
            gRefbutton(actionname, targetname, sb);
        }
        
        // 独自 controlType="readonly" の場合
        if (control != null && "readonly".equals(control.getType())) {

            sb.back();
            sb.append_cr("</xsl:otherwise>");
            sb.back();
            sb.append_cr("</xsl:choose>");
        }
        
    }
    

    @Override
    protected void gValueOf_search(TabBuffer sb, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, boolean isChildFlag) {

        // *********************** 共通部分 *********************** //
        String type = ditem.getType();

        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || ditem.getReadonly()) {
            isReadOnlyFlag = true;
        }
        // Readonly search items reuse the combo readonly form, which shows the chosen text and
        // posts the id.
        if (isReadOnlyFlag) {
            gValueOf_combo_readonly(sb, ditem, sitem, pitem, isChildFlag);
            return;
        }


        boolean isCondition = false;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null &&
                _node instanceof Model &&
                "condition".equals(((Model)_node).getType())) {
            isCondition = true;
        }


        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        

        sb.forward();
        sb.append_cr(comment(rman.getValue("xsl.comment.gValueOf.search")));

        String name = pitem == null ? ditem.getName() : pitem.getName();

        /**
         * 画面上のinput要素のname属性名
         */
        String vname = isChildFlag && !isCondition ?
                createValueOfName(ditem, pitem) :
                    convertJavaVariableString(createSelectName(ditem, pitem));

        String sname = isChildFlag ? createSelectName(ditem, pitem) : name;



        String id = getMatchTarget();  // vb[0] など
        // Two XSL variables hold the chosen id and content. For sname "dept" they are _deptId and
        // _deptContent, passed through convertXslVariableString.
        String variableNameId = "_" + sname + "Id";
        String variableNameContent = "_" + sname + "Content";

        // vname is recorded for this pmodel and item, so the constraint code in
        // gJavaScript_changeSelect_enabled can find the search field and button names later.
        xslnman.addElementName(pmodel.getId(), pitem.getName(), vname);

        
        /**
         * ①id / content 変数の代入
         */
        sb.indent();
        // Both variables read the node with @choose='true'; when no node is chosen they are empty.
        sb.append("<xsl:variable name=\"");
          sb.append(StringUtil.convertXslVariableString(variableNameId));
          sb.append("\" ");
          sb.append("select=\"" + sname + "[@choose = 'true']/@id\"/>");
          sb.cr();
        sb.indent();
        sb.append("<xsl:variable name=\"");
          sb.append(StringUtil.convertXslVariableString(variableNameContent));
          sb.append("\" ");
          sb.append("select=\"" + sname + "[@choose = 'true']/@content\"/>");
          sb.cr();


          /**
           * ②Id用のフィールドを作成
           */
          sb.indent();
          // The hidden id field has both a name and an id attribute, each set to the _id form of
          // vname.
          sb.append_cr(gElemTag("input"));
          sb.forward();
          sb.append_cr(gAttrTag("type", "hidden"));
          sb.indent();
          sb.append_cr(gAttrTag("name", createNameAttributeValue_id(id, vname)));
          sb.indent();
          sb.append_cr(gAttrTag("id", createNameAttributeValue_id(id, vname)));
          sb.indent();
          sb.append(gAttrTag("value"));
          sb.append("<xsl:value-of select=\"$");
          sb.append(StringUtil.convertXslVariableString(variableNameId));
          sb.append("\"/>");
          sb.append_cr(gAttrTag("/value"));
        sb.back();
        sb.append_cr(gElemTag("/input"));

          /**
           * ③Content用のフィールドを作成
           */
          sb.indent();
          sb.append_cr(gElemTag("input"));
          sb.forward();
          sb.append_cr(gAttrTag("type", "text"));
          sb.indent();                                    // for read only
          // The content field gets a readonly attribute, so its text is set by the search window
          // and the clear function rather than by typing.
          sb.append_cr("<xsl:attribute name=\"readonly\"/>");
          sb.indent();
          sb.append_cr(gAttrTag(
                  "name", createNameAttributeValue_content(id, vname)));
          sb.indent();
          sb.append(gAttrTag("value"));
          sb.append("<xsl:value-of select=\"$");
          sb.append(StringUtil.convertXslVariableString(variableNameContent));
          sb.append("\"/>");
          sb.append_cr(gAttrTag("/value"));
          gSetOnChangeEvent(ditem, sb);
          sb.back();
          sb.append_cr(gElemTag("/input"));

          String label = null;
          if (pitem != null) {
              label = pitem.getLabel();
              if (label == null || label.length() == 0) {
                  label = pitem.getName();
              }
              if (label == null || label.length() == 0) {
                  label = ditem.getName();
              }
          }

          // Without an action name, the error is logged and the method returns after the fields
          // are written. The search button and its JavaScript are then left out.
          String actionName = ditem.getAction();
          if (actionName == null || actionName.length() == 0) {
              Object[] errobj = {
                      presentation.getIdref(), ditem.getName()};
              logger.error(rman.getValue("xsl.search.actionname.null", errobj));
              return;
          }


          actionName = actionName + ".do";

          
          // 独自 controlType="readonly" の場合
          if (control != null && "readonly".equals(control.getType())) {

              // For records whose first node has @controlType 'readonly', only the button is
              // hidden, not the fields.
              sb.append("<xsl:if test=\"");
              sb.append(sname);
              sb.append_cr("[1]/@controlType != 'readonly'\">");
              sb.forward();
          }


              

          sb.indent();
          sb.append_cr(gElemTag("input"));
          sb.forward();
          sb.append_cr(gAttrTag("type", "button"));

          StringBuilder code = new StringBuilder();
          code.append(jsFunctionName_OpenSearchWindow);
          code.append("(");
          code.append("'");
          code.append(actionName + "'");

          code.append(", '" + id + "_" + sname + "'");  // for search popup

          code.append(", '");
          code.append(createNameAttributeValue_id(id, vname) + "'");

          code.append(", '");
          code.append(createNameAttributeValue_content(id, vname) + "'");

          // the search window keeps the link of the relation's role content (getSearchListTarget)
          Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
          code.append(", '").append(relation == null ? "" : relation.getRolecontent()).append("'");
          code.append(")");
          sb.indent();
          sb.append_cr(gAttrTag("name", "btn_" + createNameAttributeValue_id(id, vname)));          
          sb.indent();
          sb.append_cr(gAttrTag("onClick", code.toString()));
          sb.indent();
          sb.append_cr(gAttrTag(
              "value", createRValueStatement("__jfc_common.search.link")));
          
          sb.back();
          sb.append_cr(gElemTag("/input"));


          // 独自 controlType="readonly" の場合
          if (control != null && "readonly".equals(control.getType())) {

              sb.back();
              sb.append_cr("</xsl:if>");
          }



          // openSearchWindow and getSearchListTarget are registered once per page through the
          // duplicate check.
          String functionName = jsFunctionName_OpenSearchWindow;
          if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
          jsman.addJavaScriptFunctionCode(functionName,
                  gJavaScript_openSearchWindow());
          }
          if (!jsman.checkForDuplicateJavaScriptFunction("getSearchListTarget")) {
              jsman.addJavaScriptFunctionCode("getSearchListTarget", JavaScriptManager.gJavaScript_getSearchListTarget());
          }


          // A missing relation is logged as an error, and the per-relation search callback is not
          // generated.
          if (relation == null) {
              Object[] errobj = { null, sitem.getName() };

              logger.error(rman.getValue("value.null.relation", errobj));
              return;
          }
              
          // The callback name depends on the relation's role content, so items sharing a role
          // content share one callback.
          functionName = createJsFunctionName_search(relation.getRolecontent());
          if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
          jsman.addJavaScriptFunctionCode(functionName, gJavaScript_search(id, vname, functionName));
          }
          // updateContent_searchWindow is added whenever isUseUpdateContentFunc is true. In that
          // case the callback schedules it instead of submitting the form.
          functionName = "updateContent_searchWindow";
          if (isUseUpdateContentFunc()) {
              jsman.addJavaScriptFunctionCode(functionName, gJavaScript_updateContent_searchWindow(id, vname, functionName));
          }
    }


    /**
     * Readonly用のCOMBO表示メソッド
     * 
     * @param sb
     * @param ditem
     * @param pitem
     */
    protected void gValueOf_combo_readonly(TabBuffer sb, Displayitem ditem,
            Modelitem pitem) {

        // The three-argument form passes no store item and treats the item as a parent.
        gValueOf_combo_readonly(sb, ditem, null, pitem, false);
        
        
    }
    

    /**
     * sitemの指定もあるReadonly用のCOMBO表示メソッド
     * 
     * 選択中の@contentを表示し、@idをhiddenで送る
     */
    protected void gValueOf_combo_readonly(TabBuffer sb, Displayitem ditem,
            Modelitem _sitem, Modelitem pitem, boolean isChildFlag) {

        sb.forward();
        sb.append_cr(comment(
                rman.getValue("xsl.comment.gValueOf.combo.readonly")));

        // For parents, sname is the item name; children use the full select path.
        String name = pitem == null ? ditem.getName() : pitem.getName();

        /**
         * 画面上のinput要素のname属性名
         */
        String vname = isChildFlag ?
                createValueOfName(ditem, pitem) :
                    convertJavaVariableString(createSelectName(ditem, pitem));
            
        String sname = isChildFlag ? createSelectName(ditem, pitem) : name;
        

        String id = getMatchTarget();  // vb[0] など


        // <xsl:choose>
        sb.append_cr("<xsl:choose>");
        sb.forward();
        
        // When an option is chosen, its content is shown and its @id posted in a hidden field.
        // Otherwise the first option node's content and id are used, so an unselected readonly
        // combo posts the first option's id.
        sb.append("<xsl:when test=\"");
        sb.append(sname + "/@choose = 'true'\">");
        sb.cr();
        sb.forward();

                sb.append("<xsl:value-of select=\"");
                sb.append(sname + "[@choose = 'true']/@content\"/>");
                sb.cr();
        
                // input タイプ hiddenにより@idを強制設定
                sb.indent();
                sb.append_cr(gElemTag("input"));
                sb.forward();
                sb.append_cr(gAttrTag("type", "hidden"));
                sb.indent();
                sb.append_cr(gAttrTag("name", createNameAttributeValue_id(id, vname)));
                sb.indent();
                sb.append(gAttrTag("value"));
                sb.append("<xsl:value-of select=\"");
                sb.append(sname + "[@choose = 'true']/@id");
                sb.append("\"/>");
                
                sb.append_cr(gAttrTag("/value"));
                sb.back();
                sb.append_cr(gElemTag("/input"));
            
        sb.back();
        sb.append_cr("</xsl:when>");

        sb.indent();
        sb.append_cr("<xsl:otherwise>");

        sb.forward();

            sb.append("<xsl:value-of select=\"");
            sb.append(sname + "[1]/@content\"/>");
            sb.cr();
      
            // input タイプ hiddenにより@idを強制設定
            sb.indent();
            sb.append_cr(gElemTag("input"));
            sb.forward();
            sb.append_cr(gAttrTag("type", "hidden"));
            sb.indent();
            sb.append_cr(gAttrTag("name", createNameAttributeValue_id(id, vname)));
            sb.indent();
            sb.append(gAttrTag("value"));
            sb.append("<xsl:value-of select=\"");
              sb.append(sname + "[1]/@id");
              sb.append("\"/>");
            
            sb.append_cr(gAttrTag("/value"));
            sb.back();
            sb.append_cr(gElemTag("/input"));

        sb.back();
        sb.append_cr("</xsl:otherwise>");

        sb.back();

        sb.append_cr("</xsl:choose>");
    }

    
    
    
    protected void gValueOf_dualinput(TabBuffer sb, Displayitem ditem,
            Modelitem pitem) {

        // The overloads all lead into the five-argument form with isChildFlag false.
        gValueOf_dualinput(sb, ditem, null, pitem, false);
    }

    
    
    /**
     * pkey用 SELECT + INPUT の表示
     * @param sb
     * @param ditem
     * @param pitem
     */
    @Override
    protected void gValueOf_dualinput(TabBuffer sb, Displayitem ditem,
            Modelitem _sitem, Modelitem pitem) {

        gValueOf_dualinput(sb, ditem, _sitem, pitem, false);

    }

    /**
     * pkey用 SELECT + INPUT の表示
     * 
     * @param sb
     * @param ditem
     * @param pitem
     */
    @Override
    protected void gValueOf_dualinput(TabBuffer sb, Displayitem ditem,
            Modelitem _sitem, Modelitem pitem, boolean isChildFlag) {

        // Readonly, by type or by attribute, goes to gValueOf_dualinput_readonly, which shows a
        // disabled text box plus a hidden copy.
        String type = ditem.getType();

        // readonlyの時はreadonly動作
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || ditem.getReadonly()) {
            isReadOnlyFlag = true;
        }

        if (isReadOnlyFlag) {
            gValueOf_dualinput_readonly(sb, ditem, _sitem, pitem, isChildFlag);
            return;
        }

        

         // ********************** SELECT ********************** //
        sb.indent();
        sb.append_cr(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));

        Modelitem[] citems = AppSchemaUtil.getModelitemByConstraint(smodel, _sitem);
        

        String name = pitem == null ? ditem.getName() : pitem.getName();

        /**
         * 画面上のinput要素のname属性名
         */
        String vname = isChildFlag ?
                createValueOfName(ditem, pitem) :
                    convertJavaVariableString(createSelectName(ditem, pitem));
        
        String sname = isChildFlag ? createSelectName(ditem, pitem) : name;

        String id = getMatchTarget();  // vb[0] など

        String labelid = createNameAttributeValue_id(id, vname);

        String datatype = getDataType(_sitem);


        // A readonly control hides the whole select for records whose first node has @controlType
        // 'readonly'; the text input is still written below.
        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        if (control != null) {
            sb.indent();
            sb.append("<xsl:if test=\"");
            sb.append_cr(sname + "[1]/@controlType != 'readonly'\">");
            sb.forward();
        }

        // The select posts under the _id form of vname and the text input below under the _id form
        // of name, so the two controls send separate values.
        gLabel(sb, labelid);
        sb.indent();

        sb.append_cr(gElemTag("select"));
        sb.forward();
        sb.append_cr(gAttrTag("name", labelid));

        sb.indent();
        // Options are sorted by descending @priority and then by @id in the store item's data
        // type.
        sb.append("<xsl:for-each select=\"");
        sb.append(sname);
        sb.append("\">");    // 複数Relation可能性
        sb.cr();
        sb.forward();

        sb.append("<xsl:sort select=\"@priority\" ");
        sb.append("data-type=\"number\" order=\"descending\"/>");
        sb.cr();
        sb.indent();
        sb.append("<xsl:sort select=\"@id\" ");
        sb.append("data-type=\"" + datatype + "\"/>");
        sb.cr();

        
        sb.indent();
        sb.append_cr(gElemTag("option"));
        sb.forward();
        sb.append_cr(gAttrTag("value"));

        sb.forward();
        sb.append_cr("<xsl:value-of select=\"@id\"/>");
        sb.back();

        sb.append_cr(gAttrTag("/value"));


        sb.indent();
        sb.append_cr("<xsl:if test=\"@choose='true'\">");
        sb.forward();
        sb.append_cr(gAttrTag("selected/"));
        sb.back();
        sb.append_cr("</xsl:if>");        

        sb.indent();
        sb.append_cr("<xsl:value-of select=\"@content\"/>");
        sb.back();
        
        sb.append_cr(gElemTag("/option"));

        // The item's own onChange text is written after the option element, still inside the
        // for-each.
        gSetOnChangeEvent(ditem, sb);
        
        sb.back();
        sb.append_cr("</xsl:for-each>");
        sb.back();
        sb.append_cr(gElemTag("/select"));


        // **************** SELECTタグ終了 **************** 

        if (control != null && "readonly".equals(control.getType())) {
            sb.back();
            sb.append_cr("</xsl:if>");
        }
        

         // ********************** INPUT ********************** //

        labelid = createNameAttributeValue_id(id, name);

        gLabel(sb, labelid);
        sb.indent();

        sb.append_cr(gElemTag("input"));
        sb.forward();

        // pkey, url, email and zipcode become text inputs, and password:hide becomes password;
        // other types are used as given.
        String _type;
        if ("pkey".equals(type)) {
            _type = "text";
        } else if ("url".equals(type)) {
            _type = "text";
        } else if ("email".equals(type)) {
            _type = "text";

        } else if ("zipcode".equals(type)) {
            _type = "text";
        } else if ("pkey".equals(type)) {
            _type = "text";
        } else if ("password:hide".equals(type)) {
            _type = "password";

        } else {
            _type = type;
        }

        sb.append_cr(gAttrTag("type", _type));

        sb.indent();
        sb.append(gAttrTag("name"));
        sb.append(labelid);
        sb.append_cr(gAttrTag("/name"));

        boolean isOutputFieldClass = true;

        int _size = ditem.getSize();
        if (_size > 0) {
            sb.indent();
            sb.append_cr(gAttrTag("size", Integer.toString(_size)));
            isOutputFieldClass = false;
        }

        gOutputInputFieldClass(
                sb, sname, isOutputFieldClass);


        boolean isAutocompleteFlag = ditem.getAutocomplete();
        if (!isAutocompleteFlag) {
            sb.indent();
            sb.append_cr(gAttrTag("autocomplete", "off"));
        }


        // For records whose first node is readonly, the text input gets a readonly attribute.
        if (control != null && "readonly".equals(control.getType())) {

            sb.indent();
            sb.append("<xsl:if test=\"");
            sb.append_cr(
              sname + "[1]/@controlType = 'readonly'\">");
            sb.forward();
            sb.append_cr(gAttrTag("readonly", "readonly"));
            sb.back();
            sb.append_cr("</xsl:if>");
            
            sb.back();
        }
        
        
        // The text box starts with the first node's @content, whichever option is chosen.
        sb.indent();
        sb.append(gAttrTag("value"));
        sb.append("<xsl:value-of select=\"");
        sb.append(sname + "[1]/@content");
        sb.append("\"/>");
        sb.append_cr(gAttrTag("/value"));            

            // The constraint onChange is tied to the text input's name.
            String code = gSetConstraintEvent(ditem, citems, id, labelid, null);
            if (code != null && code.length() > 0) {
                sb.indent();
                sb.append_cr(gAttrTag("onChange", code));
            }
        

        // IME Style
        gIMEStyle(ditem, sb);

        gEnterKeyAction(ditem, sb);

        sb.back();
        sb.append_cr(gElemTag("/input"));

    }
    

    /**
     * Read onlyの場合だけの専用処理
     * 
     * @param sb
     * @param ditem
     * @param _sitem
     * @param pitem
     * @param isChildFlag
     */
    protected void gValueOf_dualinput_readonly(TabBuffer sb, Displayitem ditem,
            Modelitem _sitem, Modelitem pitem, boolean isChildFlag) {
            

        // The visible box is disabled. Browsers do not post disabled fields, so the hidden input
        // with the same name carries the chosen @id.
        sb.indent();
        sb.append_cr(
                comment(rman.getValue("xsl.comment.gValueOf.dualinput.readonly")));
        
        String name = pitem == null ? ditem.getName() : pitem.getName();
        
        /**
         * 画面上のinput要素のname属性名
         */
        String vname = isChildFlag ?
                createValueOfName(ditem, pitem) :
                    convertJavaVariableString(createSelectName(ditem, pitem));
        
        String sname = isChildFlag ? createSelectName(ditem, pitem) : name;

        String id = getMatchTarget();  // vb[0] など

        // Both inputs use the _id form of name, matching the text input of the editable form.
        String labelid = createNameAttributeValue_id(id, name);

        gLabel(sb, labelid);

        // ********************** INPUT ********************** //

         sb.indent();
         sb.append_cr(gElemTag("input"));
         sb.forward();
         
         sb.append_cr(gAttrTag("type", "text"));

         sb.indent();
         sb.append_cr(gAttrTag("disabled", "true"));
         
        sb.indent();
        sb.append(gAttrTag("name"));

        sb.append(labelid);
        sb.append_cr(gAttrTag("/name"));

          boolean isOutputFieldClass = true;

          int _size = ditem.getSize();
          if (_size > 0) {
              sb.indent();
              sb.append_cr(gAttrTag("size", Integer.toString(_size)));
              isOutputFieldClass = false;
          }

          gOutputInputFieldClass(
                  sb, sname, isOutputFieldClass);


        sb.indent();
        sb.append(gAttrTag("value"));
        sb.append("<xsl:value-of select=\"");
        sb.append(sname + "[@choose='true']/@id");
        sb.append("\"/>");            
        sb.append_cr(gAttrTag("/value"));

        sb.back();
        sb.append_cr(gElemTag("/input"));
        
        // ---- Hidden ---- //
        sb.indent();
        sb.append_cr(gElemTag("input"));
        sb.forward();
          sb.append_cr(gAttrTag("type", "hidden"));
          sb.indent();
          sb.append(gAttrTag("name"));
          sb.append(labelid);
          sb.append_cr(gAttrTag("/name"));
          sb.indent();
          sb.append(gAttrTag("value"));
         sb.append("<xsl:value-of select=\"");
         sb.append(sname + "[@choose='true']/@id");
         sb.append("\"/>");            
         sb.append_cr(gAttrTag("/value"));
         sb.back();
        sb.append_cr(gElemTag("/input"));
    }
    

    
    @Override
    protected void gValueOf_check(TabBuffer sb, Displayitem ditem, Modelitem pitem) {
        // The three-argument form passes no store item and treats the item as a parent.
        gValueOf_check(sb, ditem, null, pitem, false);
    }
    
    
    /**
     * チェックボックスを表示するメソッド
     * @param sb
     * @param ditem
     * @param pitem
     * @param isChildFlag 親か子かの判定結果
     */
    @Override
    protected void gValueOf_check(TabBuffer sb, Displayitem ditem,
            Modelitem _sitem, Modelitem pitem, boolean isChildFlag) {
        
        // Readonly, by type or by attribute, shows images instead of check boxes through
        // gValueOf_check_readonly.
        String type = ditem.getType();

        // readonlyの時はreadonly動作
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || ditem.getReadonly()) {
            isReadOnlyFlag = true;
        }
        if (isReadOnlyFlag) {
            gValueOf_check_readonly(sb, ditem, _sitem, pitem, isChildFlag);
            return;
        }

        
        String name = pitem == null ? ditem.getName() : pitem.getName();

        /**
         * 画面上のinput要素のname属性名
         */
        
        String vname = isChildFlag ?
                createValueOfName(ditem, pitem) :
                    convertJavaVariableString(createSelectName(ditem, pitem));
        
        String sname = isChildFlag ? createSelectName(ditem, pitem) : name;

        String id = getMatchTarget();  // vb[0] など

        // Each check box gets its own name: the base name followed by the converted '[', the
        // option's @id and the converted ']/@id'. Each posted field therefore carries one option
        // id.
        String labelid = createNameAttributeValue(id, vname);
        labelid = labelid + convertJavaVariableString("[");
        labelid = labelid + "<xsl:value-of select=\"@id\"/>";
        labelid = labelid + convertJavaVariableString("]/@id");

        String datatype = getDataType(_sitem);
        
        
        // constraint発動のための情報取得
        Modelitem[] citems = AppSchemaUtil.getModelitemByConstraint(smodel, _sitem);
        

        // controlType="readonly" の場合
        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        // A readonly control wraps the output in a choose. Records whose first node is readonly
        // get the image form from gValueOf_check_readonly, and others get the editable table.
        if (control != null) {
            sb.indent();
            sb.append_cr("<xsl:choose>");
            sb.forward();
            sb.append("<xsl:when test=\"");
            sb.append(sname + "[1]/");
            sb.append_cr("@controlType = 'readonly'\">");
            sb.forward();

            gValueOf_check_readonly(sb, ditem, _sitem, pitem, isChildFlag);
            
            sb.back();
            sb.append_cr("</xsl:when>");
            sb.indent();
            sb.append_cr("<xsl:otherwise>");
        }

        sb.forward();
        sb.append_cr(comment(rman.getValue("xsl.comment.gValueOf.check")));


        // Check boxes are laid out in a table row, one cell per option, sorted by descending
        // @priority and then by @id.
        sb.append_cr(
                gElemTag("table"));
        sb.forward();
        sb.append_cr(
                gElemTag("tr"));
        sb.indent();

        sb.append_cr(
                "<xsl:for-each select=\"" + sname + "\">");
        sb.forward();

        sb.append("<xsl:sort select=\"@priority\" ");
        sb.append("data-type=\"number\" order=\"descending\"/>");
        sb.cr();
        sb.indent();
        sb.append("<xsl:sort select=\"@id\" ");
        sb.append("data-type=\"" + datatype + "\"/>");
        sb.cr();
        
        
        // <td>
        sb.forward();
        sb.append_cr(gElemTag("td"));
        
        sb.forward();
        
        /**
         * name属性値に / が存在する場合は、行ごとに class を切り替える
         */
        if (name.indexOf('/') < 0) {
            // Names without '/' use a fixed class. Names with '/' alternate classes by $pos, which
            // must be declared by an enclosing loop such as the one gMultipleBegin writes.
            sb.append_cr( gAttrTag("class", "display_field") );
            sb.indent();
        } else {
            sb.append_cr("<xsl:choose>");
            sb.indent();
            sb.append_cr("<xsl:when test=\"$pos mod 2 = 0\">");
            sb.forward();
              sb.append_cr(
                      "<xsl:attribute name=\"class\">display_field_center</xsl:attribute>");
            sb.back();
            sb.append_cr("</xsl:when>");
            sb.indent();
            sb.append_cr("<xsl:otherwise>");
            sb.forward();
              sb.append_cr(
                      "<xsl:attribute name=\"class\">display_field2_center</xsl:attribute>");
            sb.back();
            sb.append_cr("</xsl:otherwise>");
            sb.indent();
            sb.append_cr("</xsl:choose>");
            sb.indent();
        }
        
        // <label>
        gLabel(sb, labelid);  // labelid動的
        
        
        sb.indent();
        sb.append_cr(gElemTag("input"));
        sb.forward();
        sb.append_cr(gAttrTag("type", "checkbox"));
        sb.indent();
        sb.append(gAttrTag("name"));
        sb.append(labelid);
        sb.append_cr(gAttrTag("/name"));


        sb.indent();
        sb.append(gAttrTag("value"));
        sb.append("<xsl:value-of select=\"@id\"/>");
        sb.append_cr(gAttrTag("/value"));

        sb.indent();
        // contains(@choose,'true') checks the box when the option is chosen.
        sb.append_cr("<xsl:if test=\"contains(@choose,'true')\">");
        sb.forward();
        sb.append_cr(gAttrTag("checked/"));
        sb.back();
        sb.append_cr("</xsl:if>");

      // The constraint call comes first, then the item's own onChange text. The attribute is
      // written only when the combined text is not empty.
      StringBuilder code = new StringBuilder();
      
      String ce = gSetConstraintEvent(ditem, citems, id, labelid, "checkbox");
      if (ce != null && ce.length() > 0) { code.append(ce); }

      String javascriptcode = ditem.getOnChange();
      if (javascriptcode != null && javascriptcode.length() > 0) {
          code.append(javascriptcode);
      }

      String _code = code.toString();
      if (_code != null && _code.length() > 0) {
          sb.indent();
          sb.append_cr(gAttrTag("onChange", _code));
      }

        sb.back();

        sb.append_cr(
                gElemTag("/input"));

      
        // 表示データ
        sb.indent();
        sb.append_cr(
                "<xsl:value-of select=\"@content\"/>");
        sb.back();

        sb.append_cr(
                gElemTag("/td"));
        

        // 間隔用の列
        sb.indent();
        // A narrow spacer cell follows each option cell.
        sb.append_cr(gElemTag("td"));
        sb.forward();
        sb.append_cr(gAttrTag("width", 2));
        sb.back();
        sb.append_cr(gElemTag("/td"));

        
        /**
         * columnsize の取得 なければ、4
         */
        int size = ditem.getColumnsize();

        // A columnsize of 0 means 4. When position() is a multiple of the size, the row is closed
        // and reopened as escaped text; with size 4 and 6 options, the break comes after the 4th.
        if (size == 0) {size = 4;}

        /**
         * columnsize 個ごとに行を折り返す
         */
        sb.indent();
        sb.append("<xsl:if test=\"position() mod ");
        sb.append(size);
        sb.append(" = 0\">");
        sb.cr();
        sb.forward();
        sb.append("<xsl:text disable-output-escaping=\"yes\">");
        sb.append("&lt;/tr&gt;");
        sb.append("</xsl:text>");
        sb.cr();
        sb.indent();
        sb.append("<xsl:text disable-output-escaping=\"yes\">");
        sb.append("&lt;tr&gt;");
        sb.append("</xsl:text>");
        sb.cr();
        sb.back();
        sb.append_cr("</xsl:if>");

        
        sb.back();
        sb.append_cr("</xsl:for-each>");


        sb.back();
        sb.append_cr(gElemTag("/tr"));
        sb.back();
        sb.append_cr(gElemTag("/table"));

        
        
        // controlType="readonly" の場合
        if (control != null && "readonly".equals(control.getType())) {
            // Closes the choose opened for the readonly control.
            sb.back();
            sb.append_cr("</xsl:otherwise>");
            sb.back();
            sb.append("</xsl:choose>");
            sb.cr();
        }
        
        
        
    }
    
    
    
    
    
    protected void gValueOf_check_readonly(TabBuffer sb,
            Displayitem ditem, Modelitem pitem) {
        // The three-argument form passes no store item and treats the item as a parent.
        gValueOf_check_readonly(sb, ditem, null, pitem, false);
    }
    
    
    /**
     * チェックボックスを読み取り専用で表示するメソッド
     * @param sb
     * @param ditem
     * @param pitem
     * @param isChildFlag 親か子かの判定結果
     */
    protected void gValueOf_check_readonly(TabBuffer sb,
            Displayitem ditem, Modelitem _sitem, Modelitem pitem, boolean isChildFlag) {
        
        // *********************** controlType="readonly" の場合 *********************** //
        {
            // Each option becomes a nested table holding an image and its content: check_Y.gif
            // marks chosen options and check_N.gif the others.
            sb.forward();
            sb.append_cr(comment(rman.getValue("xsl.comment.gValueOf.check")));
    
            String name = pitem == null ? ditem.getName() : pitem.getName();
    
            /**
             * 画面上のinput要素のname属性名
             */
            
            String vname = isChildFlag ?
                    createValueOfName(ditem, pitem) :
                        convertJavaVariableString(createSelectName(ditem, pitem));
            
            String sname = isChildFlag ? createSelectName(ditem, pitem) : name;

            String id = getMatchTarget();  // vb[0] など

            // The names match the editable form, so a chosen option is posted exactly as if its
            // box were checked.
            String labelid = createNameAttributeValue(id, vname);
            labelid = labelid + convertJavaVariableString("[");
            labelid = labelid + "<xsl:value-of select=\"@id\"/>";
            labelid = labelid + convertJavaVariableString("]/@id");

            String datatype = getDataType(_sitem);

    
            sb.append_cr(
                    gElemTag("table"));
            sb.forward();
    
            sb.append_cr(
                    gElemTag("tr"));
            sb.indent();
    
            sb.append_cr(
                    "<xsl:for-each select=\"" + sname + "\">");
            sb.forward();

            sb.append("<xsl:sort select=\"@priority\" ");
            sb.append("data-type=\"number\" order=\"descending\"/>");
            sb.cr();
            sb.indent();
            sb.append("<xsl:sort select=\"@id\" ");
            sb.append("data-type=\"" + datatype + "\"/>");
            sb.cr();
            
            
            // <td>
            sb.forward();
            sb.append_cr(gElemTag("td"));
            
            // <table>
            sb.forward();
            sb.append_cr(gElemTag("table"));
            
            // <tr>
            sb.forward();
            sb.append_cr(gElemTag("tr"));
    
            // <td>
            sb.forward();
            sb.append_cr(gElemTag("td"));
            
                // チェックの有無を画像で表示
                sb.forward();
                sb.append_cr("<xsl:choose>");
                sb.forward();
                  sb.append_cr("<xsl:when test=\"@choose='true'\">");
                  sb.forward();
                      
                      // Only chosen options get the hidden field, so unchosen ones post nothing.
                      sb.append_cr(gElemTag("input"));
                      sb.forward();
              
                      sb.append_cr(gAttrTag("type", "hidden"));
                      sb.indent();
                      sb.append(gAttrTag("name"));
                      sb.append(labelid);
                      sb.append_cr(gAttrTag("/name"));
              
                      sb.indent();
                      sb.append(gAttrTag("value"));
                      sb.append("<xsl:value-of select=\"@id\"/>");
                      sb.append_cr(gAttrTag("/value"));
              
                      sb.indent();
                      sb.append_cr(gElemTag("/input"));
                      
                      
                      // <img  src="img/check_Y.gif">
                      sb.back();
                      sb.forward();
                      sb.append_cr(gElemTag("img"));
                      sb.forward();

                      sb.append_cr(
                      gAttrTag("src", "img/check_Y.gif"));
                      sb.back();
                      sb.append_cr(gElemTag("/img"));
                  
                    sb.back();

                  sb.append_cr("</xsl:when>");
                  sb.indent();
                  sb.append_cr("<xsl:otherwise>");
                  sb.forward();
                    // checkedがない場合
                    sb.append_cr(gElemTag("img"));
                    sb.forward();

                    sb.append_cr(
                    gAttrTag("src", "img/check_N.gif"));
                    
                    
                    sb.back();
                    sb.append_cr(gElemTag("/img"));
                  sb.back();
                  sb.append_cr("</xsl:otherwise>");
                sb.back();
                sb.append_cr("</xsl:choose>");
              
                
            sb.back();
            sb.append_cr(gElemTag("/td"));


            // <td>
            sb.indent();
            // The content cell uses the same class rule as the editable form, alternating on $pos
            // when the name contains '/'.
            sb.append_cr(gElemTag("td"));
            
            sb.forward();
            if (name.indexOf('/') < 0) {
                sb.append_cr( gAttrTag("class", "display_field") );
                sb.indent();
            } else {
                sb.append_cr("<xsl:choose>");
                sb.indent();
                sb.append_cr("<xsl:when test=\"$pos mod 2 = 0\">");
                sb.forward();
                sb.append_cr(
                        "<xsl:attribute name=\"class\">display_field_center</xsl:attribute>");
                sb.back();
                sb.append_cr("</xsl:when>");
                sb.indent();
                sb.append_cr("<xsl:otherwise>");
                sb.forward();
                sb.append_cr(
                        "<xsl:attribute name=\"class\">display_field2_center</xsl:attribute>");
                sb.back();
                sb.append_cr("</xsl:otherwise>");
                sb.indent();
                sb.append_cr("</xsl:choose>");
                sb.indent();
            }
            
              sb.append_cr(
                      "<xsl:value-of select=\"@content\"/>");


              sb.back();
              sb.append_cr(gElemTag("/td"));

              
            sb.back();
              
            sb.append_cr(gElemTag("/tr"));
            sb.back();
            
            sb.append_cr(gElemTag("/table"));

            // </td>
            sb.back();
            sb.append_cr(gElemTag("/td"));

    
            // 間隔用の列
            sb.indent();
            // The spacer cell here is 4 wide.
            sb.append_cr(gElemTag("td"));
            sb.forward();
            sb.append_cr(gAttrTag("width", "4"));
            sb.back();
            sb.append_cr(gElemTag("/td"));
            
            
            /**
             * columnsize の取得 なければ、4
             */
            int size = ditem.getColumnsize();
    
            // Same row wrapping as the editable form, with 4 as the default column count.
            if (size == 0) {size = 4;}
    
            /**
             * columnsize 個ごとに行を折り返す
             */
            sb.indent();
            sb.append("<xsl:if test=\"position() mod ");
            sb.append(size);
            sb.append(" = 0\">");
            sb.cr();
            sb.forward();
            sb.append("<xsl:text disable-output-escaping=\"yes\">");
            sb.append("&lt;/tr&gt;");
            sb.append("</xsl:text>");
            sb.cr();
            sb.indent();
            sb.append("<xsl:text disable-output-escaping=\"yes\">");
            sb.append("&lt;tr&gt;");
            sb.append("</xsl:text>");
            sb.cr();
            sb.back();
            sb.append_cr("</xsl:if>");
            
            
            
            sb.back();
            sb.append_cr("</xsl:for-each>");
    
            
            sb.back();
            sb.append_cr(gElemTag("/tr"));
            sb.back();
            sb.append_cr(gElemTag("/table"));
    
        }

    }
    
    
    
    

    /**
     * radioボタンを表示するメソッド
     * @param sb
     * @param ditem
     * @param pitem
     */
    @Override
    protected void gValueOf_radio(TabBuffer sb, Displayitem ditem,
            Modelitem pitem) {
        // The three-argument form passes no store item and treats the item as a parent.
        gValueOf_radio(sb, ditem, null, pitem, false);
    }
    
    
    /**
     * radioボタンを表示するメソッド
     * @param sb
     * @param ditem
     * @param pitem
     * @param isChildFlag 親か子かの判定結果
     */
    @Override
    protected void gValueOf_radio(TabBuffer sb, Displayitem ditem,
            Modelitem _sitem, Modelitem pitem, boolean isChildFlag) {
        
        String type = ditem.getType();

        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || ditem.getReadonly()) {
            isReadOnlyFlag = true;
        }

        // Readonly, by type or by attribute, shows only the chosen option through
        // gValueOf_radio_readonly.
        if (isReadOnlyFlag) {
            gValueOf_radio_readonly(sb, ditem, _sitem, pitem, isChildFlag);
            return;
        }

        
        boolean isCondition = false;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null &&
                _node instanceof Model &&
                "condition".equals(((Model)_node).getType())) {
            isCondition = true;
        }
        
        
        Modelitem[] citems = AppSchemaUtil.getModelitemByConstraint(smodel, _sitem);
        
        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        

        String name = pitem == null ? ditem.getName() : pitem.getName();

        /**
         * 画面上のinput要素のname属性名
         */
        String vname = isChildFlag && !isCondition ?
                createValueOfName(ditem, pitem) :
                    convertJavaVariableString(createSelectName(ditem, pitem));

        String sname = isChildFlag ? createSelectName(ditem, pitem) : name;

        String id = getMatchTarget();  // vb[0] など

        // All radios of the item share the _id form of vname, so the browser treats them as one
        // group.
        String labelid = createNameAttributeValue_id(id, vname);

        String datatype = getDataType(_sitem);
        

        sb.forward();
        sb.append_cr(comment(rman.getValue("xsl.comment.gValueOf.radio")));
        
        // controlType="readonly" の場合
        sb.indent();
        // With a control present, readonly records list the chosen content as text, and the radios
        // are written in the otherwise branch.
        if (control != null) {
            sb.append_cr("<xsl:choose>");
            sb.forward();
            sb.append("<xsl:when test=\"");
            sb.append(sname);
            sb.append_cr("[1]/@controlType = 'readonly'\">");
            sb.forward();
            
            sb.append("<xsl:for-each select=\"");
            sb.append(createSelectName(ditem, pitem));
            sb.append("\">");    // 複数Relation可能性
            sb.cr();
            sb.forward();
            {

                sb.append("<xsl:sort select=\"@priority\" ");
                sb.append("data-type=\"number\" order=\"descending\"/>");
                sb.cr();
                sb.indent();
                sb.append("<xsl:sort select=\"@id\" ");
                sb.append("data-type=\"" + datatype + "\"/>");
                sb.cr();

                sb.forward();
                sb.append_cr("<xsl:choose>");
                { 
                    
                    sb.forward();
                    sb.append_cr("<xsl:when test=\"@choose='true'\">");
                    {
                        sb.forward();
                        sb.append_cr(
                        "<xsl:value-of select=\"@content\"/>");
                        sb.back();
                    }
                    sb.append_cr("</xsl:when>");
                    
                    sb.back();
                }
                sb.append_cr("</xsl:choose>");
                sb.back();
            }
            sb.append_cr("</xsl:for-each>");

            
            sb.back();
            sb.append_cr("</xsl:when>");
            sb.indent();
            sb.append_cr("<xsl:otherwise>");
            sb.forward();
        }

        sb.append("<xsl:for-each select=\"");
        sb.append(createSelectName(ditem, pitem));
        sb.append("\">");    // 複数Relation可能性
        sb.cr();
        sb.forward();
        {

            sb.append("<xsl:sort select=\"@priority\" ");
            sb.append("data-type=\"number\" order=\"descending\"/>");
            sb.cr();
            sb.indent();
            sb.append("<xsl:sort select=\"@id\" ");
            sb.append("data-type=\"" + datatype + "\"/>");
            sb.cr();

            gLabel(sb, labelid);  // labelid動的

            sb.indent();
            sb.append_cr(gElemTag("input"));
            sb.forward();
            sb.append_cr(gAttrTag("type", "radio"));

            sb.indent();
            sb.append(gAttrTag("name"));
            sb.append(labelid);
            sb.append_cr(gAttrTag("/name"));

            sb.indent();
            sb.append(gAttrTag("value"));
            sb.append("<xsl:value-of select=\"@id\"/>");
            sb.append_cr(gAttrTag("/value"));

            sb.indent();
            // The radio is checked when @choose contains 'true'.
            sb.append_cr("<xsl:if test=\"contains(@choose,'true')\">");
            sb.forward();
            sb.append_cr(gAttrTag("checked/"));
            sb.back();
            sb.append_cr("</xsl:if>");            
            
            StringBuilder code = new StringBuilder();

            // Passing "radio" makes the constraint function take the value only from the checked
            // radio.
            String ce = gSetConstraintEvent(ditem, citems, id, labelid, "radio");
            if (ce != null && ce.length() > 0) { code.append(ce); }

            String javascriptcode = ditem.getOnChange();
            if (javascriptcode != null && javascriptcode.length() > 0) {
                code.append(javascriptcode);
            }

            String _code = code.toString();
            if (_code != null && _code.length() > 0) {
                sb.indent();
                sb.append_cr(gAttrTag("onChange", _code));
            }


            sb.back();
            sb.append_cr(gElemTag("/input"));
            
            sb.indent();
            sb.append_cr(
            "<xsl:value-of select=\"@content\"/>");
          
            // Unlike the check box forms, a columnsize of 0 means no breaks here; a positive size
            // inserts a <br> after every size-th radio.
            int size = ditem.getColumnsize();
            if (size > 0) {
                sb.indent();
                sb.append("<xsl:if test=\"position() mod ");
                sb.append(size);
                sb.append(" = 0\">");
                sb.cr();
                sb.forward();
                sb.append("<xsl:text disable-output-escaping=\"yes\">");
                sb.append("&lt;br&gt;");
                sb.append("</xsl:text>");
                sb.cr();
                sb.back();
                sb.append_cr("</xsl:if>");
            }
        }
        sb.back();
        sb.append_cr("</xsl:for-each>");

        // controlType="readonly" の場合
        if (control != null && "readonly".equals(control.getType())) {
            // Closes the otherwise and the choose opened above for the readonly control.
            sb.back();
            sb.append_cr("</xsl:otherwise>");
            sb.back();
            sb.append_cr("</xsl:choose>");
        }


    }


    /**
     * radioボタンを読み取り専用で表示するメソッド
     * 
     * @param sb
     * @param ditem
     * @param pitem
     */
    protected void gValueOf_radio_readonly(TabBuffer sb, Displayitem ditem,
            Modelitem pitem) {
        // The three-argument form passes no store item and treats the item as a parent.
        gValueOf_radio_readonly(sb, ditem, null, pitem, false);
    }
    

    /**
     * radioボタンを読み取り専用で表示するメソッド
     * 選択中の項目のみ表示する
     * @param sb
     * @param ditem
     * @param pitem
     * @param isChildFlag 親か子かの判定結果
     */
    protected void gValueOf_radio_readonly(TabBuffer sb, Displayitem ditem,
            Modelitem _sitem, Modelitem pitem, boolean isChildFlag) {
        
        sb.forward();
        sb.append_cr(comment(rman.getValue("xsl.comment.gValueOf.radio")));

        // Here name is the select path, so the '/' test below also applies to part items.
        String name = createSelectName(ditem, pitem);

        /**
         * 画面上のinput要素のname属性名
         */
        String vname = isChildFlag ?
                createValueOfName(ditem, pitem) :
                    convertJavaVariableString(createSelectName(ditem, pitem));
        
        String sname = isChildFlag ? createSelectName(ditem, pitem) : name;

        String id = getMatchTarget();  // vb[0] など
        
        String labelid = createNameAttributeValue_id(id, vname);

        String datatype = getDataType(_sitem);

        sb.append_cr(
                gElemTag("table"));
        sb.forward();

        sb.append_cr(
                gElemTag("tr"));
        sb.indent();

        sb.append("<xsl:for-each select=\"");
        sb.append(sname);
        sb.append("\">");    // 複数Relation可能性
        sb.cr();
        sb.forward();

        sb.append("<xsl:sort select=\"attribute::priority\" ");
        sb.append("data-type=\"number\" order=\"descending\"/>");
        sb.cr();
        sb.indent();
        sb.append("<xsl:sort select=\"attribute::id\" ");
        sb.append("data-type=\"" + datatype + "\"/>");
        sb.cr();


        // <td>
        sb.forward();
        sb.append_cr(gElemTag("td"));
        sb.forward();
        
        /**
         * name属性値に / が存在する場合は、行ごとに class を切り替える
         */
        if (name.indexOf('/') < 0) {
            sb.append_cr( gAttrTag("class", "display_field") );
            sb.indent();
        } else {
            sb.append_cr("<xsl:choose>");
            sb.indent();
            sb.append_cr("<xsl:when test=\"$pos mod 2 = 0\">");
            sb.forward();
              sb.append_cr(
                      "<xsl:attribute name=\"class\">display_field_center</xsl:attribute>");
            sb.back();
            sb.append_cr("</xsl:when>");
            sb.indent();
            sb.append_cr("<xsl:otherwise>");
            sb.forward();
              sb.append_cr(
                      "<xsl:attribute name=\"class\">display_field2_center</xsl:attribute>");
            sb.back();
            sb.append_cr("</xsl:otherwise>");
            sb.indent();
            sb.append_cr("</xsl:choose>");
            sb.indent();
        }

        
        
        // Only the chosen option writes anything, a hidden field with its @id plus its content
        // text; the other options leave empty cells.
        sb.append_cr("<xsl:choose>");          
        sb.forward();
          sb.append_cr("<xsl:when test=\"@choose='true'\">");
          sb.forward();
            // 選択されている場合 値は hidden で送る
            sb.append_cr(gElemTag("input"));
            sb.forward();
    
            sb.append_cr(gAttrTag("type", "hidden"));
            sb.indent();
            sb.append(gAttrTag("name"));
            sb.append(labelid);
            sb.append_cr(gAttrTag("/name"));
    
            sb.indent();
            sb.append(gAttrTag("value"));
            sb.append("<xsl:value-of select=\"@id\"/>");
            sb.append_cr(gAttrTag("/value"));
    
            sb.back();
            sb.append_cr(gElemTag("/input"));
                             
            sb.indent();
            sb.append_cr(
                    "<xsl:value-of select=\"@content\"/>");
          sb.back();
          sb.append_cr("</xsl:when>");
        sb.back();
        sb.append_cr("</xsl:choose>");

        
        
        sb.back();
        
        sb.append_cr(gElemTag("/td"));
        sb.indent();
        
        /**
         * columnsize の取得 なければ、4
         */
        int size = ditem.getColumnsize();

        // Default of 4 columns and the same row wrapping as the check box forms.
        if (size == 0) {size = 4;}
        
        /**
         * columnsize 個ごとに行を折り返す
         */
        sb.indent();
        sb.append("<xsl:if test=\"position() mod ");
        sb.append(size);
        sb.append(" = 0\">");
        sb.cr();
        sb.forward();
        sb.append("<xsl:text disable-output-escaping=\"yes\">");
        sb.append("&lt;/tr&gt;");
        sb.append("</xsl:text>");
        sb.cr();
        sb.indent();
        sb.append("<xsl:text disable-output-escaping=\"yes\">");
        sb.append("&lt;tr&gt;");
        sb.append("</xsl:text>");
        sb.cr();
        sb.back();
        sb.append_cr("</xsl:if>");

        
        sb.back();
        sb.append_cr("</xsl:for-each>");

        sb.indent();
        sb.append_cr(gElemTag("/tr"));
        sb.back();
        sb.append_cr(gElemTag("/table"));
    }
    
    
    
    /**
     * Writes an empty label element whose for attribute is labelid; callers pass the same string
     * they use as the input name.
     */
    protected void gLabel(TabBuffer sb, String labelid) {
        sb.indent();
        sb.append_cr(
                gElemTag("label"));
        sb.forward();
        sb.append(gAttrTag("for"));
        sb.append(labelid);
        sb.append_cr(gAttrTag("/for"));
        sb.back();
        sb.append_cr(
                gElemTag("/label"));
    }
    

    protected void gOutputInputFieldClass(TabBuffer sb, String name) {
        // The two-argument form keeps the default field class.
        gOutputInputFieldClass(sb, name, true);
    }
    
    /**
     * <input>要素の class属性の設定
     * 
     * <xsl:choose>
     *     <xsl:when test="string-length(vb[2]/zipcode/@errorcode) &gt; 0"><xsl:attribute name="class">errorfield</xsl:attribute></xsl:when>
     *     <xsl:otherwise><xsl:attribute name="class">field</xsl:attribute></xsl:otherwise>
     * </xsl:choose>
     * 
     * @param sb
     * @param name
     * @param isOutputFieldClass <xsl:choose><otherwise> の部分を出力するか
     */
    protected void gOutputInputFieldClass(
            TabBuffer sb, String name, boolean isOutputFieldClass) {

        // Example for name "zip": with the default class, the output is a choose between
        // errorfield when string-length(zip/@errorcode) is positive and field otherwise. Without
        // it, only an xsl:if setting errorfield_nowidth is written. A null or empty name tests
        // @errorcode of the context node.
        String errorfieldClass = null;

        sb.indent();

        if (isOutputFieldClass) {
            sb.append_cr("<xsl:choose>");
            sb.forward();
            
            sb.append("<xsl:when test=\"string-length(");
            errorfieldClass = "errorfield";
        } else {
            sb.append("<xsl:if test=\"string-length(");
            errorfieldClass = "errorfield_nowidth";
        }

        if (name != null && name.length() > 0) {
            sb.append(name + "/");
        }
        sb.append_cr("@errorcode) &gt; 0\">");
        sb.forward();
        sb.append_cr(gAttrTag("class", errorfieldClass));
        sb.back();

        if (isOutputFieldClass) {
            sb.append_cr("</xsl:when>");
            sb.indent();
            sb.append_cr("<xsl:otherwise>");
            sb.forward();
            sb.append_cr(gAttrTag("class", "field"));
            sb.back();
            sb.append_cr("</xsl:otherwise>");

            sb.back();
            sb.append_cr("</xsl:choose>");

        } else {
            sb.append_cr("</xsl:if>");
        }
    }

    


    /**
     * itemnameはmodel/modelitem の name属性値なので
     * smodelの内容を取得する
     */
    protected boolean isRelatedItem(String itemname) {

        Modelitem starget = null;

        // With no store model there are no relations, so the answer is false.
        if (smodel == null) {
            return false;
        }
        
        // When smodel refers to another model, the smodel field is replaced by that model. This
        // call therefore also changes what every later smodel lookup in this generator sees.
        IRNode node =  smodel.getIdrefAsIRNode();
        if (node != null &&
                node instanceof Model) {
            smodel = (Model)node;
        }
        
        // The relation check then runs against the model that may have just been replaced.
        return AppSchemaUtil.isRelatedItem(itemname, smodel);
    }
    
    /**
     * IMEモードの指定を行う
     * @param ditem
     * @param sb
     */
    protected void gIMEStyle(Displayitem ditem, TabBuffer sb) {

        // A missing, empty or "auto" mode writes nothing. Any other mode becomes a style
        // attribute; for example, "active" gives ime-mode:active;.
        String mode = ditem.getIme();
        if (mode == null ||
                mode.length() == 0) {
            return;
        }

        if ("auto".equals(mode)) {
            return;
        }

        sb.indent();
        sb.append("<xsl:attribute name=\"style\">");
          sb.append("ime-mode:" + mode + ";");      
        sb.append_cr("</xsl:attribute>");
    }


    /**
     * [ENTER]キーの動作を変更する
     * 
     * changetab - enterキーでタブ移動する。
     * ignore    - enterキーを無視する。
     * 
     * @param ditem
     * @param sb
     */
    protected void gEnterKeyAction(Displayitem ditem, TabBuffer sb) {

        // changetab rewrites the Enter key code 0x0d to the Tab code 0x09 so focus moves on.
        // ignore returns false to cancel Enter. Other values write nothing.
        String type = ditem.getEnterKeyAction();
        if (type == null ||
                type.length() == 0) {
            return;
        }

        if ("changetab".equals(type)) {

            sb.indent();
            sb.append("<xsl:attribute name=\"onKeyDown\">");
            sb.append("if (event.keyCode == 0x0d) " +
                        "{ event.keyCode = 0x09; return; }");
            sb.append_cr("</xsl:attribute>");

        } else if ("ignore".equals(type)) {

            sb.indent();
            sb.append("<xsl:attribute name=\"onKeyDown\">");
            sb.append("if (event.keyCode == 0x0d) return false;");
            sb.append_cr("</xsl:attribute>");
        }
    }


    /**
     * OnChangeイベントをセットする
     * @param ditem
     * @param sb
     */
    protected boolean gSetOnChangeEvent(Displayitem ditem, TabBuffer sb) {
        
        // Returns true when an onChange attribute was written; the callers in this class ignore
        // the result.
        boolean ret = false;

        String javascriptcode = ditem.getOnChange();
        if (javascriptcode != null && javascriptcode.length() > 0) {
            sb.indent();
            sb.append_cr(gAttrTag("onChange", javascriptcode));            
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * constraintのsetを行う
     * @param ditem
     * @param citems
     * @param id
     * @param labelid
     * @param type <combo> か <input type="checkbox"> かradio
     * @return
     */
    protected String gSetConstraintEvent(Displayitem ditem, Modelitem[] citems,
            String id, String labelid, String type) {

        // With no constraint items the result is an empty string, and the callers then write no
        // onChange.
        if (citems == null || citems.length == 0) {
            return "";
        }

        boolean isValidFlag = false;
        boolean isContainerFlag = false;

        // The function name joins the target names. A name with a part is cut to its child part
        // and marks the call as needing $pos. Example: items "a" and "p/b" give change_a_b and the
        // call change_a_b(this.form, <xsl:value-of select="$pos"/>);.
        StringBuilder fn = new StringBuilder("change_");
        
        for (int i=0; i<citems.length; i++) {
            String targetname = citems[i].getName();
            if (targetname.indexOf("/") > 0) {
                targetname = targetname.substring(targetname.indexOf("/") + 1);
                isContainerFlag = true;
            }
            if (targetname == null || targetname.length() <= 0) { continue; }
            
            // A name already present after an underscore is skipped. For items "a" and "a" the
            // buffer ends as change_a_, and the trailing underscore is removed below.
            String _tmp = fn.toString();
            if (_tmp.indexOf("_" + targetname) >= 0) { continue; }
            fn.append(targetname);

            isValidFlag = true;
            
            if (i < citems.length - 1) { fn.append("_"); }
        }

        // If every name was empty or a duplicate, no function is built.
        if (!isValidFlag) { return ""; }
        
        // 末尾のアンダースコアを削除
        String functionName = fn.toString();
        if (functionName.endsWith("_")) {
            functionName =
                functionName.substring(0, functionName.length() - 1);
        }
        
        StringBuilder js = new StringBuilder();
        js.append(functionName);
        js.append("(this.form");
        // The $pos argument is an XSL expression, so the generated onChange carries the row
        // position filled in at transform time.
        if (isContainerFlag) {
            js.append(", <xsl:value-of select=\"$pos\"/>");
        }
        js.append(");");
        
        // The JavaScript body is built from the same citems and registered under the function
        // name; gJavaScript_changeSelect also records the source field with jsman.
        jsman.addJavaScriptFunctionCode(
           functionName.toString(),
           gJavaScript_changeSelect(citems, id, labelid, type, functionName));

        return js.toString();
    }


    protected String gJavaScript_openSearchWindow() {

        // The generated function stores its id, content and column arguments in page-level
        // variables before opening a 500 by 500 window. The callback from gJavaScript_search reads
        // idElement and contentElement to know which fields to fill.
        TabBuffer sb = new TabBuffer();

        sb.setIndentSize(2);
        
        sb.append_cr("var idElement;");
        sb.append_cr("var contentElement; ");
        sb.append_cr("var searchListTargetName;");

        sb.append("function ");
        sb.append(jsFunctionName_OpenSearchWindow);
        sb.append_cr("(url, windowname, id, content, column) {");
        sb.forward();

        sb.append_cr("idElement = id;");
        sb.indent();
        sb.append_cr("contentElement = content;");
        sb.indent();
        sb.append_cr("searchListTargetName = column;");
        sb.indent();


        sb.append("var style =\"width=500, height=500, directories=no, ");
        sb.append("location=no, menubar=no, scrollbars=yes, status=no, ");
        sb.append_cr("toolbar=no, resizable=yes\"");
        
        sb.indent();
        sb.append_cr("var subwindow = window.open(url, windowname, style);");
        sb.indent();
        sb.append_cr("subwindow.focus();");
        
        sb.back();
        sb.append_cr("}");
        
        return sb.toString();
    }

    protected String gJavaScript_search(
            String id, String vname, String functionName)
    {
        // Generates the callback the search window calls with the picked value and its display
        // text.
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        String actionid = createActionId();
    
        sb.append("function ");
        sb.append(functionName);
        sb.append_cr("(value, displaystring) {");
        sb.forward();

        // Both fields are found through the form named by createActionId, using the names saved by
        // openSearchWindow.
        sb.append("document.");
        sb.append(actionid + ".");
        sb.append_cr("elements[idElement].value = value;");
        sb.indent();
        sb.append("document.");
        sb.append(actionid + ".");
        sb.append_cr("elements[contentElement].value = displaystring;");



        // When the update-content function is not used, the callback calls buttonOff() and submits
        // the form. Otherwise it schedules updateContent_searchWindow on a 1 ms interval, and that
        // function clears the timer on its first run, so it fires once.
        if (!isUseUpdateContentFunc()) {
            sb.indent();
            sb.append("buttonOff();"); sb.cr();
            sb.indent();
            sb.append("document.");
            sb.append(actionid + ".");
            sb.append("submit();"); sb.cr();
        } else {
            sb.indent();
            sb.append("updateContent_searchWindow_timerId =");
            sb.cr();
            sb.indent();
            sb.append("  setInterval('updateContent_searchWindow()',1);");
            sb.cr();
        }
        
        sb.back();
        sb.append_cr("}");

        return sb.toString();
    }
    
    protected String gJavaScript_updateContent_searchWindow(
            String id, String vname, String functionName) {

        // Declares the timer variable shared with the search callback, plus a function that stops
        // the timer and passes the id field to updateContent.
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);
        
        String actionid = createActionId();

        sb.append("var updateContent_searchWindow_timerId;");
        sb.cr();
        sb.cr();

        sb.append("function ");
        sb.append(functionName);
        sb.append("() {");
        sb.cr();
        sb.forward();
        sb.append("clearInterval(updateContent_searchWindow_timerId);");
        sb.cr();
        sb.indent();
        sb.append("updateContent(null, ");
        sb.append("document.");
        sb.append(actionid + ".");
        sb.append("elements[idElement]);");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();


        return sb.toString();
    }

  
    /**
     * 対応するRelation先のModelitemを取得する
     * 存在しない場合は null を返す
     * @param relation
     * @return
     */
    private Modelitem getRefTypeRelationModelitem(Relation relation) {

        // Follows the relation's idref to a model and returns the item there named like the
        // relation. A non-model target, or no such item, gives null.
        IRNode node =  relation.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {

            Model rmodel = (Model)node;

            Modelitem rmitem =
                AppSchemaUtil.getModelitem(relation.getName(), rmodel);

            if (rmitem == null) {
                return null;

            } else {
                return rmitem;
            }
        } else { return null; }
    }
    
    private boolean isUseUpdateContentFunc() {

        // An empty store model gives true.
        IModelChoice[] simc = smodel.getContent();
        if (simc == null || simc.length == 0) {
            return true;
        }

        boolean isProcessUpdateContent = true;

        for (int i=0; i<simc.length; i++) {

            if (!(simc[i] instanceof Modelitem)) { continue; }
            Modelitem sitem = (Modelitem)simc[i];

            // Multiple items and part items, whose names contain '/', are skipped.
            if (sitem.getMultiple() || sitem.getName().indexOf('/') >= 0) {
                continue;
            }

            boolean isAppend = false;

            if (AppSchemaUtil.hasAutocalc(sitem)) {
                isProcessUpdateContent = true;
            }


            // The result turns false only when a single, non-part item has a ref relation whose
            // target item itself has a non-ref relation; every other case returns true. In the
            // false case, the search callback submits the form instead of scheduling
            // updateContent_searchWindow.
            Relation rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
            if (rel != null) {

                // 対応する ref 先の modelitem を取得
                Modelitem rmitem = getRefTypeRelationModelitem(rel);

                Relation rmitemrel1 = AppSchemaUtil.getRelationTypeExceptRef(rmitem);
                if (rmitemrel1 != null) {
                    return false;
                }
                
                isProcessUpdateContent = true;
            }

        }

        if (!isProcessUpdateContent) {
            return true;
        }

        return true;
    }

    
    /**
     * javascriptを生成する
     * 
     * @param id
     * @param type radio / checkbox / search
     * @return
     */
    protected String gJavaScript_doClear(String id, String type,
            String functionName) {
        // No content field is passed here, so the search variant must use the four-argument form.
        return gJavaScript_doClear(id, type, functionName, null);
    }
    
    /**
     * javascriptを生成する
     * 
     * @param id　要素名
     * @param type radio / checkbox / search
     * @param content search の場合の content 要素名
     * @return
     */
    protected String gJavaScript_doClear(String id, String type,
            String functionName, String content) {

        // gJavaScript_doClear_inContainer returns false in this class; an override returning true
        // adds a second parameter i to the generated function.
        boolean isInContainerFlag = gJavaScript_doClear_inContainer();

        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        sb.append("function ");
        sb.append(functionName);
        sb.append("(f");
        if (isInContainerFlag) {
            sb.append(", i");
        }
        sb.append_cr(") {");
        sb.forward();

        // s holds the field name to clear and, for search, s2 holds the content field name.
        sb.append("var s = \"" + id + "\"");
        sb.append_cr(";");

        if ("search".equals(type)) {
            sb.indent();
            sb.append("var s2 = \"" + content + "\"");
            sb.append_cr(";");            
        }

        sb.indent();
        sb.append_cr("for (var i=0; i<f.length; i++) {");
        sb.forward();

        sb.append_cr("var e = f.elements[i];");

        sb.indent();
        sb.append("if (");

        // Example for checkbox and field F: if (e.type == "checkbox" && e.name.indexOf(s) == 0) {
        // e.checked = false; }. The prefix match clears every per-option box, since their names
        // start with the base name. Radio matches the name exactly; search matches either name and
        // empties the value.
        if ("radio".equals(type) || "checkbox".equals(type)) {
            sb.append("e.type == \"");
            sb.append(type);
            sb.append("\" && ");
        }

        sb.append("e.name");
        if ("radio".equals(type) || "search".equals(type)) {
            sb.append(" == s");
            if ("search".equals(type)) {
                sb.append(" || e.name == s2");
            }
        } else if ("checkbox".equals(type)) {
            sb.append(".indexOf(s) == 0");
        }
        sb.append_cr(") {");

        sb.forward();

        if ("radio".equals(type) || "checkbox".equals(type)) {
            sb.append_cr("e.checked = false;");
        } else if ("search".equals(type)) {
            sb.append_cr("e.value = \"\";");
        } else {
            // Other types produce a loop whose body is only a comment naming the type.
            sb.append_cr("// type " + type + " is unsupported.");
        }

        sb.back();
        sb.append_cr("}");

        sb.back();
        sb.append_cr("}");
        sb.back();
        sb.append_cr("}");

        return sb.toString();
    }


    protected boolean gJavaScript_doClear_inContainer() {
        // Hook for subclasses; in this class the clear function takes no container parameter.
        return false;
    }



    /**
     * constraint(enabled / disabled)に応じて要素の有効・無効を切り替える
     * JavaScript関数を生成する
     * 
     * @param citems
     */
    protected String gJavaScript_changeSelect(
            Modelitem[] citems, String id, String labelid, String inputtype,
            String functionName) {

        // With no constraint items the result is an empty string, and nothing is registered.
        if (citems == null || citems.length == 0) {
            return "";
        }

        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);


        // 対象要素名と絞込み値ごとの情報
        Map targetidMap =
            new java.util.TreeMap();  // name, matchInfoMap


        /**
         * ラベルidに $pos を含む場合はコンテナ内の要素として扱う
         */
        boolean isContainer = false;
        String labelid2 = null;
        // A labelid containing an xsl:value-of after its first character is treated as a container
        // field. The text before it becomes labelid, and the text after the fixed $pos expression
        // becomes labelid2; for A<xsl:value-of select="$pos"/>B that gives A and B.
        int ptr = labelid != null ? labelid.indexOf("<xsl:value-of") : -1;
        if (ptr > 0) {
            labelid2 = labelid.substring(
                    ptr + "<xsl:value-of select=\"$pos\"/>".length());
            labelid = labelid.substring(0, ptr);
            isContainer = true;
        }
        
        
        for (int i=0; i<citems.length; i++) {

            Modelitem citem = citems[i];

            // Only enabled and disabled constraints are collected; other constraint types are
            // ignored.
            Constraint[] constraints = AppSchemaUtil.getConstraint(citem);
            if (constraints == null || constraints.length == 0) {
                continue;
            }


            for (int j=0; j<constraints.length; j++) {
                Constraint constraint = constraints[j];
                
                String ctype = constraint.getType();

                if ("enabled".equals(ctype) || "disabled".equals(ctype)) {
                    
                    
                    boolean searchTextFlag = false;

                    
                    String citemname = citem.getName();

                    // smodel 上の modelitem を取得
                    Modelitem s_citem = AppSchemaUtil.getModelitem(citemname, smodel);
                    // The store-model item decides any special handling. storeref items with a
                    // search relation are toggled through their content field and button, other
                    // storeref relation types are logged as unsupported, and masterref items need
                    // nothing here.
                    if (s_citem != null) {

                        String s_citem_type = s_citem.getType();

                        if ("masterref".equals(s_citem_type)) {
                            // 処理しない
                        }
                        else if ("storeref".equals(s_citem_type)) {

                            Relation relation =
                                AppSchemaUtil.getRelationTypeExceptRef(s_citem);
                            if (relation != null) {

                                // 検索機能のみサポートされている
                                if ("search".equals(relation.getType())) {
                                    searchTextFlag = true;

                                } else {
                                    
                                    Object[] o = {smodel.getId(), citemname};
                                    logger.error(rman.getValue("constraints.unsupport.storeref", o));
                                }
                            }

                        }

                    }

                    citem.getType();


                    // [対象ターゲット項目名]
                    String targetid = id + "/";
                    // The target path starts with the match target. For id "vb[0]", an item "q"
                    // gives vb[0]/q and an item "p/q" gives vb[0]/p[1]/q.
                    if (citemname.indexOf('/') > 0) {
                        
                        String p_citemname = AppSchemaUtil.getParentPart(citemname);
                        String c_citemname = AppSchemaUtil.getChildPart(citemname);
                        
                        targetid += p_citemname + "[1]/" + c_citemname;
                        
                    } else {
                        targetid += citemname;
                    }


                    // [絞込み内容]
                    String matchvalue = constraint.getValue();
                    // A missing constraint value is stored as the empty string and is later
                    // compared with ''.
                    if (matchvalue == null || matchvalue.length() == 0) {
                        matchvalue = "";
                    }
                    
                    // Entries are keyed by target path and then by match value in sorted maps, so
                    // the generated statements come out in a stable order. A second constraint
                    // with the same target and value overwrites the first one's name, type and
                    // item.
                    Map mvMap = (Map)targetidMap.get(targetid);
                    if (mvMap == null) {
                        mvMap = new TreeMap();
                    }


                    Map valueMap = (Map)mvMap.get(matchvalue);
                    if (valueMap == null) {
                        valueMap = new HashMap();
                    }
                    
                    // targetItemId
                    valueMap.put("name", citemname);

                    // enabled / disabled
                    valueMap.put("type", ctype);
                    
                    if (searchTextFlag) {
                        // for searchType TextBox
                        valueMap.put("search", Boolean.TRUE);
                    }
                    
                    valueMap.put("item", citem);  // Modelitem


                    mvMap.put(matchvalue, valueMap);
                    targetidMap.put(targetid, mvMap);


                } 
            }
        }

        
        // If nothing was collected, no function text is produced.
        if (targetidMap.size() == 0) { return ""; }
        
        sb.append("function ");
        sb.append(functionName);
        sb.append("(f");
        // Container functions receive pos, so the source and target names can be rebuilt for the
        // current row.
        if (isContainer) {
            sb.append(", pos");
        }

        sb.append_cr(") {");
        sb.forward();

        sb.append_cr("var v;");
        sb.indent();
        sb.append_cr("for (var i=0; i<f.length; i++) {");
        sb.forward();

        sb.append_cr("var e = f.elements[i];");        
        sb.indent();
        // The loop copies the source field's value into v. Combos match by name, radio and
        // checkbox types also require e.checked, and a null or empty type matches by name alone.
        // With several matches, v keeps the last one.
        sb.append("if (e.name");
        
        if (isContainer) {
            sb.append(" == \"");
            sb.append(labelid);
            sb.append("\" + pos + \"");
            sb.append(labelid2);
            sb.append("\"");
        } else {
            sb.append(" == \"");
            sb.append(labelid);
            sb.append("\"");
        }
        if ("combo".equals(inputtype)) {
            sb.append_cr(") {");
        } else if (inputtype != null && inputtype.length() > 0) {
            // radio / checkbox
            sb.append_cr(" && e.checked) {");
        } else {
            sb.append_cr(") {");
        }
        
        sb.forward();
        sb.append_cr("v = e.value;");
        sb.back();
        sb.append_cr("}");

        sb.back();
        sb.append_cr("}");
        
        // 同じ行をまとめ、絞込み値の集合を作る
        Map cnt_en_map = new TreeMap();
        // Each generated statement is mapped to the set of match values that produce it, so a
        // statement shared by several values is written once with a combined condition.
        Map cnt_dn_map = new TreeMap();

        for (Iterator it=targetidMap.keySet().iterator(); it.hasNext(); ) {
            
            String targetid = (String)it.next();

            Map mvMap = (Map)targetidMap.get(targetid);
            for (Iterator it2=mvMap.keySet().iterator(); it2.hasNext(); ) {
                
                String matchvalue = (String)it2.next();

                Map valueMap = (Map)mvMap.get(matchvalue);

                String[] en = gJavaScript_changeSelect_enabled(targetid, valueMap);
                String[] dn = gJavaScript_changeSelect_disabled(targetid, valueMap);
                
                if (en != null && en.length > 0) {
                    for (int i=0; i<en.length; i++) {
                        Set vSet = (Set)cnt_en_map.get(en[i]);
                        if (vSet == null) {
                            vSet = new TreeSet();
                            cnt_en_map.put(en[i], vSet);
                        }
                        vSet.add(matchvalue);
                    }
                }
                if (dn != null && dn.length > 0) {
                    for (int i=0; i<dn.length; i++) {
                        Set vSet = (Set)cnt_dn_map.get(dn[i]);
                        if (vSet == null) {
                            vSet = new TreeSet();
                            cnt_dn_map.put(dn[i], vSet);
                        }
                        vSet.add(matchvalue);
                    }
                }
            }
        }


        // Enabled statements become if (v == a || v == b) { ... }. Values are pasted in as
        // written, so a constraint value must already be a JavaScript literal such as 'aaa'; an
        // empty value becomes ''.
        if (cnt_en_map.size() > 0) {
            for (Iterator it=cnt_en_map.keySet().iterator(); it.hasNext(); ) {
                String line = (String)it.next();
                Set vSet = (Set)cnt_en_map.get(line);
                String[] vArray = (String[])vSet.toArray(new String[0]);


                sb.indent();
                sb.append("if (");
                for (int i=0; i<vArray.length; i++) {
                    if (i>0) { sb.append(" || "); }
                    sb.append("v == "); 
                    if (vArray[i] != null && vArray[i].length() > 0) {
                        sb.append(vArray[i]);
                    } else {
                        sb.append("''");
                    }
                }
                sb.append_cr(") {");
                sb.forward();
                sb.append_cr(line);
                sb.back();


                // If the statement with true and false swapped is among the disabled ones, and its
                // value set covers every value here, it becomes the else branch and is removed
                // from the disabled map. Example with converted target T and value 'A': if (v ==
                // 'A') { f.T.disabled = false; } else { f.T.disabled = true; }.
                String nline = change_reverse(line);
                Set nvSet = (Set)cnt_dn_map.get(nline);
                if (nvSet != null) {
                    // 反転した行の値がすべて含まれていれば else 節にまとめる
                    vSet.removeAll(nvSet);
                    
                    if (vSet.size() == 0) {

                        sb.append_cr("} else {");
                        sb.forward();
                        sb.append_cr(nline);
                        sb.back();

                        cnt_dn_map.remove(nline);
                    }
                }
                sb.append_cr("}");
            }
        }
    
        // The remaining disabled statements run when v differs from all of their values: if (v !=
        // a && v != b) { ... }.
        if (cnt_dn_map.size() > 0) {
            for (Iterator it=cnt_dn_map.keySet().iterator(); it.hasNext(); ) {
                String line = (String)it.next();
                Set vSet = (Set)cnt_dn_map.get(line);
                String[] vArray = (String[])vSet.toArray(new String[0]);

                sb.indent();
                sb.append("if (");
                for (int i=0; i<vArray.length; i++) {
                    if (i>0) { sb.append(" && "); }
                    sb.append("v != "); 
                    if (vArray[i] != null && vArray[i].length() > 0) {
                        sb.append(vArray[i]);
                    } else {
                        sb.append("''");
                    }
                }
                sb.append_cr(") {");
                sb.forward();
                sb.append_cr(line);
                sb.back();
                sb.append_cr("}");                                
            }
        }

        sb.back();
        sb.append_cr("}");
        

        // The source field's name parts and container flag are recorded with jsman alongside the
        // function name.
        jsman.addChangeSelectMethod(
                functionName, labelid, labelid2, isContainer);

        return sb.toString();
    }


    private String change_reverse(String line) {
        // Swaps every true and false in the line, using TRUE as a placeholder; for example,
        // e.disabled = false; becomes e.disabled = true;.
        String tmp1 = StringUtil.replaceAll(line, "true", "TRUE");
        String tmp2 = StringUtil.replaceAll(tmp1, "false", "true");
        String ret = StringUtil.replaceAll(tmp2, "TRUE", "false");
        
        return ret;
    }


    /**
     * 条件一致時に実行するJavaScriptの行を生成する(enabled用)
     * 
     * 例）
     *     if (v == 'aaa') {
     *          f.disabledTest.disabled = false;
     *      }
     * 
     * @param targetid
     * @param valueMap
     * @return
     */
    protected String[] gJavaScript_changeSelect_enabled(
            String targetid, Map valueMap) {

        // On a match, an enabled target gets disabled = false and a disabled target gets disabled
        // = true.
        String[] controlValue = { "false", "true" };
        return gJavaScript_changeSelect_enabled(
                targetid, valueMap, controlValue);
    }
    
    /**
     * 条件不一致時に実行するJavaScriptの行を生成する(disabled用)
     * 
     * @param targetid
     * @param valueMap
     * @return
     */
    protected String[] gJavaScript_changeSelect_disabled(
            String targetid, Map valueMap) {
        
        // The same statements with the values swapped, used for the case where v does not match.
        String[] controlValue = { "true", "false" };
        return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
    }


    /**
     * disabled に設定する値は controlValue により決まる
     * 
     * @param targetid
     * @param valueMap
     * @param controlValue
     * @return JavaScriptの行の配列
     */
    protected String[] gJavaScript_changeSelect_enabled(
            String targetid, Map valueMap, String[] controlValue) {

        Modelitem item = (Modelitem)valueMap.get("item");
        String type = (String)valueMap.get("type");
        Boolean isSearchText = (Boolean)valueMap.get("search");

        List l = new ArrayList();

        // Search-type targets toggle both the content text field and its search button, using the
        // name gValueOf_search recorded for the item.
        if (isSearchText != null && isSearchText) {
            
            String itemname = (String)valueMap.get("name");

           String id = getMatchTarget();  // vb[0] など
           String vname = xslnman.getXslName(pmodel.getId(), itemname);           
          String field = createNameAttributeValue_content(id, vname);
          String btn = "btn_" + createNameAttributeValue_id(id, vname);
        
          if ("enabled".equals(type)) {
              l.add("f." + field + ".disabled = " + controlValue[0] + ";");
              l.add("f." + btn + ".disabled = " + controlValue[0] + ";");
          } else if ("disabled".equals(type)) {
              l.add("f." + field + ".disabled = " + controlValue[1] + ";");
              l.add("f." + btn + ".disabled = " + controlValue[1] + ";");
          }
        
          
        } else {

            // value is the first control value for enabled constraints and the second for any
            // other type.
            String value= "enabled".equals(type) ? controlValue[0] : controlValue[1];
  
            // masterref, storeref の場合、名前が前方一致する要素をすべて対象にする
            if ("masterref".equals(item.getType()) ||
                     "storeref".equals(item.getType())) {
  
                // masterref and storeref targets toggle every field whose name starts with the
                // converted target path. Without a relation, a JavaScript comment line is written
                // instead.
                Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
                if (rel == null) {
                    
                    l.add("// illegal statement. " + item.getName() + " has no relation.");
  
                } else {

                    StringBuilder sb = new StringBuilder();
                    sb.append("for (var i=0; i<f.length; i++) {" + this.CR);
                    sb.append("      var e = f.elements[i];" + this.CR);
                    sb.append("      if (e.name != null && e.name.indexOf(\"" + convertJavaVariableString(targetid) + "\") == 0) {" + this.CR);
                    sb.append("        e.disabled = " + value + ";" + this.CR);
                    sb.append("      }" + this.CR);
                    sb.append("    }");

                    l.add(sb.toString());
                }

            } else if (item.getMultiple()) {
  
                // Multiple targets also toggle every field whose name starts with the target path,
                // which covers each entry.
                StringBuilder sb = new StringBuilder();
                sb.append("for (var i=0; i<f.length; i++) {" + this.CR);
                sb.append("      var e = f.elements[i];" + this.CR);
                sb.append("      if (e.name != null && e.name.indexOf(\"" + convertJavaVariableString(targetid) + "\") == 0) {" + this.CR);
                sb.append("        e.disabled = " + value + ";" + this.CR);
                sb.append("      }" + this.CR);
                sb.append("    }");
  
                l.add(sb.toString());
              
            } else if (targetid.indexOf("[1]") < 0) {
                // A target outside a part is addressed directly as a form property.
                l.add("f." + convertJavaVariableString(targetid) + ".disabled = "
                        + value + ";");
            } else {
                // パート内の要素は pos を使って名前を組み立てる
                String p_targetid = convertJavaVariableString(
                        targetid.substring(0, targetid.indexOf("[") + 1));
                // Part targets are split at the first '[' and the first ']', and the generated
                // loop rebuilds the name with the run-time pos placed between the two halves.
                String c_targetid = convertJavaVariableString(
                        targetid.substring(targetid.indexOf("]")));
                
                StringBuilder sb = new StringBuilder();
                sb.append("for (var i=0; i<f.length; i++) {" + this.CR);
                sb.append("      var e = f.elements[i];" + this.CR);
                sb.append("      if (e.name == \"" + p_targetid + "\" + pos + \""
                        + c_targetid + "\") {" + this.CR);
                sb.append("        e.disabled = " + value + ";" + this.CR);
                sb.append("      }" + this.CR);
                sb.append("    }");

                l.add(sb.toString());
                
            }
        }

        String[] ret = (String[])l.toArray(new String[0]);
        return ret;
    }



    /**
     * 子要素からのリレーションが存在する場合の参照ボタンを表示する
     * 
     * @param actionname
     * @param targetname
     * @param sb
     */
    protected void gRefbutton(String actionname, String targetname,
            TabBuffer sb) {

        // The caption is the label of the pmodel item named targetname; when that item has no
        // label, the shared read-button resource key is used.
        String label = null;
        IModelChoice[] imc = pmodel.getContent();
        for (int m=0; m<imc.length; m++) {
            if ((imc[m] instanceof Modelitem)) {
                Modelitem _pitem = (Modelitem)imc[m];

                if (targetname.equals(_pitem.getName())) {
                    label = _pitem.getLabel();
                    break;
                }
            }
        }

        String rkey = null;
        if (label != null &&
                label.length() != 0) {
            rkey = createResourceKey(targetname, label);
            JFCAppResourceGenerator.put(rkey, label);
        } else {
            rkey = "__jfc_common.link.button.read";
        }

        sb.indent();
        sb.append_cr(gElemTag("input"));
        sb.forward();
        sb.append_cr(gAttrTag("type", "submit"));

        sb.indent();
        sb.append_cr(gAttrTag("name", "btn" + actionname));
        
        // OnClickイベントの追加
        sb.indent();
        // Clicking sets SENDACTION to the reference action, and the submit input then posts the
        // form. The caption is followed by an ellipsis.
        sb.append_cr(gAttrTag("onClick",
                "SENDACTION.name='action_" + actionname + "'"));
        
        sb.indent();

        sb.append_cr(gAttrTag(
                "value", createRValueStatement(rkey) +
                    "<xsl:text>...</xsl:text>"));

        sb.back();
        sb.append_cr(gElemTag("/input"));
        sb.back();
    }


    /**
     * refbuttonの値を取得する
     * 
     * 戻り値
     *     0 - btnに対応するaction名
     *     1 - ラベルに表示する対象名
     * @param refmodel
     * @return
     */
    protected String[] getRefbuttonName(
            Model refmodel, Modelitem pitem, TabBuffer sb) {

        // Both entries start as null; the array itself is returned on every path, never null.
        String[] ret = new String[2];

        String actionname = null;
        String targetname = null;

        String restrictname = null;
        
        IModelChoice[] imc = refmodel.getContent();
        if(imc == null) { return ret; }

        String type = null;

        // Searches the storeref and masterref items of the referenced model for a non-ref relation
        // whose restrict names pitem; the first such item becomes the target.
        for (int i=0; i<imc.length; i++) {
            if(!(imc[i] instanceof Modelitem)) { continue; }

            Modelitem sitem = (Modelitem)imc[i];


            type = sitem.getType();
            if(!("storeref".equals(type) || "masterref".equals(type))) {
                continue;
            }

            Relation relation =
                AppSchemaUtil.getRelationTypeExceptRef(sitem);        

            if (relation == null) { continue; }

            restrictname = relation.getRestrict();
            if (restrictname != null && restrictname.equals(pitem.getName())) {
                targetname = sitem.getName();
                break;
            }

        }
        
        // After the loop, restrictname holds the last relation examined, so this test holds only
        // when the loop stopped on a match.
        if (restrictname != null && restrictname.equals(pitem.getName())) {
        
            if (action != null) {

                boolean isExistReferencelist = false;
       
                // The action's reference lists are searched for an item with the target's name,
                // and the labelled break leaves both loops at the first hit.
                IActionChoice[] iac = action.getContent();
                if (iac != null) {
                    referenceSearch:
                    for (int k=0; k<iac.length; k++) {

                        if (!(iac[k] instanceof Referencelist)) { continue; }

                        isExistReferencelist = true;

                        Referencelist rlist = (Referencelist)iac[k];
                        Referenceitem[] ritems = rlist.getReferenceitem();
                        if (ritems != null) {

                              for (int l=0; l<ritems.length; l++) {

                                  if (targetname.equals(ritems[l].getName())) {

                                      actionname = ritems[l].getAction();
                                      break referenceSearch;

                                  }
                              }
                        }
                    }
                }

                // A missing action is logged only when the action has at least one reference list;
                // with none, the button is left out without a message.
                if (actionname == null || actionname.length() == 0) {
                        if (isExistReferencelist) {
                            Object[] o = {
                                    refmodel.getId(), pitem.getName(), action.getId(), targetname};
                            logger.error(rman.getValue("xsl.refbutton.actionname.null", o));
                        }
                }
            }

        }

        ret[0] = actionname;
        ret[1] = targetname;
        
        return ret;
    }
    
    
    /**
     * 画面上の表示エレメント名を取得する
     * 
     * @param ditem
     * @param mitem
     * @return
     */
    protected String gValueOf_vname(Displayitem ditem, Modelitem mitem) {
        
        // Hook: in this class the screen field name is the select name itself.
        String vname = createSelectName(ditem, mitem);

        return vname;
    }

    
    /**
     * labelidをアンカーとして作るかのフラグ
     * 
     * @param labelid
     * @param sb
     */
    protected boolean gSetAnchor(String labelid, TabBuffer sb) {
        // Hook for subclasses: returning false keeps the zipcode button from adding a '#labelid'
        // fragment.
        return false;
    }
    
    /**
     * 自動入力項目(auto key)のための出力(このクラスでは何もしない)
     */
    protected void gSetAutoKey(String id, String pname, Modelitem mitem, Modelitem _pitem,
            Displayitem ditem, Control control, TabBuffer sb) {
        return;
    }
    
    

    /**
     * multiple項目の場合の処理
     * 設定の開始を行う
     * @param name
     * @param labelid
     * @param sb
     * @see  gMultipleEnd
     */
    protected String gMultipleBegin(String name, String labelid, TabBuffer sb) {

        // Opens a for-each over the values and declares $pos as the 1-based position, which the
        // per-entry names and the alternating row classes use.
        sb.indent();
        sb.append_cr("<xsl:for-each select=\"" + name + "\">");
        sb.forward();
        sb.append_cr("<xsl:variable name=\"pos\" select=\"position()\"/>");



        sb.indent();
        sb.append_cr(gElemTag("input"));
        sb.forward();
        // Each entry posts its @id under labelid[pos]/@id, with the brackets converted by
        // convertJavaVariableString.
        sb.append_cr(gAttrTag("type", "hidden"));
        sb.indent();                
        sb.append(gAttrTag("name"));
        sb.append(labelid);
        sb.append(convertJavaVariableString("["));
        sb.append("<xsl:value-of select=\"$pos\"/>");
        sb.append(convertJavaVariableString("]/@id"));
        sb.append_cr(gAttrTag("/name"));


        sb.indent();
        sb.append(gAttrTag("value"));
        sb.append(
              "<xsl:value-of select=\"@id\"/>");
        sb.append_cr(gAttrTag("/value"));
        
        sb.back();
        sb.append_cr(gElemTag("/input"));

        // The returned name is labelid[pos]/@content in the same converted form. The caller uses
        // it for the visible field and must later call gMultipleEnd to close the loop.
        StringBuilder buf = new StringBuilder(labelid);
        buf.append(convertJavaVariableString("["));
        buf.append(
                "<xsl:value-of select=\"$pos\"/>");
        buf.append(convertJavaVariableString("]/@content"));
        

        
        labelid = buf.toString();
        return labelid;
    }

    /**
     * multiple項目の場合の処理
     * 設定の終了を行う
     * @see  gMultipleBegin
     */
    protected void gMultipleEnd(TabBuffer sb) {

        // A line break separates the entries before the for-each opened by gMultipleBegin is
        // closed.
        sb.indent();
        sb.append_cr(gElemTag("br/"));

        sb.back();
        sb.append_cr("</xsl:for-each>");
    }
    

    /**
     * xsl:value-of の select 値を取得する
     * @param name
     * @return
     */
    protected String getProperValueOfSelect(String name) {
        // The one-argument form reads the named node.
        return getProperValueOfSelect(name, false);
    }
    
    /**
     * xsl:value-of の select 値を取得する
     * multiple の場合は @content を返す
     * @param name
     * @param isMultipleFlag
     * @return
     */
    protected String getProperValueOfSelect(String name, boolean isMultipleFlag) {
        StringBuilder sb = new StringBuilder();

        // Inside a multiple loop the value is the current entry's @content; otherwise it is the
        // given path.
        if (isMultipleFlag) {
            sb.append("@content");
        } else {
            sb.append(name);
        }

        return sb.toString();
    }

    
    /**
     * 主キーのレコードが新規の場合は
     * 「新規」とテーブル表示に出力するか
     */    
    protected boolean isOutputNewidMessageInPrimaryKey() {
        // Hook: returning true shows the new-record text for primary keys in gValueOf; a subclass
        // can return false to skip that choose.
        return true;
    }

}
