/*
 * Builds the JSP markup for the mobile edit screen, one display item at a time, as JSTL/EL text
 * with Dojo widgets. The base class drives element output and calls back into the per-type value
 * methods here: plain input, textarea, zipcode, combo, search, radio, checkbox and dual input. It
 * also calls the additional-markup hooks that add add and clear buttons after an element starts.
 * Each method builds its fragment in a local buffer. Without a template manager the fragment goes
 * into the caller's buffer inside a block tag; otherwise it is stored in tplman under "<match
 * target>.<item name>". JavaScript the markup calls is registered with the shared jsman, usually
 * after a duplicate-name check. The display-item helper made in the constructor renders many
 * widgets and shares jsman and tplman.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import jp.dravovio.jfc.gen.appschema.Anormlib;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Filesize;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import org.apache.commons.lang3.math.NumberUtils;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.util.StringUtil;
import java.util.Iterator;
import jp.dravovio.jfc.gen.appschema.Searchparam;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Referencelist;

/**
 * 更新画面用のモバイル JSP 本体を生成する。
 */
public class MobileJspBodyGenerator_update extends MobileJspBodyGenerator_multi_base {

    /**
     * Reports schema problems found while generating. Depending on the spot, generation of the
     * item is abandoned (no relation, no search action) or carries on (no suggest list, role id
     * mismatch).
     */
    protected Logger logger = LogManager.getLogger(MobileJspBodyGenerator_update.class.getName());

    /** 格納モデル */
    protected Model smodel;

    JspBodyGenerator_update jspBodyGeneratorUpdate;
    /**
     * Helper that renders the widget-level parts of an item: input text, textarea, date and time
     * selects, control-type wrappers and onChange code. It is given this generator's action type,
     * closure-table flag, field class suffix, JavaScript manager and template manager, so its
     * output matches this screen.
     */
    JspBodyGeneratorDisplayitem_update jspgen_ditem;

    /**
     * Builds the generator and the helper it delegates to. It also fixes the store model that the
     * primary-key, clear-rule and upload-URL logic read.
     */
    public MobileJspBodyGenerator_update(Project project, Action action, Presentation presentation, Model pmodel,
            String idref, Displaymodel displaymodel, boolean isOutputJSTL) {
        // The helper is created only after super(...), so it receives the inherited jsman and
        // tplman as they stand then. It also captures the results of getActionType(),
        // isClosureTable() and getInputFieldClassSuffix() at that moment, so a subclass overriding
        // them changes the helper too.
        super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);

        // 表示項目用のジェネレータをセット
        jspgen_ditem = new JspBodyGeneratorDisplayitem_update(getActionType(), project, pmodel, presentation,
                isClosureTable(), getInputFieldClassSuffix(), jsman, tplman);

        // jsman can be null. Some later code guards against that (notnull and constraint
        // registration), but the clear and search paths call jsman directly.
        if (jsman != null) {
            jsman.setAvailableMethod("doSubmit");
        }

        // smodel is the store model behind pmodel. Primary-key checks, the relation lookups for
        // "ref" items, file-size lookups and the upload URL all read it instead of pmodel.
        smodel = AppSchemaUtil.getStoreModel(pmodel);
    }

    @Override
    protected String getActionType() {
        // The fixed action type drives the upload URL: getFileUploadUrl maps "update" to the
        // "edit" segment, giving rest/<store model id>/edit/file.
        return "update";
    }

    /**
     * Tells the caller whether extra markup follows the element start: an add button for multiple
     * items, a clear button for radio/check/search relations, or a geocoding item.
     * gStartElement_additional only acts on the first two. It can also add a script-only clear
     * through isRule_clear_nobutton, which is not consulted here.
     */
    @Override
    protected boolean gStartElement_has_additional(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
        // Rules are tried in order and the first match returns true. Their order does not change
        // the result, only how much work is done.
        if (isRule_multiple(ditem, pitem, sitem)) {
            return true;
        }
        if (isRule_clear(ditem, pitem, sitem)) {
            return true;
        }

        // The geocoding rule only affects this yes/no answer. The geocoding button itself is
        // emitted from gValueOf_inputtext.
        if (isRule_GoogleMapGeocoding(ditem, pitem, sitem)) {
            return true;
        }
        return false;
    }

    /**
     * addbutton の必要性chk
     */
    protected boolean isRule_multiple(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
        // Both conditions are needed: the data item must be declared multiple, and the generator
        // must be configured to render multiple items as repeated rows. If either is false, no add
        // button is made.
        if ((sitem != null && (sitem.getMultiple() == true)) && getUseMultipleitem()) {
            return true;
        }
        return false;
    }

    /**
     * ClearButton を「要素の<body>の直後」出力する必要性chk
     */
    protected boolean isRule_clear(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
        // The display item must request a clear button and a data item must be present to inspect
        // its relation. A null ditem therefore never yields a clear button.
        if ((ditem != null && ditem.getClear()) && sitem != null) {
            Relation relation = AppSchemaUtil.getRelation(sitem);
            if (relation != null) {
                String type = getRelationType(ditem, relation);
                if ("ref".equals(type)) {
                    /*
                     * ※ 参照先モデルに参照されているリレーションのtypeを見る
                     */
                    Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
                    // If no referencing relation is found, type stays "ref". That fails the
                    // radio/check/search test below, so no button is made.
                    if (rel != null) {
                        type = rel.getType();
                    }
                }
                // Combo relations are not listed here. They get only a clear script, through
                // isRule_clear_nobutton, because a select box can be reset without a separate
                // button.
                if ("radio".equals(type) ||
                        "check".equals(type) || "search".equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decides whether a clear function must exist even though no clear button is drawn. This is
     * true for combo relations and for items with a selectinput setting (date/time select boxes),
     * whose values are otherwise reset by script.
     */
    protected boolean isRule_clear_nobutton(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
        if (sitem != null) {
            Relation relation = AppSchemaUtil.getRelation(sitem);
            if (relation != null) {
                String type = getRelationType(ditem, relation);
                // Only the combo relation type counts here; other relation types fall through to
                // the selectinput check.
                if ("combo".equals(type)) {
                    return true;
                }
            }
        }

        // Any non-empty selectinput value qualifies; its content is not examined.
        if (pitem != null) {
            String selectinput = pitem.getSelectinput();
            if (selectinput != null && !selectinput.equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * GoogleMapGeocoding 関連項目に対する JavaScriptGeneratorの拡張処理対応用
     */
    protected boolean isRule_GoogleMapGeocoding(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
        // The geocoding test uses the first non-null name, taken from the display item, then the
        // group item, then the data item. An item with no name at all passes null to
        // isGeocodingItem.
        String name = ditem != null ? ditem.getName() : null;
        if (name == null)
            name = pitem != null ? pitem.getName() : null;
        if (name == null)
            name = sitem != null ? sitem.getName() : null;
        if (AppSchemaUtil.isGeocodingItem(presentation, name)) {
            return true;
        }
        return false;
    }

    @Override
    protected void gStartElement_additional(StringBuilder sb, final Displayitem ditem, final Modelitem pitem,
            final Modelitem sitem, String id, Map<String, Object> attrMap) {
        // The add-button rule and the clear rules are independent, so a multiple item can get
        // both.
        if (isRule_multiple(ditem, pitem, sitem)) {
            gStartElement_additional_rule_multiple(sb, ditem, pitem, sitem, id, attrMap);
        }
        // The two clear paths exclude each other. A clear button, which registers its own script,
        // wins over the script-only path.
        if (isRule_clear(ditem, pitem, sitem)) {
            gStartElement_additional_rule_clear(sb, ditem, pitem, sitem, id, attrMap);
        } else if (isRule_clear_nobutton(ditem, pitem, sitem)) {
            gStartElement_additional_script_clear(sb, ditem, pitem, sitem, id, attrMap);
        }
    }

    /**
     * @param sb
     *            出力先
     * @param ditem
     *            表示項目
     * @param pitem
     *            グループ項目（テーブルとか）
     * @param sitem
     *            データ項目
     * @param id
     *            id
     * @param attrMap
     *            なし
     */
    protected void gStartElement_additional_rule_multiple(StringBuilder sb, final Displayitem ditem, final Modelitem pitem, final Modelitem sitem, String id,
            Map<String, Object> attrMap) {

        // readonly の場合はボタンなし
        if (ditem != null && ditem.getReadonly()) {
            return;
        }

        // A null display item gives a null condition, which counts as "no condition". Any casing
        // of "false" suppresses the add button entirely.
        String showcondition = ditem != null ? ditem.getAddbuttonshowcondition() : null;
        if ("false".equalsIgnoreCase(showcondition))
            return;

        StringBuilder sb0 = new StringBuilder();

        // Uses the private getName: the display item name, else the group item name, else "". This
        // name builds the button id, the EL path of the list and the template key.
        String name = getName(ditem, pitem);

        // A null id means the item is at page level. The match target then stands as the EL root
        // for the max-occurs length test.
        if (id == null) {
            id = getMatchTarget();
        }
        // One name attribute value is shared by the button id, the button name and the submit
        // action. For a label id L, the button is "btnAdd_L" and it submits "action_Add_L".
        String button_labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);
        boolean readOnlyFlag = false;

        {
            // A read-only control on the group item means read-only state is decided at request
            // time by the EL value, so the button is wrapped in a runtime test instead of being
            // dropped.
            Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
            if (control != null) {
                // el式あり
                readOnlyFlag = true;
            }
        }

        /*
         * condition
         */
        if (readOnlyFlag || isValidShowcondition(showcondition)) {
            // The opening c:if here and the closing tag after the button are guarded by the same
            // expression; both must change together. The test combines up to two parts with " and
            // ". With a button-control method m, store model s and page model p, the first part is
            // buttonControl_condition(pageContext.request,'s','p','m')==true; otherwise it is the
            // raw showcondition. The second part checks that the item's controlType is not
            // 'readonly'.
            sb0.append("<c:if test=\"${");
            if (StringUtils.isNotBlank(showcondition)) {
                // A method name registered for the add condition takes precedence over the literal
                // showcondition text. The condition is then evaluated by the EL function at
                // request time.
                String methodname = JspGenerator.getMethodName4ButtonControlAddCondition(ditem, pmodel, presentation);
                if (StringUtils.isNotBlank(methodname)) {
                    // 動的ボタン制御対応（条件付き）
                    Model _smodel = AppSchemaUtil.getStoreModel(pmodel);
                    sb0.append("jfc:buttonControl_condition");
                    sb0.append("(pageContext.request,'");
                    sb0.append(_smodel.getId());
                    sb0.append("','");
                    sb0.append(pmodel.getId());
                    sb0.append("','");
                    sb0.append(methodname);
                    sb0.append("')==true");
                } else {
                    // The showcondition is placed between "${" and "}" as written, so it must be a
                    // bare EL expression body.
                    sb0.append(showcondition);
                }
                // " and " is only needed when both a condition and the read-only check are
                // present. The read-only-only case starts its expression directly.
                if (readOnlyFlag) {
                    sb0.append(" and ");
                }
            }
            if (readOnlyFlag) {
                // The EL path is built from the item name, so the read-only check reads the
                // controlType of that item's value object.
                sb0.append(convertELProperty(name)).append(".controlType != 'readonly'");
            }

            sb0.append("}\">");
        }

        String rkey = null;
        // A null display item gives "", which selects the common "add" resource key. A null or
        // empty label does the same.
        String addbuttonlabel = ditem != null ? ditem.getAddbuttonlabel() : "";
        if (addbuttonlabel == null || addbuttonlabel.length() == 0) {
            rkey = "__jfc_common.link.button.add";
        } else {
            // A label that contains EL leaves rkey null. The label then comes from the dynamic
            // label function further down, if one is registered.
            if (isIncludeELExpr(addbuttonlabel)) {
                // use as it is
            } else {
                // A plain-text label becomes a resource key derived from the data item name. The
                // text is stored in the generated resources so the JSP can look it up.
                rkey = createResourceKey(sitem.getName(), addbuttonlabel);
                JFCAppResourceGenerator.put(rkey, addbuttonlabel);
            }
        }

        // A positive maxOccurs caps the list. The page sets a "disabled" variable once the current
        // entry count reaches the cap. For example, with maxOccurs 3 and three entries, fn:length
        // is 3 >= 3, so the button renders disabled="disabled".
        if (sitem.getMaxOccurs() > 0) {

            sb0.append("<c:set var=\"disabled\" value=\"\"/>");

            // The list is read at "<id>.<EL name>". This is the same collection the repeated rows
            // iterate, so the count matches what the user sees.
            sb0.append("<c:if test=\"${fn:length(");
            sb0.append(id + "." + convertELProperty(name));
            sb0.append(") >= " + sitem.getMaxOccurs() + "}\">");

            // The value holds the attribute text with &quot; entities, so that writing ${disabled}
            // inside the tag yields a complete disabled="disabled" attribute.
            sb0.append("<c:set var=\"disabled\" value=\"disabled=&quot;disabled&quot;\"/>");
            sb0.append("</c:if>");
        }

        sb0.append("<button");
        sb0.append(gAttrTag("data-dojo-type", "dojox/mobile/Button"));
        sb0.append(gAttrTag("id", "btnAdd_" + button_labelid));
        sb0.append(gAttrTag("type", "button"));
        sb0.append(gAttrTag("name", "btnAdd_" + button_labelid));
        sb0.append(gAttrTag("class", "whiteButton"));
        {
            // The one-argument gAttrTag opens the onClick attribute and the quote appended below
            // closes it. The click submits the button's form with action name action_Add_<label
            // id> and then records the scroll position.
            sb0.append(gAttrTag("onClick")).append("doSubmitForm(this.focusNode.form, 'action_Add_").append(button_labelid).append("', true);");
            sb0.append("setScrollPosition(this.id);"); // 位置調整
            sb0.append("\"");
        }

        // ${disabled} is written only when the c:set above exists. Without a cap the variable is
        // never defined on this page.
        if (sitem.getMaxOccurs() > 0) {
            sb0.append(" ${disabled} ");
        }

        sb0.append(">");

        // A resource key yields a message lookup. Otherwise only a registered dynamic-label method
        // produces a label, and its EL call also becomes rkey, which is part of the template key.
        if (rkey != null) {
            sb0.append(createRValueStatement(rkey));
        } else {
            StringBuilder sb1 = new StringBuilder();
            // The label function receives the request plus the store and page model ids, so it can
            // compute the text per request.
            String methodname = JspGenerator.getMethodName4ButtonControlAddButtonLabel(ditem, pmodel, presentation);
            if (StringUtils.isNotBlank(methodname)) {
                // 動的ボタン制御対応
                Model _smodel = AppSchemaUtil.getStoreModel(pmodel);
                sb1.append("${jfc:buttonControl_label");
                sb1.append("(pageContext.request,'");
                sb1.append(_smodel.getId());
                sb1.append("','");
                sb1.append(pmodel.getId());
                sb1.append("','");
                sb1.append(methodname);
                sb1.append("')");
                sb1.append("}");
                rkey = sb1.toString();
                sb0.append(rkey);
            }
        }
        sb0.append("</button>");

        // Closes the c:if opened for the show condition. The guard must stay identical to the
        // opening one or the JSP tags will not balance.
        if (readOnlyFlag || isValidShowcondition(showcondition)) {
            sb0.append("</c:if>");
        }

        // テンプレートがあればそちらに Content を入れる
        if (tplman == null) {
            // The block and template key is "<match target>.<name>.<rkey>". This keeps the add
            // button separate from the item's own value fragment, which uses "<match
            // target>.<name>".
            insertWagbyBlockTag(getMatchTarget() + "." + name + "." + rkey, sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            // With a template manager the button is not appended to sb at all; the template
            // decides where the content appears.
            tplman.addContent(getMatchTarget() + "." + name + "." + rkey, sb0.toString());
        }
    }

    /**
     * クリアボタンを出力し、クリア用スクリプトを登録する
     */
    protected void gStartElement_additional_rule_clear(StringBuilder sb, final Displayitem ditem, final Modelitem pitem, final Modelitem sitem, String id,
            Map<String, Object> attrMap) {

        // Without a relation there is nothing to clear, and no button or script is produced.
        Relation relation = AppSchemaUtil.getRelation(sitem);
        if (relation == null) {
            return;
        }
        StringBuilder sb0 = new StringBuilder();

        // A "ref" relation is replaced by the type of the relation in the store model that this
        // item refers to, so the clear logic matches the real widget kind.
        String type = getRelationType(ditem, relation);
        if ("ref".equals(type)) {
            Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
            type = rel.getType();
        }
        // "check" becomes "checkbox" because the generated clear function compares the form
        // element's type property, and browsers report checkboxes as "checkbox".
        if ("check".equals(type))
            type = "checkbox";

        if (id == null) {
            id = getMatchTarget();
        }
        // The name is made safe as a JavaScript identifier before it forms clearId and the
        // function name. "do" + "Clear" + capFirst(name) gives the same function name that
        // gStartElement_additional_script_clear builds from "doClear" + capFirst(name). Both paths
        // therefore share one function per item.
        String name = convertJavaVariableString(createSelectName(ditem, sitem));
        String _name = ditem != null ? ditem.getName() : sitem.getName();
        // The fourth argument true asks for the name attribute form used by the JavaScript. The
        // button is "btnClear_<labelid>", and the clear function receives this labelid as the
        // element name it resets.
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, true);

        boolean readOnlyFlag = false;

        {
            // For a read-only group control, the button is wrapped in a runtime test on the first
            // list entry's controlType, because the list itself carries the control state.
            Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
            if (control != null) {
                // el式あり
                readOnlyFlag = true;
            }
        }

        /*
         * condition
         */
        if (readOnlyFlag) {
            sb0.append("<c:if test=\"${");
            sb0.append(convertELId(id) + ".");
            sb0.append(convertELProperty(name));
            sb0.append("[0].controlType != 'readonly'");
            sb0.append("}\">");
        }

        String rkey = null;
        boolean useDefaultImage = false;
        // The special label "__jfc_clearicon" switches to an icon-only button with no text and no
        // resource key. Empty or null labels use the common "clear" key; anything else gets its
        // own key.
        String clearbuttonlabel = ditem != null ? ditem.getClearbuttonlabel() : "";
        if (clearbuttonlabel != null && "__jfc_clearicon".equals(clearbuttonlabel)) {
            useDefaultImage = true;
        } else {
            if (clearbuttonlabel == null || clearbuttonlabel.length() == 0) {
                rkey = "__jfc_common.link.button.clear";
            } else {
                rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
                JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
            }
        }

        // For a name n, clearId is "Clear" + capFirst(n). It names the server action
        // (action_<clearId>) used when clearing must reload the page.
        String clearId = "Clear" + JavaSourceGenerator.capFirst(name);
        String functionName = "do" + clearId;

        // div要素を付加
        sb0.append("<div style=\"float: left; text-align: center; width: 10%;\">");

        sb0.append("<button");
        sb0.append(gAttrTag("id", "btnClear_" + labelid));
        sb0.append(gAttrTag("name", "btnClear_" + labelid));
        sb0.append(gAttrTag("type", "button"));
        sb0.append(gAttrTag("data-dojo-type", "dijit/form/Button"));
        sb0.append(gAttrTag("class", "btnClear"));

        // The page model's referenced node is used only when it is a Model. It decides reload
        // behaviour and, for "condition" models, the Refresh action.
        IRNode _irNode = pmodel.getIdrefAsIRNode();
        Model _smodel = null;
        if (_irNode != null && _irNode instanceof Model) {
            _smodel = (Model) _irNode;
        }

        {
            // radio/check/searchの場合 onchangeにsubmitが含まれればreloadとする
            String thisForm = "this.valueNode.form";
            // For search, radio and checkbox items, an onChange handler that contains "submit"
            // means a change already reloads the page. Clearing must reload too, or the server
            // would not see the cleared value.
            boolean needsReload = false;
            if ("search".equals(type) || "radio".equals(type) || "checkbox".equals(type)) {
                String _onchange = jspgen_ditem.gSetOnChangeEvent(ditem);
                if (StringUtils.isNotBlank(_onchange)) {
                    if (StringUtils.contains(_onchange, "submit")) {
                        needsReload = true;
                    }
                }
            }

            // The click first calls the generated clear function with the widget's form. The
            // function returns the element it changed, or null if nothing was selected, and that
            // result is kept in changeelem.
            sb0.append(gAttrTag("onClick")).append("var changeelem = ")
                    .append(functionName + "(" + thisForm + ");");
            // リロードが必要な場合
            if (AppSchemaUtil.needsReload(project, _smodel, sitem) || needsReload) {
                // Reload path: the scroll position is saved, buttons are turned off to prevent
                // double submission, and the form is submitted. Condition models use
                // action_Refresh; others use action_<clearId>, so the server can clear the value
                // itself.
                sb0.append("setScrollPosition(this.id);"); // 位置調整
                if ("condition".equals(_smodel.getType())) {
                    sb0.append(thisForm + ".SENDACTION.name='action_Refresh';");
                } else {
                    sb0.append(thisForm + ".SENDACTION.name='action_" + clearId + "';");
                }

                sb0.append("buttonOff();");
                sb0.append(thisForm + ".submit();");
            } else {
                // リロード不要
                boolean useConditionControl = AppSchemaUtil.hasConditionControl(smodel, pmodel, ditem.getName());
                if (useConditionControl) {
                    sb0.append("setScrollPosition(this.id);"); // 位置調整
                    sb0.append(thisForm + ".SENDACTION.name='action_" + clearId + "';");
                    sb0.append("buttonOff();");
                    sb0.append(thisForm + ".submit();");
                } else {
                    sb0.append("if (changeelem != null) updateContent(null, changeelem);");
                }

            }
            sb0.append("\"");

            // Icon-only buttons carry the icon class and hide the label, which matches the missing
            // text content below.
            if (useDefaultImage) {
                sb0.append(gAttrTag("iconClass", "clearButtonIcon"));
                sb0.append(gAttrTag("showLabel", "false"));
            }
            sb0.append(gAttrTag("style", "margin:0;float: left;"));
        }
        sb0.append(">");
        if (!useDefaultImage) {
            sb0.append(createRValueStatement(rkey));
        }
        sb0.append("</button>");

        sb0.append("</div>");

        if (readOnlyFlag) {
            sb0.append("</c:if>");
        }

        /*
         * テンプレートがあればそちらに Content を入れる
         */
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + name + "." + rkey, sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + name + "." + rkey, sb0.toString());
        }

        // The clear function is built only on the first request for this name. The buttons of
        // later repeats of the same item reuse it.
        if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {

            // isJavaScript is true so that, in container mode, the row index is spliced in from
            // the JavaScript variable i. In this class the container flag is false, so the JSP
            // counter "${__pos.count}" is used.
            String copyRolecontent = createNameAttributeValue_copyRolecontent(sitem, true);/* copyRolecontent対応 */

            String content = null;

            // A copyRolecontent relation names a different content element to clear in search
            // mode. Otherwise the item's own content element is used.
            if (copyRolecontent != null) {
                content = copyRolecontent; // el式がつく可能性
            } else {
                content = createNameAttributeValue_content(labelid);
            }

            // Items whose relation is restricted by this item show values that depend on it. Their
            // display and hidden values are cleared along with it, through clearHtmlValue calls in
            // the generated function.
            Modelitem[] refitems = AppSchemaUtil
                    .getModelitem_InRefRelationWithRestrict(_smodel, sitem);
            List<String> refList = null;
            if (refitems != null) {
                refList = new ArrayList<>();
                for (int k = 0; k < refitems.length; k++) {
                    String _ref_labelid = AppSchemaUtil.createNameAttribute(project, refitems[k].getName(), pmodel, true);
                    refList.add(_ref_labelid);
                }
            }
            // The resolved type (radio, checkbox, search or any other value) selects which
            // clearing code the function contains.
            String jsCode = gJavaScript_doClear(labelid, type, functionName, content, refList);
            jsman.addJavaScriptDoClearFunctionCode(labelid, functionName, jsCode);
        }
    }

    /**
     * クリアボタンは出力せず、クリア用スクリプトのみ登録する
     */
    protected void gStartElement_additional_script_clear(StringBuilder sb, final Displayitem ditem, final Modelitem pitem,
            final Modelitem sitem, String id,
            Map<String, Object> attrMap) {

        // Script-only clearing for combos and selectinput items. No markup is written to sb; only
        // the function is registered, so script elsewhere can reset the value.
        String _name = ditem != null ? ditem.getName() : sitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, true);

        String name = convertJavaVariableString(createSelectName(ditem, sitem));
        // This name matches the one gStartElement_additional_rule_clear builds, and the search
        // suggest code calls the same name when a suggest selection becomes empty.
        String functionName = "doClear" + JavaSourceGenerator.capFirst(name);

        // ターゲットモデル
        IRNode _irNode = pmodel.getIdrefAsIRNode();
        Model _smodel = null;
        if (_irNode != null && _irNode instanceof Model) {
            _smodel = (Model) _irNode;
        }

        // Content naming follows the same rule as the button path: a copyRolecontent target wins
        // over the item's own content element.
        String copyRolecontent = createNameAttributeValue_copyRolecontent(sitem, true);/* copyRolecontent対応 */

        String content = null;

        if (copyRolecontent != null) {
            content = copyRolecontent; // el式がつく可能性
        } else {
            content = createNameAttributeValue_content(labelid);
        }
        // Unlike the button path, related items are found without the restrict filter. Every item
        // referring to this one is cleared as well.
        Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(_smodel, sitem);
        List<String> refList = null;
        if (refitems != null) {
            refList = new ArrayList<>();
            for (int k = 0; k < refitems.length; k++) {
                String _ref_labelid = AppSchemaUtil.createNameAttribute(project, refitems[k].getName(), pmodel, true);
                refList.add(_ref_labelid);
            }
        }
        // A null type makes gJavaScript_doClear use its generic branch, which empties the single
        // element with this name.
        String jsCode = gJavaScript_doClear(labelid, null, functionName, content, refList);
        jsman.addJavaScriptDoClearFunctionCode(labelid, functionName, jsCode);
    }

    /**
     * Short form for JSP use: the row marker is the EL counter, not a JavaScript expression.
     */
    protected String createNameAttributeValue_copyRolecontent(Modelitem sitem) {
        return createNameAttributeValue_copyRolecontent(sitem, false);
    }

    /**
     * Returns null when the item has no copyRolecontent. Otherwise it returns the match target in
     * JavaScript-variable form followed by the value name of the copyRolecontent item with a row
     * marker. That marker is "${__pos.count}" outside containers; inside a container it is the
     * JavaScript splice \" + i + \" or "${__position.count}".
     */
    protected String createNameAttributeValue_copyRolecontent(Modelitem sitem, boolean isJavaScript) {
        String label_copyRolecontent = null;

        String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
        if (copyRolecontentName != null) {
            // The default marker assumes the caller sits in a c:forEach whose varStatus is __pos.
            String multiplemark = "${__pos.count}";
            // In container mode the generated JavaScript closes its string literal, adds i and
            // reopens it, so the row index is chosen at run time.
            if (gJavaScript_doClear_inContainer()) {
                if (isJavaScript)
                    multiplemark = "\" + i + \"";
                else
                    multiplemark = "${__position.count}";
            }
            // The trailing "/" separates the match target from the item path in the generated
            // name.
            String varselectName = convertJavaVariableString(getMatchTarget() + "/");
            label_copyRolecontent = varselectName + createValueOfName(copyRolecontentName, multiplemark);
        }
        return label_copyRolecontent;
    }
  
  /**
   * (標準)入力(部分)項目要素部分の値を出力するメソッド。
   * 
   * @param sb 生成結果格納対象のStringBuilderオブジェクト
   * @param ditem この項目要素に対する項目出力情報（IDREF によって指定した項目出力情報）
   * @param mitem 本要素に対する、スキーマによって実装されている項目情報
   * @param pitem このデータ型に対する、アプリケーションスキーマによって定義されている項目情報 <br>
   *    	        ※ mitem が null の場合、この引数は null ではない。（ロジック要素用） 
   * @param id 対象ページのID(xxx.xxx.xxx)形式。プリフィックスは省略。
   */
  @Override
  protected void gValueOf(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
    // Items without a display item get type "", which skips every type-specific branch and falls
    // through to the general input handling.
    String type = ditem != null ? ditem.getType() : "";
    
    // 入力要素の場合  ---------------------------------------------------
    if ("textarea".equals(type) || "rtextarea".equals(type)) {
      gValueOf_textarea(sb, ditem, mitem, pitem, id);
      return;
    }

    // "zipcode" の場合
    if ("zipcode".equals(type)) {
      // Classic zipcode handling applies when the zipcode info says "classic", or when an anorm
      // library is configured with a type other than "jar". Because && binds tighter than ||,
      // either condition alone selects classic. Everything else uses the combo widget version.
      Zipcodeinfo zipcodeinfo = AppSchemaUtil.getZipcodeinfo(mitem);
      Anormlib anormlib = AppSchemaUtil.getAnormlib(project.getEnvironment());
      if (zipcodeinfo != null && "classic".equals(zipcodeinfo.getType())
          || anormlib != null && !"jar".equals(anormlib.getType())) {
        // classic
        gValueOf_zipcode_classic(sb, ditem, mitem, pitem, id);
        return;
      }
      // follow
      gValueOf_zipcode(sb, ditem, mitem, pitem, zipcodeinfo, id);
      return;
    }

    // 子要素を持った要素かどうか（過去のデータ形式 （独自形式）かどうか） ----------
    boolean hasChild = mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;

    // 自動キー要素の場合
    if (hasChild && mitem.getAutokey()) {
      // Auto-key handling only applies to child parts of a container (the name has a parent part).
      // Top-level auto-keys go through the normal flow.
      gValueOf_autokey(sb, ditem, mitem, pitem, id);
      return;
    }

    // 編集用対象要素名（要素名セレクト用を生成）　ex: c1a000 -----------------------
    String name = createSelectName(ditem, mitem);

    // A null id means page level; the match target then serves as the EL root for all value paths
    // below.
    if (id == null) {
      id = getMatchTarget();
    }

    // The name attribute comes from the display item, else the group item. pitem must not be null
    // when ditem is null.
    String _name = ditem != null ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
    // The parent part is needed to find the container item whose control can make all its children
    // read-only.
    String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;

    // 子項目すべてを読み取り専用とするか (子要素を持った要素の場合にしか指定し得ない) --------
    Control control = null;
    Modelitem parent_pitem = null;
    // Only child items can inherit a read-only control from their container; top-level items keep
    // control null.
    if (hasChild) {
      parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
      control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
    }

    // type の値にかかわらず読み取り専用のフラグか ---------------------------------
    boolean isReadOnlyFlag = false;
    // Read-only can come from the display type "readonly" or from the display item's readonly
    // flag. Later rules can still force it on.
    if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
      //      控えておく
      isReadOnlyFlag = true;
    }

    // リレーションがhas-manyか否か。処理順番の関係上、先に実行->変数保持、後に利用
    Relation _ref_relation = AppSchemaUtil.getRelationTypeIsRef(mitem);

    // 「multiple指定」＋「リレーションに関して特殊ケース」の場合の込み入った制御 ------------
    // リレーション指定された多重項目の場合、編集を許可しない。
    // 通常、リレーション指定された多重項目の場合、自動ラジオ等が作成されるために一意の選択しか出来ないが、
    // 以下の２つの条件を持つ場合には、自動ラジオを作成しないような処理としなければ自由に選択出来てしまうので、その処理。
    // （１）refstoretype属性が何も設定されていない場合
    // （２）IDREFで指定したprocess内でfindのみしか行っていない場合
    boolean isNeedsLabel = true;
    // isNeedsLabel decides whether each repeated row gets a hidden id input and an indexed content
    // name (see gMultipleBegin).
    boolean isMultipleFlag = false;
    // Multiple handling applies only when the generator renders multiple items. Otherwise even
    // multiple items are output as a single value.
    if (mitem != null && getUseMultipleitem()) {
      isMultipleFlag = mitem.getMultiple();
      if (!isMultipleFlag) {
        // A non-multiple item can still behave as multiple when it refers, through a ref relation,
        // to an item that is multiple in the referenced model.
        if (_ref_relation != null) {
          // The relation's idref is assumed to resolve to a Model; the item named by the relation
          // is then looked up in it.
          Model _ref_model = (Model) _ref_relation.getIdrefAsIRNode(); // アプリケーションスキーマ上のモデル
          Modelitem _ref_modelitem = AppSchemaUtil.getModelitem(_ref_relation.getName(), _ref_model);
          if (_ref_modelitem != null) {
            isMultipleFlag = _ref_modelitem.getMultiple();
            // With no refstoretype, the referenced values cannot be stored from this screen. The
            // rows are shown without hidden id inputs and the item is made read-only.
            if (StringUtils.isBlank(_ref_relation.getRefstoretype())) {
              isNeedsLabel = false;
              isReadOnlyFlag = true;
            }
          }
        }
      }
    }

    // autocalcを設定していた場合 -------
    boolean isAutocalcFlag = AppSchemaUtil.hasAutocalc(mitem);

    // The debug comment goes to sb only without templates; with templates the fragment is stored
    // by key and comments would leak into the template content.
    if (tplman == null) {
      sb.append(comment("gValueOf"));
    }
    StringBuilder sb0 = new StringBuilder();

    // The primary-key test uses the store model, since keys are defined there and not on the page
    // model.
    boolean isPrimaryKey = false;
    if (mitem != null) {
      if (AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
        // プライマリーキー要素の場合
        isPrimaryKey = true;
      }
    }

    // アプリケーションスキーマ上で要素出力が完了しているかの判定用変数。
    // プライマリーキー要素の場合、処理によっては出力完遂する可能性があるので、
    // その場合、以降、多くの処理はパスすることになる。（すべての場合分け処理をこの後に記述すると冗長になってしまうため）
    boolean isOutputDoneFlag = false;

    // プライマリーキー要素の場合とその他要素の場合とで、処理を変える ---------------------
    if (!hasChild && isPrimaryKey && isOutputNewidMessageInPrimaryKey()) {
      // プライマリーキー要素の場合
      PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
      // プライマリーキー要素が複合キーを構成しているかどうか。
      // 複合キーを構成している場合には、autoid 属性は指定出来ない（true になる事は無い）ようにしてある。 
      boolean isAutoid = false;
      // This block runs only when isOutputNewidMessageInPrimaryKey() is true, which this class
      // never returns, so only an overriding subclass reaches it. The loop finds whether this key
      // is the auto-numbered one.
      for (int k = 0; k < pkeys.length; k++) {
        if (pkeys[k].getName().equals(mitem.getName())) {
          if (pkeys[k].getAutoid()) {
            isAutoid = true;
            break;
          }
        }
      }
      // 基本要素の場合と基本要素以外の場合とで処理を変える ---
      if (isAutoid && JavaSourceGenerator.isBasicType(mitem.getType())) {// 基本要素の場合
        // For an auto-numbered basic-type key, a stored value above 0 is shown as is. A value of 0
        // means the record has no key yet, so the "new id" message is shown instead. The item then
        // counts as fully output.
        sb0.append("<c:choose>");
        // プライマリーキーの値が０より大きい場合は、プライマリーキーの値を出力、
        // プライマリーキーの値が０である場合は、newid文字列を出力。
        sb0.append("<c:when test=\"${");
        sb0.append(convertELId(id) + "."); 
        sb0.append(convertELProperty(name));
        sb0.append(".content");
        sb0.append(" > 0}\">"); 
        sb0.append("<c:out value=\"${");
        sb0.append(getProperValueOfSelect(id, name));
        sb0.append("}\"/>");
        sb0.append("</c:when>");
        sb0.append("<c:otherwise>");
        sb0.append("<fmt:message key=\"");
        sb0.append("__jfc_common.newid");
        sb0.append("\"/>");
        sb0.append("</c:otherwise>");
        sb0.append("</c:choose>");
        // Switching type to "hidden" prevents the file branch and the input-text branch below from
        // emitting a second widget.
        type = "hidden";
        isOutputDoneFlag = true;
      } else {// 基本要素以外の場合 ---------
        // 何もしない。
      }
    }

    // A read-only item is always downgraded to "hidden" below, so no editable input is produced.
    if (isReadOnlyFlag) {
      // A single read-only file item without autocalc is rendered by gValueOf_normal straight into
      // sb (not sb0), and nothing else is generated for its value. This requires ditem to be
      // non-null on this path.
      if (!isMultipleFlag && !isAutocalcFlag && "file".equals(ditem.getType())) {
        // mitem == null の場合、通常 isAutocalcFlag == false。
        // mitem == null の場合、ditem のみを用いて処理する分岐が含まれている。
        gValueOf_normal(sb, ditem, mitem, pitem, id, name, false);
        isOutputDoneFlag = true;
      }
      type = "hidden";
    }
    
    // Reached only for editable file items, since read-only ones had their type changed above. The
    // inherited markup is added to sb0, and gValueOf_inputtext later adds the uploader for the
    // same type.
    if ("file".equals(type)) {
      super.gValueOf(sb0, ditem, mitem, pitem, id);
    }
    
    // Opening the row loop changes labelid. When hidden id inputs are written, the returned name
    // points at "[n]/@content" of the current row, so the value input of each row posts to its own
    // slot.
    if (isMultipleFlag) {
      labelid = gMultipleBegin(isNeedsLabel, id, name, labelid, sb0);
      // A read-only multiple item shows each row's content as text inside the loop and is then
      // complete.
      if (isReadOnlyFlag) {
        // readonly 扱いの場合
        String _dtype = (ditem != null) ? ditem.getType() : "";
        boolean isLinkEmail = "email".equals(_dtype);
        boolean isLinkUrl = "url".equals(_dtype);
        // Email and URL display types turn each non-null value into a link. The value is passed
        // through the encodeURL EL function before it goes into href; email links get a mailto:
        // prefix.
        if (isLinkEmail || isLinkUrl) {
          sb0.append("<c:if test=\"${c.content");
          sb0.append(" != null}\">");
          sb0.append("<a");
          if (isLinkEmail) {
            // Only emails are prefixed; URLs are used as stored.
            sb0.append(gAttrTag("href", "mailto:${jfc:encodeURL(c.content)}"));
          } else if (isLinkUrl) {
            sb0.append(gAttrTag("href", "${jfc:encodeURL(c.content)}"));
            String _target = ditem.getUrlTarget();
            if (StringUtils.isNotBlank(_target)) {
              sb0.append(gAttrTag("target", _target));
            }
          }
          sb0.append(">");
        }
        sb0.append("<c:out value=\"${c.content}\"/>");
        if (isLinkEmail || isLinkUrl) {
          sb0.append("</a>");
          sb0.append("</c:if>");
        }
        isOutputDoneFlag = true;
      }
    }

    // Branches are tried in order and only the first that applies runs. 1) A date or dateTime item
    // with a selectinput setting renders select boxes. 2) A time item does the same. 3) A
    // non-multiple autocalc item, or an editable barcode reader, goes to gValueOf_normal and
    // writes into sb directly. 4) Any item not yet output becomes a normal input in sb0.
    if (mitem != null && ("date".equals(mitem.getType()) || "dateTime".equals(mitem.getType()))
        && pitem != null && pitem.getSelectinput() != null && pitem.getSelectinput().length() > 0
        && !isOutputDoneFlag) {
      // 日時選択用セレクトボックスを作成するフラグが true の場合（基本型以外が参照するdate,dateTimeの場合を含む）
      gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
      // The item name is recorded so that, on change, the value shown in the item to its right can
      // be rewritten by script.
      jsman.addNotsameInputValueModelitem(mitem.getName()); // onChange 時に右側項目の値を書き換えるための記録

    // 時間選択用セレクトボックスを作成するフラグが true の場合（基本型である time）
    } else if (mitem != null && "time".equals(mitem.getType())
        && pitem != null && pitem.getSelectinput() != null && pitem.getSelectinput().length() > 0
        && !isOutputDoneFlag) {
      // Same treatment as dates, for the basic time type.
      gValueOf_selectinput_time(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
      jsman.addNotsameInputValueModelitem(mitem.getName()); // onChange 時に右側項目の値を書き換えるための記録
    
    // autocalc を持つ場合(通常項目)、または読み取り専用でない barcodeReader の場合
    } else if ((isAutocalcFlag && !isMultipleFlag && !isOutputDoneFlag)
        || (ditem != null && "barcodeReader".equals(ditem.getType()) && !isReadOnlyFlag)) {
      // 本来は下の「通常の入力項目の場合」に含まれるので、ここで分岐する必要が無い
      // （処理によって「$$」が付加されるようになっているなど）が、
      // 以降の分岐に余計な分岐条件が含まれなくて済むので、あえて切り分けしておく。  ----
      gValueOf_normal(sb, ditem, mitem, pitem, id, name, false);
    } else if (!isOutputDoneFlag) {
      // 通常の入力項目の場合 -----------------------------------------
      gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type);
    }

    // Closes the loop opened by gMultipleBegin, with a <br/> between rows when hidden id inputs
    // were written.
    if (isMultipleFlag) {
      gMultipleEnd(isNeedsLabel, sb0);
    }

    //=------------------------------------------
    if (jsman != null) {
        // Each Notnull entry that is not a warning adds a submit-time "notnull" check for this
        // item's name, so the page can block submission while the field is empty. pitem must be
        // non-null here.
        IModelitemChoice[] imic = pitem.getContent();
        if (imic != null) {
          for (int i = 0; i < imic.length; i++) {
              if (imic[i] instanceof Notnull && ! ((Notnull) imic[i]).getWarning()) {
                  // notnull かつ、warning=false の場合
                  jsman.addDoSubmitParameter("notnull", labelid, pitem);
              }
          }
        }
        //=------------------------------------------
        addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
    }
    //=------------------------------------------
    // anorm=trueの場合チェックボックスを追加
    //=------------------------------------------
    if (AppSchemaUtil.isAnormOption(pitem) && AnormManagerGenerator.getAnormType(project) != null) {
      // The helper may open a c:if for a run-time read-only control. Its return value says whether
      // it did, and the matching close is appended after the checkbox.
      boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, sb0);
      // The anorm checkbox gets its own name attribute derived from the item's labelid, so it
      // posts alongside the value.
      String name_attribute = createNameAttributeValue_anorm(labelid);
      StringBuilder _sb0 = new StringBuilder();
      _sb0.append("<span class=\"anorm_checkbox\">");
      _sb0.append(createRValueStatement("__jfc_common.check.anorm"));
      _sb0.append("<input");
      _sb0.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"));
      _sb0.append(gAttrTag("type", "checkbox"));
      _sb0.append(gAttrTag("name", name_attribute));
      _sb0.append(gAttrTag("id", name_attribute));
      _sb0.append(gAttrTag("value", "true"));
      // checked 判定
      _sb0.append("<c:if test=\"${");
      // The checkbox is checked when the current value object's anorm property is true.
      _sb0.append(convertELId(id) + "."); 
      _sb0.append(convertELProperty(name));
      _sb0.append(".anorm}\">");
      _sb0.append(gAttrTag("checked", "checked"));
      _sb0.append("</c:if>");
      _sb0.append(">");
      _sb0.append("</input>");
      _sb0.append("</span>");
      sb0.append(_sb0);
      // anorm が追加される項目の場合、条件を抜ける
      if (isControlTypeReadOnly) {
        // Closes the read-only test opened before the checkbox.
        sb0.append("</c:if>");
      }
    }
    
    //=------------------------------------------
    if (tplman == null) {
      // File items pass true as the third argument to the block-tag call; other types use the
      // two-argument form.
      if ("file".equals(type)) {
        insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0, true);
      } else {
        insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      }
      // The whole fragment is appended at once after all optional parts are in place. Content
      // written directly to sb earlier (the comment, gValueOf_normal output) comes before it.
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      // With templates, the fragment is stored under "<match target>.<item name>", the key the
      // template uses to place this item's value.
      tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
    }
  }

  /**
   * 入力項目を日付用セレクトボックスにした場合の記述を取得する。
   */
  private void gValueOf_selectinput_date(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem,
      String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control) {
    // Delegates to the helper, which knows the date select layout; the caller records the item for
    // onChange rewriting.
    jspgen_ditem.gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
  }
  
  /**
   * 入力項目を時間用セレクトボックスにした場合の記述を取得する。
   */
  private void gValueOf_selectinput_time(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem,
      String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control) {
    // Delegates like the date variant, but for time select boxes.
    jspgen_ditem.gValueOf_selectinput_time(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
  }
  
  /**
   * 入力項目の場合の記述を取得する。
   * 通常の入力項目、多重項目に共通な内容。
   */
  private void gValueOf_inputtext(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem,
      String id, String name, String labelid, boolean hasChild, boolean isReadOnlyFlag, boolean isMultipleFlag,
      Control control, String type) {
    // File items get the upload widget; every other type is rendered by the helper. Rich-text
    // display items are collected through hiddenlist along the way.
    if ("file".equals(type)) {
      sb0.append(gValueOf_uploader(ditem, mitem, labelid, isReadOnlyFlag));
    } else {
      // hiddenlist is passed so the helper can collect display items that need extra hidden
      // handling later in page generation.
      jspgen_ditem.gValueOf_inputtext(sb0, ditem, mitem, pitem,
          id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag,
          control, type,
          hiddenlist);
    }
    
    // ジオコーディングメソッドflag
    // ここ以外のジオコーディングの可能性があるものは、遷移先のメソッドが存在しないので、一切、ボタンを置かない。
    if (AppSchemaUtil.isGeocodingItem(presentation, name)) {
      // The fetch-coordinates button appears only when the presentation's display map is of type
      // "google". Other map types have no server-side method for the button to call.
      boolean isDisplayGetLatLonButton = false;
      Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
      // findDisplaymap is expected to return a map for any geocoding item; its type alone decides
      // whether the button is shown.
      if ("google".equals(displaymap.getType())) {
        isDisplayGetLatLonButton = true;
      }

      if (isDisplayGetLatLonButton) {
        // The button has a fixed id and name, and its onClick names the page function getLonLat.
        sb0.append("<button data-dojo-type=\"dijit/form/Button\" type=\"button\" id=\"fire_geocoding\" name=\"fire_geocoding\" onClick=\"getLonLat\">");
        sb0.append("<fmt:message key=\"__jfc_common.text.getlatlon\"/>");
        sb0.append("</button>");
      }
    }
  }
  
  /**
   * 入力項目をfile項目用にした場合の記述を取得する。
   * 通常の入力項目、多重項目に共通な内容。
   */
  private String gValueOf_uploader(Displayitem ditem, Modelitem mitem, String labelid, boolean isReadOnlyFlag) {
    // Returns the markup instead of appending it, so gValueOf_inputtext can place it in the shared
    // buffer.
    StringBuilder sb = new StringBuilder();
    // Without a display item there is nothing to configure, and an empty string is returned.
    if (ditem == null) {
      return sb.toString();
    }
    
    // Null bounds mean that no acceptfileminsize or acceptfilemaxsize attribute is written.
    Long minSize = null;
    Long maxSize = null;
    if (mitem != null) {
      // modelitemから取得する
      Modelitem pitem_jshfilename = AppSchemaUtil.getModelitem(mitem.getName() + smodel.getRealFilenameRefModelitemFooter(), pmodel);
      // Size rules live on a companion item in the page model, named after the file item plus the
      // store model's real-filename footer.
      List<Filesize> filesizes = AppSchemaUtil.getFilesize(pitem_jshfilename);
      boolean isOutputMin = false;
      boolean isOutputMax = false;
      // The first non-warning rule with a positive bound wins for each bound separately. For
      // example, given [warning max 100, min "10" max "500", max "900"], the result is min 10 and
      // max 500: the warning is skipped and the 900 comes too late.
      for (Filesize filesize : filesizes) {
        // Warning-level size rules are left to the server; only hard limits go to the widget.
        if (filesize.getWarning()) continue;
        // Missing or non-numeric values become 0, and 0 is treated as "no limit".
        long min = NumberUtils.toLong(filesize.getMin(), 0);
        if (min > 0 && !isOutputMin) {
          minSize = Long.valueOf(min);
          isOutputMin = true;
        }
        long max = NumberUtils.toLong(filesize.getMax(), 0);
        if (max > 0 && !isOutputMax) {
          maxSize = Long.valueOf(max);
          isOutputMax = true;
        }
      }
    }
    
    // The upload widget uses the item's labelid as both id and name, so the posted field matches
    // the normal input name.
    sb.append("<div").append(gAttrTag("data-dojo-type", "wagby/FileUploader")).append(gAttrTag("id", labelid)).append(gAttrTag("name", labelid));
    if (StringUtils.isNotBlank(ditem.getEnterKeyAction())) {
      // The enter-key action is placed inside single quotes in the widget properties.
      sb.append(gAttrTag("data-dojo-props", "enterKeyAction: '" + ditem.getEnterKeyAction() + "'"));
    }
    // The upload URL depends on the action type, which is "update" here; see getFileUploadUrl.
    sb.append(gAttrTag("fileuploadurl", getFileUploadUrl(getActionType())));
    if (StringUtils.isNotBlank(ditem.getCheckAcceptFileExt())) {
      sb.append(gAttrTag("acceptfileext", ditem.getCheckAcceptFileExt()));
    }
    if (minSize != null) {
      sb.append(gAttrTag("acceptfileminsize", minSize.toString()));
    }
    if (maxSize != null) {
      sb.append(gAttrTag("acceptfilemaxsize", maxSize.toString()));
    }
    // Read-only is passed to the widget so it can show existing files without allowing uploads.
    if (isReadOnlyFlag) {
      sb.append(gAttrTag("isReadonly", "true"));
    }
    // Child items of a container are flagged multiple.
    if (mitem != null && AppSchemaUtil.hasChildPart(mitem.getName())) {
      sb.append(gAttrTag("multiple", "true"));
    }
    sb.append("></div>");
    return sb.toString();
  }

  /**
   * Maps the screen type to the REST segment for uploads. For example, store model "customer" with
   * "update" gives "rest/customer/edit/file"; "insert" or "copy" gives ".../new/file";
   * "updateList" gives ".../updatelist/file".
   */
  private String getFileUploadUrl(String actionType) {
    String fileuploturltype = null;
    // Only the four listed action types have an upload endpoint.
    if ("update".equals(actionType)) {
      fileuploturltype = "edit";
    } else if ("insert".equals(actionType) || "copy".equals(actionType)) {
      fileuploturltype = "new";
    } else if ("updateList".equals(actionType)) {
      fileuploturltype = "updatelist";
    }

    // Any other action type yields an empty URL instead of a partial one.
    if (fileuploturltype == null) return "";
    StringBuilder sb = new StringBuilder();
    // The store model id, not the page model id, names the REST resource.
    sb.append("rest/").append(smodel.getId()).append("/").append(fileuploturltype).append("/file");
    return sb.toString();
  }
  
  /**
   * 自動キー項目要素部分の値を出力するメソッド。
   * 
   * @param sb 生成結果格納対象のStringBuilderオブジェクト
   * @param ditem この項目要素に対する項目出力情報（IDREF によって指定した項目出力情報）
   * @param mitem この項目要素に対する、スキーマによって実装されている項目情報
   * @param pitem このデータ型に対する、アプリケーションスキーマによって定義されている項目情報
   * @param id 対象ページのID(xxx.xxx.xxx)形式。プリフィックスは省略。
   */
  protected void gValueOf_autokey(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
    // Auto-keys are read-only on this screen. The value is shown as text and also posted in a
    // hidden input so the key survives the round trip.
    if (id == null) {
      id = getMatchTarget();
    }

    String _name = ditem != null ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
    String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null; // 親要素名
    String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;  // 子要素名
    // mitem must be non-null here because its parent and child parts are read without a check.
    // gValueOf only calls this for child items that are auto-keys.
    Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
    // The container's read-only control is passed on to gSetAutoKey.
    Control control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);

    // As elsewhere, the debug comment is written only when there is no template manager.
    if (tplman == null) {
      sb.append(comment("gValueOf (autokey)"));
    }
    StringBuilder sb0 = new StringBuilder();
    
    // The hidden input posts the current key under the item's name attribute, so submission does
    // not lose it.
    sb0.append("<input");
    sb0.append(gAttrTag("type",  "hidden"));
    sb0.append(gAttrTag("name",  labelid));
    // The value attribute contains a c:out tag. The JSP evaluates that tag first, so the browser
    // receives the plain key value.
    sb0.append(" value=\"<c:out value=\"${");
    sb0.append(convertELId(pname));
    sb0.append(".");
    sb0.append(convertELProperty(cname));
    sb0.append(".content}\"/>\"");
    sb0.append("/>");
    
    // A second c:out shows the same key as visible text.
    sb0.append("<c:out value=\"${");
    sb0.append(convertELId(pname));
    sb0.append(".");
    sb0.append(convertELProperty(cname));
    sb0.append(".content}\"/>");

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
    }
    // gSetAutoKey is called after the value is output and, in this class, does nothing. Subclasses
    // can add auto-key handling here.
    gSetAutoKey(getMatchTarget(), pname, mitem, parent_pitem, ditem, control, sb);
  }
  
  /**
   * テキストエリア項目要素部分の値を出力するメソッド。
   * 
   * @param sb 生成結果格納対象のStringBuilderオブジェクト
   * @param ditem この項目要素に対する項目出力情報（IDREF によって指定した項目出力情報）
   * @param mitem この項目要素に対する、スキーマによって実装されている項目情報
   * @param pitem このデータ型に対する、アプリケーションスキーマによって定義されている項目情報
   * @param id 対象ページのID(xxx.xxx.xxx)形式。プリフィックスは省略。
   */
  @Override
  protected void gValueOf_textarea(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
    // Handles both textarea and rtextarea. The helper renders the widget; this method wraps it in
    // row loops, registers checks and collects rich-text items.
    if (tplman == null) {
      sb.append(comment("gValueOf_textarea"));
    }
    StringBuilder sb0 = new StringBuilder();
    
    // Only child items look up a container control.
    boolean hasChild = mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;

    // 編集用対象要素名（要素名セレクト用を生成）　ex: c1a000 -----------------------
    String name = createSelectName(ditem, mitem);

    if (id == null) {
      id = getMatchTarget();
    }

    String _name = ditem != null ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
    String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null; // 親要素名
    Control control = null;
    if (hasChild) {
      Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
      control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
    }

    // Unlike gValueOf, only the item's own multiple flag counts here; ref relations are not
    // followed.
    boolean isMultipleFlag = false;
    if (mitem != null) {
      isMultipleFlag = getUseMultipleitem();
      if (isMultipleFlag) {
        isMultipleFlag = mitem.getMultiple();
      }
    }

    // type の値にかかわらず読み取り専用のフラグか ---------------------------------
    boolean isReadOnlyFlag = false;
    if (ditem != null && ditem.getReadonly()) {
      //      控えておく
      isReadOnlyFlag = true;
    }

    // The four-argument form always writes hidden id inputs, so labelid switches to the row's
    // "[n]/@content" name.
    if (isMultipleFlag) {
      labelid = gMultipleBegin(id, name, labelid, sb0);
    }
    
    // 遷移先アクション名取得 -------------------------
    String formname = action.getType() + action.getIdref() + "_p";
    
    // htmlテキストエリアの記述を追加する
    jspgen_ditem.gValueOf_textarea(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist);
    
    // The form name given to the helper just above is the action type plus the action idref plus
    // "_p"; for type "update" and idref "order" it is "updateorder_p".
    if (isMultipleFlag) {
      gMultipleEnd(sb0);
    }

    //=------------------------------------------
    if (jsman != null) {
        // Same notnull registration as gValueOf: one submit check per non-warning Notnull entry.
        IModelitemChoice[] imic = pitem.getContent();
        if (imic != null) {
          for (int i = 0; i < imic.length; i++) {
              if (imic[i] instanceof Notnull && ! ((Notnull) imic[i]).getWarning()) {
                  // notnull かつ、warning=false の場合
                  jsman.addDoSubmitParameter("notnull", labelid, pitem);
              }
          }
        }
        //=------------------------------------------
        addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
    }
    //=------------------------------------------
    if ("rtextarea".equals(ditem.getType())) {
      // Rich-text display items are collected in the inherited hiddenlist for later processing.
      hiddenlist.add(ditem);
    }
    //=------------------------------------------
    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
    }
  }

	/**
	 * Zipcode input using the combo widget: the widget looks up the address and writes it into the
	 * configured address field.
	 */
	protected void gValueOf_zipcode(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id) {
		if (tplman == null) sb.append(comment("gValueOf_zipcode"));
		StringBuilder sb0 = new StringBuilder();
		boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
		// Condition (search form) models do not index child names by row, so their value names
		// stay flat.
		boolean isCondition = false;
		IRNode _node = pmodel.getIdrefAsIRNode();
		if (_node != null && _node instanceof Model && "condition".equals(((Model) _node).getType())) {
			isCondition = true;
		}
		String name = createSelectName(ditem, mitem);
		// Child items in ordinary models get a row-indexed value name using ${__position.count};
		// other items use the select name in JavaScript-variable form.
		String vname = (hasChild && !isCondition) ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name);
		String actionname = ditem != null ? ditem.getAction() : "";
		if (actionname == null || actionname.length() == 0) {
			actionname = "Zipcode";
		}
		actionname += "_" + vname;
		if (id == null) id = this.getMatchTarget();
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, this.pmodel);
		String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
		Control control = null;
		if (hasChild) {
			Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, this.pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}
		boolean isMultipleFlag = false;
		if (mitem != null) {
			isMultipleFlag = this.getUseMultipleitem();
			if (isMultipleFlag) {
				isMultipleFlag = mitem.getMultiple();
			}
		}
		boolean isReadOnlyFlag = false;
		if ((ditem != null) && ditem.getReadonly()) {
			isReadOnlyFlag = true;
		}
		if (isMultipleFlag) {
			labelid = gMultipleBegin(id, name, labelid, sb0);
		}
		// EL text that prints the current zipcode value. It is reused as visible text, as the
		// hidden value and as the widget's initial value.
		StringBuilder cout_stmt = new StringBuilder("<c:out value=\"${");
		// Child items read from the parent part; top-level items read from the page model id
		// converted to a variable name. The property is always the child part of the group item's
		// name.
		if (hasChild) {
			cout_stmt.append(pname);
		} else {
			cout_stmt.append(StringUtil.convertJavaVariableString(pmodel.getId()));
		}
		cout_stmt.append(".");
		cout_stmt.append(convertELProperty(AppSchemaUtil.getChildPart(pitem.getName())));
		cout_stmt.append(".content");
		cout_stmt.append("}\"/>");

		// Read-only output shows the value and repeats it in a hidden input so it is posted
		// unchanged.
		if (isReadOnlyFlag) {
			sb0.append(cout_stmt);
			sb0.append("<input");
			sb0.append(gAttrTag("type", "hidden"));
			sb0.append(gAttrTag("name", labelid));
			// The hidden value is written in single quotes because the c:out inside it already
			// uses double quotes.
			sb0.append(" value='");
			sb0.append(cout_stmt);
			sb0.append("' >");
		} else {
			// The editable widget renders in its own method, which also closes any read-only test
			// it opens.
			this.gValueOf_zipcode_editable(ditem, pitem, zipcodeinfo, id, sb0, name, labelid, control, isMultipleFlag, cout_stmt);
		} //end if isReadOnlyFlag
		if (isMultipleFlag) {
			gMultipleEnd(sb0);
		}
		//message management.
		if (jsman != null) {
			// Same notnull registration as other value types, then the container's cancel rules.
			IModelitemChoice[] imic = pitem.getContent();
			//findout own notnull
			if (imic != null) {
				for (int i = 0; i < imic.length; i++) {
					if (imic[i] instanceof Notnull) {
						if (!((Notnull) imic[i]).getWarning()) {
							this.jsman.addDoSubmitParameter("notnull", labelid, pitem);
						}
					}
				} //end for
			}
			//findout Parent/Child notnull
			this.addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
		}
		// The result goes out under the usual item key, as block content or template content.
		if (tplman == null) {
			this.insertWagbyBlockTag(
					this.getMatchTarget() + "." + this.getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			this.insertWagbyCommentInTemplate(sb0);
			tplman.addContent(this.getMatchTarget() + "." + this.getName(ditem, pitem), sb0.toString());
		}
	}

	/**
	 * Renders the combo-style zipcode widget. The local read-only flag is always false here,
	 * because callers reach this only for editable items.
	 */
	private void gValueOf_zipcode_editable(Displayitem ditem, Modelitem pitem, Zipcodeinfo zipcodeinfo, String id, StringBuilder sb0, String name, String labelid, Control control, boolean isMultipleFlag, StringBuilder cout_stmt) {
		boolean isReadOnlyFlag = false;
		// The helper first writes its control markup, using the current-value expression.
		this.jspgen_ditem.gAppendControl(false, isMultipleFlag, id, name, pitem, control, false, cout_stmt.toString(), null, false, sb0);

		// zipcodeinfo must be non-null here; its address field becomes the widget's target, the
		// input that receives the looked-up address.
		String addressfieldlabelid = AppSchemaUtil.createNameAttribute(project, zipcodeinfo.getAddressfield(), pmodel);
		// The returned flag says whether a read-only c:if was opened around the widget. It is
		// closed after the div.
		boolean isControlTypeReadOnly = this.jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, sb0);

		sb0.append("<div");
		sb0.append(gAttrTag("data-dojo-type", "wagby/ZipCodeComboBox"));
		sb0.append(gAttrTag("id", labelid));
		sb0.append(gAttrTag("name", labelid));
		// The widget properties name the target field and the initial value. For example, an
		// address field named addr gives "target: 'addr', value: '<current value>'".
		StringBuilder props = new StringBuilder();
		props.append("target: '"+addressfieldlabelid+"'");
		props.append(", value: '"+cout_stmt.toString());
		props.append("'");
		sb0.append(gAttrTag("data-dojo-props", props.toString()));
		// The "input" style for this action type is added only when it is not blank.
		String style = this.getStyle(pmodel, ditem, this.getActionType(), "input");
		if (StringUtils.isNotBlank(style)) {
			sb0.append(gAttrTag("style", style));
		}
		sb0.append("></div>");

		// Closes the run-time read-only test opened by the helper.
		if (isControlTypeReadOnly) {
			sb0.append("</c:if>");
		}
	}

	/**
	 * Classic zipcode input: a number field plus a sync button that submits to the server. When
	 * the server has returned several candidate addresses, a select of those candidates is shown
	 * in place of the field.
	 */
	protected void gValueOf_zipcode_classic(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
		if (tplman == null) sb.append(comment("gValueOf_zipcode_classic"));
		StringBuilder sb0 = new StringBuilder();
		boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
		boolean isCondition = false;
		IRNode _node = pmodel.getIdrefAsIRNode();
		if (_node != null && _node instanceof Model && "condition".equals(((Model) _node).getType())) {
			isCondition = true;
		}
		String name = createSelectName(ditem, mitem);
		// Candidate addresses are kept under the item name with the "_jshzipcode" suffix.
		String name0 = name + "_jshzipcode";
		String vname = (hasChild && !isCondition) ? createValueOfName(ditem, mitem, "${__position.count}") : convertJavaVariableString(name);
		String actionname = ditem != null ? ditem.getAction() : "";
		if (actionname == null || actionname.length() == 0) {
			actionname = "Zipcode";
		}
		actionname += "_" + vname;
		if (id == null) id = this.getMatchTarget();
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, this.pmodel);
		String pname = mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
		String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
		Control control = null;
		if (hasChild) {
			Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, this.pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}
		boolean isMultipleFlag = false;
		if (mitem != null) {
			isMultipleFlag = this.getUseMultipleitem();
			if (isMultipleFlag) {
				isMultipleFlag = mitem.getMultiple();
			}
		}
		boolean isReadOnlyFlag = false;
		if ((ditem != null) && ditem.getReadonly()) {
			isReadOnlyFlag = true;
		}
		if (isMultipleFlag) {
			labelid = gMultipleBegin(id, name, labelid, sb0);
		}
		// A non-empty candidate list switches the item from a text field to a select; otherwise
		// the number field is shown.
		sb0.append("<c:choose>");
		// fn:length counts the candidates held at "<id>.<candidate list>".
		sb0.append("<c:when test=\"${fn:length(");
		sb0.append(convertELId(id) + ".");
		sb0.append(convertELProperty(name0));
		sb0.append(") > 0}\">");
		// The select reuses the item's id and name, so a chosen candidate posts under the normal
		// field name.
		sb0.append("<select");
		sb0.append(gAttrTag("id", labelid));
		sb0.append(gAttrTag("name", labelid));
		sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
		String style = createStyle(pmodel, ditem, this.getActionType());
		if (StringUtils.isNotBlank(style)) {
			sb0.append(gAttrTag("style", style));
		}
		if (jspgen_ditem.isRequired(pitem)) {
			sb0.append(gAttrTag("required", "true"));
		}
		sb0.append(">");
		// Options come from the candidate list, and the one flagged chosen is preselected.
		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
		sb0.append(id + "." + convertELProperty(name0));
		sb0.append("}\">");
		sb0.append("<option ");
		sb0.append("value=\"");
		sb0.append("$");
		sb0.append("<c:out value=\"${c.id}\"/>\" ");
		sb0.append("<c:if test=\"${c.choose == 'true'}\">");
		sb0.append("selected=\"selected\"");
		sb0.append("</c:if>");
		sb0.append("><c:out value=\"${c.content}\"/>");
		sb0.append("</option>");
		sb0.append("</c:forEach>");
		sb0.append("</select>");
		sb0.append("</c:when>");
		sb0.append("<c:otherwise>");
		// A configured size turns off the field width class, so the size attribute sets the width.
		boolean isOutputFieldClass = true;
		int _size = ditem != null ? ditem.getSize() : 0;
		if (_size > 0) {
			// サイズ指定がある場合は、幅指定しない（サイズコントロールを優先）
			isOutputFieldClass = false;
		}
		// Inside row loops the child name is passed as null.
		jspgen_ditem.gOutputInputFieldClass(sb0, id, isMultipleFlag ? null : cname, isOutputFieldClass);
		sb0.append("<input");
		sb0.append(gAttrTag("type", "number"));
		sb0.append(gAttrTag("id", labelid));
		sb0.append(gAttrTag("name", labelid));
		sb0.append(gAttrTag("class", "${__class}"));
		if (_size > 0) {
			sb0.append(gAttrTag("size", Integer.toString(_size)));
		}
		// Browser autocomplete is off unless the display item asks for it, including when ditem is
		// null.
		boolean isAutocompleteFlag = ditem != null ? ditem.getAutocomplete() : false;
		if (!isAutocompleteFlag) {
			sb0.append(gAttrTag("autocomplete", "off"));
		}
		// maxlength is emitted only for positive values.
		if (ditem != null && ditem.getMaxlength() > 0) {
			sb0.append(gAttrTag("maxlength", ditem.getMaxlength()));
		}
		sb0.append(" value=\"");
		sb0.append("<c:out value=\"${");
		sb0.append(getProperValueOfSelect(id, name));
		sb0.append("}\"/>\"");
		// The helper appends any read-only or control attributes directly into the open input tag,
		// before the onChange attribute and the closing "/>".
		this.jspgen_ditem.gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control, sb0);
		StringBuilder code = new StringBuilder();
		// The display item's change code is attached only when the helper produced some.
		code.append(this.jspgen_ditem.gSetOnChangeEvent(ditem));
		if (code.length() > 0) {
			sb0.append(gAttrTag("onChange", code.toString()));
		}
		this.jspgen_ditem.gIMEStyle(ditem, sb0);
		sb0.append("/>");
		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");
		// The sync button is wrapped in its own read-only test, separate from the field's test.
		boolean isControlTypeReadOnly = this.jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, sb0);

		// Button id and name are "btn" plus the action name. For example, no ditem action and
		// value name "zip" give "btnZipcode_zip", which submits "action_Zipcode_zip".
		StringBuilder elementId = new StringBuilder();
		elementId.append("btn");
		elementId.append(actionname);

		sb0.append("<input");
		sb0.append(gAttrTag("id", elementId.toString()));
		sb0.append(gAttrTag("type", "submit"));
		sb0.append(gAttrTag("name", elementId.toString()));
		sb0.append(gAttrTag("value", this.createRValueStatement("__jfc_common.link.button.zipsync")));
		sb0.append(gAttrTag("onClick"));
		// The click sets the hidden SENDACTION field's name to pick the server action, then
		// records the scroll position; the submit input then submits the form.
		sb0.append("this.form.SENDACTION.name='"+"action_").append(actionname).append("';");
		sb0.append("setScrollPosition(this.id);");
		sb0.append("\"");
		sb0.append(">");
		// Closes the button's read-only test.
		if (isControlTypeReadOnly) {
			sb0.append("</c:if>");
		}
		if (isMultipleFlag) {
			gMultipleEnd(sb0);
		}
		//message management.
		if (jsman != null) {
			IModelitemChoice[] imic = pitem.getContent();
			//findout own notnull
			if (imic != null) {
				for (int i = 0; i < imic.length; i++) {
					if (imic[i] instanceof Notnull) {
						if (!((Notnull) imic[i]).getWarning()) {
							this.jsman.addDoSubmitParameter("notnull", labelid, pitem);
						}
					}
				} //end for
			}
			//findout Parent/Child notnull
			this.addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
		}
		if (tplman == null) {
			this.insertWagbyBlockTag(
					this.getMatchTarget() + "." + this.getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			this.insertWagbyCommentInTemplate(sb0);
			tplman.addContent(this.getMatchTarget() + "." + this.getName(ditem, pitem), sb0.toString());
		}
	}

	/**
	 * Editable select for a relation. Read-only items, or items without a page model, are handled
	 * differently: the first goes to gValueOf_combo_readonly and the second produces nothing.
	 */
	@Override
	protected void gValueOf_combo(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
		// Without a page model no name attributes or EL paths can be built, so the method writes
		// nothing.
		if (this.pmodel == null) {
			return;
		}
		String type = ditem != null ? ditem.getType() : "";
		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
			isReadOnlyFlag = true;
		}

		// Read-only combos show only the chosen text plus hidden key inputs.
		if (isReadOnlyFlag) {
			this.gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
			return;
		}

		String sname = createSelectName(ditem, sitem);
		if (id == null) id = this.getMatchTarget();
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		// The name attribute is both the select's id and its posted name.
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, this.pmodel);

		// The referenced model decides whether a change must reload the page.
		Model refmodel = null;
		IRNode _irNode = this.pmodel.getIdrefAsIRNode();
		if (_irNode != null && _irNode instanceof Model) {
			refmodel = (Model) _irNode;
		}

		// The comment text comes from the resource manager.
		if (tplman == null) sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
		StringBuilder sb0 = new StringBuilder();
		Control control = null;
		// Child items inherit a read-only control from their container.
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, this.pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}
		// The "choose" variant opens c:choose/c:when for the editable case. When it reports true,
		// the read-only text alternative is appended after the select.
		boolean isControlTypeReadOnly_choose = this.jspgen_ditem.gAppendControl_before_half_choose(false, id, sname, pitem, control, true, sb0);

		sb0.append("<select");
		sb0.append(" id=\"").append(labelid).append("\"");
		sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
		// size is converted to a width in em units.
		String style4size = null;
		if (ditem != null && ditem.getSize() > 0) {
			style4size = "width: "+ditem.getSize()+"em;";
		}
		String style = createStyle(pmodel, ditem, this.getActionType());
		// Merging rules: with no configured style, the size width is used alone. When a style
		// exists without any "width", the size width is put in front. A style that already sets
		// width is left as is. For example, size 10 with "color:red;" gives "width:
		// 10em;color:red;".
		if (StringUtils.isBlank(style) && StringUtils.isNotBlank(style4size)) {
			style = style4size;
		} else if (StringUtils.isNotBlank(style) && StringUtils.isNotBlank(style4size) && style.indexOf("width") < 0) {
			style = style4size + style;
		}
		String stylePlace = ditem != null ? ditem.getStylePlace() : null;
		// The style goes on the select only when no place is set or the place is "centerfield" or
		// "all"; other places are styled elsewhere.
		if (StringUtils.isNotBlank(style) && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
			sb0.append(gAttrTag("style", style));
		}
		StringBuilder code = new StringBuilder();
		code.append(this.jspgen_ditem.gSetOnChangeEvent(ditem));
		// A change that other items depend on reloads the page: the scroll position is saved,
		// condition models switch to the Refresh action, buttons are disabled and the form is
		// submitted.
		if (AppSchemaUtil.needsReload(this.project, refmodel, sitem)) {
			code.append("setScrollPosition(this.id);");
			if ("condition".equals(refmodel.getType())) {
				code.append("this.form.SENDACTION.name='"+"action_Refresh';");
			}
			// this.valueNode.form reaches the form through the Dojo widget's value node.
			code.append("buttonOff();this.valueNode.form.submit()");
		}
		if (code.length() > 0) {
			sb0.append(gAttrTag("onChange", code.toString()));
		}
		sb0.append(gAttrTag("name", labelid));
		if (this.jspgen_ditem.isRequired(pitem)) {
			sb0.append(gAttrTag("required", "true"));
		}
		sb0.append(">");
		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
		sb0.append(convertELId(id) + ".");
		sb0.append(convertELProperty(sname));
		sb0.append("}\">");
		sb0.append("<option ");
		// Entries flagged noId post an empty value, so a "no selection" option can exist. Other
		// entries post their id plus any extra composite-key parts.
		sb0.append("value=\"<c:if test=\"${!c.noId}\">");
		sb0.append("<c:out value=\"${c.id}\"/>");
		// For multi-column keys, the remaining key parts follow the id, separated by the key
		// separator.
		gAppendCompositeKeyParameter(sitem, sb0);
		sb0.append("</c:if>\" ");
		sb0.append("<c:if test=\"${c.choose == 'true'}\">");
		sb0.append("selected=\"selected\"");
		sb0.append("</c:if>");
		sb0.append("><c:out value=\"${c.content}\"/>");
		sb0.append("</option>");
		sb0.append("</c:forEach>");
		sb0.append("</select>");

		// Read-only alternative: when the control says read-only at run time, the text is shown
		// instead of the select.
		if (isControlTypeReadOnly_choose) {
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");


			// A list with exactly one entry shows that entry's content directly. Otherwise the
			// chosen entries are shown.
			sb0.append("<c:choose>");
			sb0.append("<c:when test=\"${fn:length(");
			sb0.append(convertELId(id) + ".");
			sb0.append(convertELProperty(sname));
			sb0.append(") == 1}\">");

			// Index 0 is the only entry in this branch.
			sb0.append("<c:out value=\"${");
			sb0.append(convertELId(id) + ".");
			sb0.append(convertELProperty(sname));
			sb0.append("[0].content");
			sb0.append("}\"/>");
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");
			sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
			sb0.append(convertELId(id) + ".");
			sb0.append(convertELProperty(sname));
			sb0.append("}\">");

			sb0.append("<c:if test=\"${c.choose == 'true'}\">");
			sb0.append("<c:out value=\"${c.content}\"/>");
			sb0.append("</c:if>");

			sb0.append("</c:forEach>");
			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");

			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");
		}

		// Registers the constraint-cancel rules for this item under its name attribute, even when
		// the item is shown read-only at run time.
		this.addCancelOfConstraintElement(sitem, labelid, pitem, ditem);
		if (tplman == null) {
			this.insertWagbyBlockTag(
					this.getMatchTarget() + "." + this.getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			this.insertWagbyCommentInTemplate(sb0);
			tplman.addContent(this.getMatchTarget() + "." + this.getName(ditem, pitem), sb0.toString());
		}
	}

	protected void gAppendCompositeKeyParameter4Label(Modelitem sitem, StringBuilder sb0) {
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_relation != null) {
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, this.project);
			// A single-column key needs no suffix; this method then appends nothing.
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				// Starts at index 1 because the first key column travels as the option id.
				for (int i = 1; i < _r_pkeys.length; i++) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					String name = _r_pkey.getName();
					// When a key part has a refname, the property is built from
					// "<refname>_<name>". Either way it ends in "Jshpkey", which is how the row
					// exposes the extra key values.
					if (StringUtils.isBlank(_r_pkey.getRefname())) {
						name = convertELProperty(name) + "Jshpkey";
					} else {
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}

					// The separator comes from PrimaryKeyUtils, the same constant the
					// action-parameter code uses to split composite values.
					sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					// The brackets and the "/@" are converted to JavaScript-variable form,
					// matching the other generated name paths.
					sb0.append(convertJavaVariableString("["));
					sb0.append("${fn:escapeXml(c.");
					sb0.append(name);
					sb0.append(")}");
					sb0.append(convertJavaVariableString("]/@"));
					sb0.append(convertELProperty(name));
				}
			}
		}
	}

	/**
	 * Appends the remaining composite-key values after an option's id. This makes the posted value
	 * id, separator, key2, and so on.
	 */
	protected void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sb0) {
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_relation != null) {
			// no key parameters when the role id and the role content are the same
			if (_relation.getRoleid() != null && _relation.getRolecontent() != null && _relation.getRoleid().equals(_relation.getRolecontent())) {
				// When role id and role content name the same field, the id alone identifies the
				// row and no extra parts are appended.
				return;
			}
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, this.project);
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				// As in the label variant, part 0 is the id already written by the caller.
				for (int i = 1; i < _r_pkeys.length; i++) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					String name = _r_pkey.getName();
					if (StringUtils.isBlank(_r_pkey.getRefname())) {
						name = convertELProperty(name) + "Jshpkey";
					} else {
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}

					// Each extra part is the separator followed by a c:out of the row's
					// "...Jshpkey" property.
					sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb0.append("<c:out value=\"${c.");
					sb0.append(name);
					sb0.append("}\"/>");
				}
			}
		}
	}

	/**
	 * Variant for use inside an EL value attribute such as a c:set. Each extra part is written as
	 * a raw "${c.<name>}" instead of a c:out tag, preceded by a literal backslash and the
	 * separator.
	 */
	protected void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb0) {
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_relation != null) {
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, this.project);
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				for (int i = 1; i < _r_pkeys.length; i++) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					String name = _r_pkey.getName();
					if (StringUtils.isBlank(_r_pkey.getRefname())) {
						name = convertELProperty(name) + "Jshpkey";
					} else {
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}

					// The Java literal "\\" emits one backslash before each separator.
					sb0.append("\\");
					sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb0.append("${c.");
					sb0.append(name);
					sb0.append("}");
				}
			}
		}
	}

    /**
     * Model Search用タグを生成します。
     *
     * @param sb
     * @param sitem Modelitem of search='true'
     * @param isChildFlag
     */
    @Override
    protected void gValueOf_search(StringBuilder sb, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {

        {
            // Confirmation screens are always read-only, as are the "readonly" display type and
            // the display item's readonly flag. All of them render only the chosen content.
            String type = (ditem != null) ? ditem.getType() : "";
            boolean isReadOnlyFlag = false;
            if ("readonly".equals(type) || (ditem != null && ditem.getReadonly()) || AppSchemaUtil.isConfirm(presentation)) {
                isReadOnlyFlag = true;
            }
            if (isReadOnlyFlag) {
                gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
                return;
            }
        }

        // Mをリファレンスしているか調べます。リファレンスされている場合は
        // その対象のModelを返します。
        boolean isCondition = false;
        // refmodel is reused below for reload decisions and display-role-id checks; isCondition
        // affects naming.
        Model refmodel = null;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
            refmodel = (Model) _node;
            if ("condition".equals(refmodel.getType())) {
                isCondition = true;
            }
        }

        // The comment text comes from the resource manager and is written only without a template
        // manager.
        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.search")));
        }

        // The whole search widget is built into sb0 and output only in the final actionName
        // branch.
        StringBuilder sb0 = new StringBuilder();

        // searchのname属性値を作成
        String sname = this.createSelectName(ditem, sitem);
        // hiddenのname属性値を作成
        String vname = ((isChildFlag && !isCondition)) ? this.createValueOfName(ditem, sitem) : convertJavaVariableString(sname);
        // ラベルのid属性値とname属性値を作成
        String label_id = "";
        // Suffix for the suggest input's id, which must match "_displayed" lookups in the
        // generated clear and search scripts.
        String label_content = "";
        String label_content_displayed = "_displayed";
        // A null id means page level: ids use the match target and value name. A non-null id means
        // the item sits in a repeated row, so ids carry ${__position.count} to stay unique per
        // row.
        if (id == null) {
            id = getMatchTarget();
            label_id = createNameAttributeValue_id(id, vname);
            label_content = createNameAttributeValue_content(id, vname);
        } else {
            // The row-indexed value name is used for both the id element and the content element.
            label_id = createNameAttributeValue_id(getMatchTarget(), createValueOfName(ditem, sitem, "${__position.count}"));
            label_content = createNameAttributeValue_content(getMatchTarget(), createValueOfName(ditem, sitem, "${__position.count}"));
        }
        // If the item copies its content from another relation, the visible content comes from
        // that item, not from the selected row's content.
        String label_copyRolecontent = createNameAttributeValue_copyRolecontent(sitem);
        String sname_copyRolecontent = null;
        if (label_copyRolecontent != null) {
            // contentの値はcopyRolecontentで指定したリレーション情報から取得する
            label_content = label_copyRolecontent;
            // The copyRolecontent name is assumed non-null when the label was produced from it.
            String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
            // Only the part after the first "/" is used as the property to read; "rel/name"
            // becomes "name", and "name" stays "name".
            int ptr = copyRolecontentName.indexOf("/");
            sname_copyRolecontent = (ptr >= 0) ? copyRolecontentName.substring(ptr + 1) : copyRolecontentName;
        }

        // Page variables hold the chosen id and content. For sname s they are "_sId" and
        // "_sContent", converted by convertXslVariableString.
        String variableNameId = "_" + sname + "Id";
        String variableNameContent = "_" + sname + "Content";

        // Records the value name for this item so that gJavaScript_changeSelect_enabled can look
        // it up later through getXslName when it disables this search field.
        xslnman.addElementName(pmodel.getId(), pitem.getName(), vname);

        // Non-ref relations are used directly. A ref item falls back to the relation in the store
        // model that it points at.
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if (relation == null) {
            // An item with neither relation kind is a schema error: it is logged and nothing is
            // output.
            relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
            if (relation == null) {
                // The first message argument is null and the second is the item name.
                Object[] errobj = {null, sitem.getName()};
                logger.error(rman.getValue("value.null.relation", errobj));
                return;
            }
            // A ref relation with no matching relation in the store model ends generation
            // silently.
            relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
            if (relation == null) {
                return;
            }
        }

        // テンプレートに現在選択されている選択肢のidと名称を設定
        sb0.append("<c:set var=\"");
        // The id variable starts empty, so an item with nothing chosen posts an empty id.
        sb0.append(StringUtil.convertXslVariableString(variableNameId));
        sb0.append("\"/>");
        sb0.append("<c:set var=\"");
        sb0.append(StringUtil.convertXslVariableString(variableNameContent));
        // With copyRolecontent, content is set once from the copied item's current value. It is
        // not overwritten by the chosen row in the loop below.
        if (label_copyRolecontent != null) {
            sb0.append("\" ");
            // idの値はとりあえす同じとし、nameについて基底モデルの値と違うものを参照させるという動きにする
            sb0.append("value=\"${");
            // Reads "<id>.<copied property>.content" for the display text.
            sb0.append(convertELId(id) + ".");
            sb0.append(convertELProperty(sname_copyRolecontent));
            sb0.append(".content}");
        }
        sb0.append("\"/>");

        // 現在XMLに記述されている選択肢のIdからテンプレート上に表現する値を決定
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
        // Scans every option and copies the chosen one's id and content into the page variables.
        // If several are flagged chosen, the last one wins.
        sb0.append(convertELId(id) + "." + convertELProperty(sname));
        sb0.append("}\">");
        // Only entries flagged chosen update the variables.
        sb0.append("<c:if test=\"${c.choose == 'true'}\">");
        sb0.append("<c:set var=\"");
        sb0.append(StringUtil.convertXslVariableString(variableNameId));
        sb0.append("\" value=\"${c.id}");
        // The extra composite-key values are appended inside the EL value, so the id variable
        // holds the full key.
        gAppendCompositeKeyParameterInOnePart(sitem, sb0);
        sb0.append("\"/>");
        // Content is taken from the chosen row only when it is not supplied by copyRolecontent.
        if (label_copyRolecontent == null) {
            sb0.append("<c:set var=\"");
            sb0.append(StringUtil.convertXslVariableString(variableNameContent));
            sb0.append("\" value=\"${c.content}\"/>");
        }
        sb0.append("</c:if>");
        sb0.append("</c:forEach>");

        // テンプレート上に表現する情報を含む選択アイテムを変更可能なinput要素を描画
        String label_name = null;
        // This applies when the display item asks for a search relation type while the relation
        // itself is "check". The field name then embeds the chosen id.
        boolean isRelationTypeSearchAndCheck =
                ditem != null && "search".equals(ditem.getRelationtype()) && "check".equals(relation.getType());
        // For search-and-check, the hidden field is named "<target>/<value name>[<chosen
        // id>]/@id", in JavaScript-variable form, so the server receives the selection as an
        // indexed entry. Otherwise the name is the plain label id.
        if (isRelationTypeSearchAndCheck) {
            label_name = convertJavaVariableString(getMatchTarget() + "/");
            label_name += createValueOfName(ditem, sitem, "${__position.count}");
            label_name += convertJavaVariableString("[");
            label_name +="<c:out value=\"${";
            label_name += StringUtil.convertXslVariableString(variableNameId);
            label_name += "}\"/>";
            label_name += convertJavaVariableString("]/@id");
        } else {
            // The plain case posts under the same value as the element id.
            label_name = label_id;
        }

        // A container's read-only control applies to child items.
        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }


        // Display-role-id mode lets the user type the id directly. It is off for search-and-check
        // items.
        boolean isDisplayRoleid = ditem != null && !isRelationTypeSearchAndCheck && ditem.getDisplayRoleid();
        if (isDisplayRoleid) {
            // A role content that differs from the role id is logged as a mismatch, but generation
            // continues with the typed-id input.
            if (!relation.getRolecontent().equals(AppSchemaUtil.getRoleid(relation, project))) {
                Object[] errobj = {
                    presentation.getIdref(),
                    getName(ditem, pitem),
                    AppSchemaUtil.getRoleid(relation, project),
                    relation.getRolecontent()};
                logger.error(rman.getValue("xsl.search.displayRoleid.mismatch", errobj));
            }
        }
        // A read-only control on the container or on the item itself wraps the widget in a
        // c:choose that shows the chosen text when controlType is 'readonly'.
        boolean isControlTypeReadOnly = false;
        if ((control != null && "readonly".equals(control.getType())) ||
                (AppSchemaUtil.getControlTypeIsReadonly(pitem) != null)) {
            // The EL path of the item's value list is the base for the control-type expression.
            String tag_value = SourceGenerator.convertELId(id) + "." + SourceGenerator.convertELProperty(sname);
            String controlType_value = JspBodyGeneratorDisplayitem_update.createControlTypeValue(pitem, id, tag_value);
            // A dotted path points at a list, so the first element's controlType is used.
            if (controlType_value.indexOf(".") > 0) {
                controlType_value = controlType_value + "[0]";
            }
            isControlTypeReadOnly = true;
            // The c:choose opened here is closed only in the actionName branch, together with the
            // div and button.
            sb0.append("<c:choose>");
            sb0.append("<c:when test=\"${");
            sb0.append(controlType_value);
            sb0.append(".controlType == 'readonly'}\">");
            sb0.append("<c:out value=\"${");
            sb0.append(StringUtil.convertXslVariableString(variableNameContent));
            sb0.append("}\"/>");
            sb0.append("</c:when>");
            sb0.append("<c:otherwise>");
            isControlTypeReadOnly = true;
        }
        // The nowrap div keeps the id field, the content field and the search button on one line.
        // It is closed after the button.
        sb0.append("<div style=\"white-space: nowrap;\">");
        sb0.append("<input");
        // In display-role-id mode the id input is a visible text box, with size, maxlength,
        // autocomplete and IME settings from the display item. Otherwise it is a hidden text box
        // that only carries the id.
        if (isDisplayRoleid) {
            // The Dojo type depends on the referenced model and item; numeric ids may get a
            // different widget.
            sb0.append(getDisplayRoleidDojoType(refmodel, sitem)).append(gAttrTag("type", "text"));
            if (ditem != null) {
                if (ditem.getSize() > 0) {
                    sb0.append(gAttrTag("size", ditem.getSize()));
                }
                if (ditem.getMaxlength() > 0) {
                    sb0.append(gAttrTag("maxlength", ditem.getMaxlength()));
                }
                if (!ditem.getAutocomplete()) {
                    sb0.append(gAttrTag("autocomplete", "off"));
                }
                jspgen_ditem.gIMEStyle(ditem, sb0);
            }
        }
        else {
            // Hidden mode: the id is set by the search window or the suggest box, not by the user.
            sb0.append(gAttrTag("data-dojo-type", "wagby/TextBox")).append(gAttrTag("type", "hidden"));
        }
        // Name and id can differ: the name may carry the chosen-id path for search-and-check,
        // while the id stays label_id for script lookups.
        sb0.append(gAttrTag("name", label_name));
        sb0.append(gAttrTag("id", label_id));
        // The initial value is the chosen id computed in the loop above.
        sb0.append(gAttrTag("value", "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameId) + "}\"/>"));
        StringBuilder _onChange = new StringBuilder();
        // When the user types an id, onChange sets the global idElement and contentElement and
        // then calls the shared search function with an empty display string, so the page resolves
        // the rest.
        if (isDisplayRoleid) {
            // idElement and contentElement are page globals that the generated search function
            // reads.
            _onChange.append("idElement = '").append(label_id).append("'; ");
            _onChange.append("contentElement = '").append(label_content).append("'; ");
            // The function name is derived from the relation's role content, so items sharing a
            // role content share one function.
            _onChange.append(createJsFunctionName_search(relation.getRolecontent()));
            _onChange.append("(this.get('value'), '');");
            // Typed-id inputs can also be made read-only at run time. The helper's test is closed
            // right after the readonly attribute is added.
            boolean __isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0, false, true);
            if (__isControlTypeReadOnly) {
                sb0.append(gAttrTag("readonly", "readonly"));
                sb0.append("</c:if>");
            }
        }

        // The display item's own change code runs after the search call.
        _onChange.append(jspgen_ditem.gSetOnChangeEvent(ditem));

        // Collects Dojo widget properties and writes them as one data-dojo-props attribute.
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        if (_onChange.length() > 0) {
            scriptPropertyCreator.setProperty("onChange", _onChange.toString());
            // Pressing Enter (charOrCode 13) runs the same change logic at once, without waiting
            // for a blur.
            scriptPropertyCreator.setProperty("onKeyPress", "if (event.charOrCode === 13) { this.onChange(event); }");
        }
        // Numeric role ids get the number pattern '####'.
        if (isDisplayRoleidNumber(refmodel, sitem)) {
            scriptPropertyCreator.setProperty("constraints", "{pattern: '####'}");
        }
        if (!scriptPropertyCreator.isEmpty()) {
            sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        }

        sb0.append("/>");

        // These stay null unless a suggest list is found. _search_jsId being non-null later
        // selects the suggest markup instead of a plain read-only text box.
        String _search_jsId = null;
        String _search_url = null;
        String _suggestMethod = null;
        // Default suggest page size is 20, replaced only by a positive value on the target item.
        int _suggestPageSize = 20;
        String _search_searchAttr = null;
        String _search_onChange = null;
        String _search_onBlur = null;
        String _search_varname_flg_change = null;
        String _search_varname_flg_blur = null;
        {
            // Finds the item in the related model whose text is searched, namely the relation's
            // role content.
            Modelitem _targetitem = null;
            Model _rmodel = null;
            // Non-ref relations point straight at the related model.
            Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
            if (_sitem_rel != null) {
                _rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
                _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
            } else {
                // Ref items go through the item they refer to; if that item has its own relation,
                // the search follows it one more step.
                _sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
                if (_sitem_rel != null) {
                    _rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
                    // Resolution uses refmodel's id, so refmodel is expected to be present for ref
                    // items.
                    _targetitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, refmodel.getId(), sitem);
                    // A second relation found here replaces the first, and the model and target
                    // item are taken from it.
                    Relation _sitem_rel2 = AppSchemaUtil.getRelationTypeExceptRef(_targetitem);
                    if (_sitem_rel2 != null) {
                        _sitem_rel = _sitem_rel2;
                        _rmodel = (Model) _sitem_rel.getIdrefAsIRNode();
                        _targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
                    }
                }
            }
            // Suggest is offered only when the target item enables text search.
            if (_targetitem != null && _targetitem.getTextsearch()) {
                Action _rmodel_showListAction = null;
                Action[] _rmodel_showListActions =
                        AppSchemaUtil.getActionsByModelIdAndType(project, _rmodel.getId(), "showList");
                // Picks the first showList action of the related model whose id starts with
                // "searchList", which neither clears the page map nor shows a breadcrumb. That
                // action serves the JSON suggestions.
                for (Action _action : _rmodel_showListActions) {
                    // All three conditions must hold for an action to be chosen.
                    if (!_action.getIsClearPageMap() && !_action.getPankuzu() && _action.getId().startsWith("searchList")) {
                        // ページマップをクリアせず、パンくずも無い、名前がsearchListで始まるshowListを
                        // suggestの対象として使う。
                        _rmodel_showListAction = _action;
                        break;
                    }
                }
                // With no suitable action, the error is logged and the plain read-only text box is
                // used.
                if (_rmodel_showListAction == null) {
                    Object[] o = {_rmodel.getId()};
                    logger.error(rman.getValue("jsp.error.nosearchlist", o));
                } else {

                // Finds a ref-related item when both names are child parts, meaning the search
                // sits in a repeated row. The clear call then passes the row number.
                Modelitem __refitem = null;
                Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(smodel, sitem);
                if (refitems != null) {
                    for (int k = 0; k < refitems.length; k++) {
                        // The first matching related item is enough.
                        if (AppSchemaUtil.hasChildPart(sitem.getName()) &&
                                AppSchemaUtil.hasChildPart(refitems[k].getName())) {
                            __refitem = refitems[k];
                            break;
                        }
                    }
                }

                // For a related model "m", the store is "m_list" and it searches on the role
                // content attribute.
                _search_jsId = _rmodel.getId() + "_list";
                _search_searchAttr = _sitem_rel.getRolecontent();
                String doClearCode = null;
                // Matches the clear function name built by the clear-button and script-only paths,
                // so an emptied suggestion resets the item the same way.
                String functionName = "doClear" + JavaSourceGenerator.capFirst(convertJavaVariableString(createSelectName(ditem, sitem)));
                // The clear code copies the selected row's role-id attribute
                // (this.item.i.<roleid>) into the hidden id input; an empty id calls the clear
                // function. Inside rows the call also passes ${__position.count}.
                if (__refitem == null) {
                    // this.item is unset when the user clears the box, and the id then becomes ''.
                    doClearCode = "var id=(this.item) ? this.item.i." +
                            AppSchemaUtil.getRoleid(_sitem_rel, project) +
                            " : ''; dojo.byId('" + label_id + "').value=id; if (id=='') {" +
                            functionName + "(dojo.byId(this.id).form);}";
                } else {
                    // Same as above, with the row number as the clear function's second argument.
                    doClearCode = "var id=(this.item) ? this.item.i." +
                            AppSchemaUtil.getRoleid(_sitem_rel, project) +
                            " : ''; dojo.byId('" + label_id + "').value=id; if (id=='') {" +
                            functionName + "(dojo.byId(this.id).form,${__position.count});}";
                }
                // Chooses how the page reacts once a selection is settled.
                String update_code;
                // When a reload is needed, page-level items submit the form, while items in rows
                // refresh in place through updateContent(null, ...).
                if (AppSchemaUtil.needsReload(project, refmodel, sitem)) {
                    if (__refitem == null) {
                        // Page-level reload saves the scroll position, disables buttons and
                        // submits.
                        update_code = "setScrollPosition(this.id);buttonOff();dojo.byId(this.id).form.submit()";
                    } else {
                        // Row-level items update only their content.
                        update_code = "updateContent(null, dojo.byId('" + label_id + "'))";
                    }
                } else {
                    // Without a reload, updateContent is given the widget itself and the id input.
                    update_code = "updateContent(this, dojo.byId('" + label_id + "'))";
                }
                // Two page-global flags per item, named after label_id, track whether a change or
                // a blur happened first. The update then runs once, on the second event.
                _search_varname_flg_change = "flg_change_" + label_id;
                _search_varname_flg_blur = "flg_blur_" + label_id;
                // onChange runs the clear code first. If a blur already happened, it updates and
                // resets both flags; otherwise it only marks the change. For example, select then
                // tab: onChange sets the change flag, onBlur sees it, updates and resets.
                _search_onChange = doClearCode + " else if (" + _search_varname_flg_blur + ") {" +
                        update_code + ";" + _search_varname_flg_change + "=false;" + _search_varname_flg_blur +
                        "=false;} else {" + _search_varname_flg_change + "=true;}";
                // onBlur updates and resets when a change happened first. Otherwise it runs the
                // clear code and marks the blur, so a later onChange performs the update.
                _search_onBlur = "if (" + _search_varname_flg_change + ") {" +
                        update_code + ";" + _search_varname_flg_change + "=false;" + _search_varname_flg_blur +
                        "=false;} else {" + doClearCode + _search_varname_flg_blur + " = true;}";
                // The suggest method string is appended to the URL by the updateList helper.
                _suggestMethod = _targetitem.getTextsearchSuggestMethod();
                // Only a positive page size replaces the default 20.
                if (_targetitem.getTextsearchSuggestPageSize() > 0) {
                    _suggestPageSize = _targetitem.getTextsearchSuggestPageSize();
                }
                String suggestItemName = label_id;
                // For action id "searchListX", role content "name" and role id "id", the URL is
                // "searchListX.do?action_GetJson=&targetname=name&idname=id&TEXTSEARCH_SUGGEST_ITEMNAME=<label_id>&TEXTSEARCH_QMODE=index".
                _search_url = _rmodel_showListAction.getId() + ".do?action_GetJson=&targetname=" +
                        _search_searchAttr + "&idname=" +
                        AppSchemaUtil.getRoleid(_sitem_rel, project) +
                        "&TEXTSEARCH_SUGGEST_ITEMNAME=" + suggestItemName + "&TEXTSEARCH_QMODE=index";
                }
            }
        }

        // Suggest markup: a QueryReadStore fetches candidates and a FilteringSelectEx shows them.
        // The select's id is the content name plus "_displayed", the id the search and clear
        // scripts look up.
        if (_search_jsId != null) {
            sb0.append("<span");
            // The store is found by its jsId, which the select's store property names.
            sb0.append(gAttrTag("data-dojo-type", "dojox/data/QueryReadStore"));
            sb0.append(gAttrTag("jsId", _search_jsId));
            sb0.append(gAttrTag("url", _search_url + JspBodyGenerator_updateList.gValueOf_search_SetSuggestMethod(_suggestMethod)));
            sb0.append("></span>");
            sb0.append("<input");
            // required is false, so an empty suggestion is valid and is handled by the clear code.
            sb0.append(gAttrTag("data-dojo-type", "dijit/form/FilteringSelectEx"));
            sb0.append(gAttrTag("pageSize", Integer.toString(_suggestPageSize)));
            sb0.append(gAttrTag("required", "false"));
            // The posted content uses label_content, while the id adds "_displayed" so it does not
            // clash with the content element.
            sb0.append(gAttrTag("id", label_content + label_content_displayed));
            sb0.append(gAttrTag("name", label_content));
            sb0.append(gAttrTag("value", "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameContent) + "}\"/>"));
            if (ditem != null && ditem.getSize() > 0) {
                sb0.append(gAttrTag("style", "width: " + ditem.getSize() + "em;"));
            }
            if (ditem != null && ditem.getMaxlength() > 0) {
                sb0.append(gAttrTag("maxLength", ditem.getMaxlength()));
            }
            sb0.append(gAttrTag("autocomplete", "false"));
            // data-dojo-props is written by hand because the handlers contain quotes and code; the
            // attribute is closed after onBlur.
            sb0.append(" data-dojo-props=\" store: ").append(_search_jsId).append(", ");
            sb0.append("searchAttr: '").append(_search_searchAttr).append("', ");
            sb0.append("onChange: function(e) {").append(_search_onChange).append("}, ");
            sb0.append("onBlur: function(e) {").append(_search_onBlur).append("}\"");
            sb0.append("/>");

            sb0.append(CR);
            // Declares the two flag variables as page globals, initially false, for the handlers
            // above.
            sb0.append("<script type=\"text/javascript\">");
            sb0.append(CR);
            sb0.append("<!--");
            sb0.append(CR);
            // The variable names contain label_id, so each search item has its own pair.
            sb0.append("var " + _search_varname_flg_change + "=false;");
            sb0.append(CR);
            sb0.append("var " + _search_varname_flg_blur + "=false;");
            sb0.append(CR);
            sb0.append("-->");
            sb0.append(CR);
            sb0.append("</script>");
            sb0.append(CR);

            // Adds the suggest method selector for the same store and URL.
            JspBodyGenerator_updateList.gValue_search_SetSuggestRadioButtons(sb0, _search_jsId, _search_url, _suggestMethod);
        } else {
            // Without suggest, the content is a read-only text box filled from the page variable.
            // It is hidden when the user types the id instead.
            sb0.append("<input").append(gAttrTag("data-dojo-type", "wagby/TextBox")).append(gAttrTag("id", label_content)).append(gAttrTag("name", label_content));
            // In display-role-id mode the typed id is the visible field, so the content box is
            // hidden.
            if (isDisplayRoleid) {
                sb0.append(gAttrTag("type", "hidden"));
            }
            else {
                sb0.append(gAttrTag("type", "text"));
            }
            // The content cannot be edited; it changes only through the search window or script.
            sb0.append(gAttrTag("readonly", "readonly"));

            int _size = (ditem != null) ? ditem.getSize() : 0;
            if (_size > 0) {
                sb0.append(gAttrTag("size", Integer.toString(_size)));
            }
            // Only the display item's raw onChange is attached here, not the helper's combined
            // change code.
            String submitOnChange = (ditem != null && ditem.getOnChange() != null) ? ditem.getOnChange() : "";
            if (StringUtils.isNotBlank(submitOnChange)) {
                sb0.append(gAttrTag("onChange", submitOnChange));
            }
            sb0.append(gAttrTag("value", "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameContent) + "}\"/>"));
            sb0.append("/>");
        }

        String label = null;
        if (pitem != null) {
            label = pitem.getLabel();
            if (label == null || label.length() == 0) {
                label = pitem.getName();
            }
            if (label == null || label.length() == 0) {
                label = getName(ditem, pitem);
            }
        }

        // A display item supplies the action name, which may be empty. With no display item, it
        // defaults to "searchList" + capFirst(relation idref).
        String actionName = null;
        if (ditem != null) {
            actionName = ditem.getAction();
        } else if (relation != null) {
            // For a related model id "customer" this gives "searchList" + capFirst("customer").
            actionName = "searchList" + SourceGenerator.capFirst(relation.getIdref());
        }
        // Without an action name, the error is logged and the built fragment is never output.
        if (actionName != null && actionName.length() != 0) {
            // The helper may open a run-time read-only test around the button.
            jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0);

            // A hidden search button is wrapped in c:if test="false". The server never renders it,
            // but the tag structure stays the same.
            boolean isInvisible = false;
            if (ditem != null && !ditem.getActionbuttonvisible()) {
                sb0.append("<c:if test=\"false\">");
                isInvisible = true;
            }
            // The search button's id and name are "btn_<label_id>";
            // gJavaScript_changeSelect_enabled disables it by that name.
            sb0.append("<button").append(gAttrTag("data-dojo-type", "dojox/mobile/Button"))
                    .append(gAttrTag("type", "button"))
                    .append(gAttrTag("id", "btn_" + label_id))
                    .append(gAttrTag("name", "btn_" + label_id))
                    .append(gAttrTag("style", "height: auto;"))
                    .append(">");
            // A custom label gets its own resource key; otherwise the common search link text is
            // used.
            String actionbuttonlabel = (ditem != null) ? ditem.getActionbuttonlabel() : null;
            String actionbuttonlabel_key = null;
            if (actionbuttonlabel != null && actionbuttonlabel.length() != 0) {
                actionbuttonlabel_key = createResourceKey(actionbuttonlabel);
                JFCAppResourceGenerator.put(actionbuttonlabel_key, actionbuttonlabel);
            } else {
                actionbuttonlabel_key = "__jfc_common.search.link";
            }
            sb0.append(this.createRValueStatement(actionbuttonlabel_key));
            sb0.append("</button>");
            // Closes the nowrap div opened before the id input.
            sb0.append("</div>");
            if (isInvisible) {
                sb0.append("</c:if>");
            }
            // Closes the read-only control wrappers in reverse order: the inner c:if, then the
            // otherwise branch and the choose opened for the read-only display.
            if (isControlTypeReadOnly) {
                sb0.append("</c:if>");
                sb0.append("</c:otherwise>");
                sb0.append("</c:choose>");
            }

            // JavaScript intenal function code: search window
            String functionName = "openSearchWindow";
            // checkForDuplicateJavaScriptFunction is true when the name already exists, so the
            // code is added only the first time.
            if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
                jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_openSearchWindow());
            }
            // JavaScript intenal function code: getSearchListTarget
            functionName = "getSearchListTarget";
            if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
                jsman.addJavaScriptFunctionCode(functionName, gJavaScript_getSearchListTarget());
            }

            // JavaScript intenal function code: search
            functionName = createJsFunctionName_search(relation.getRolecontent());
            // Only the first item with this role content creates the base function.
            if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
                jsman.addJavaScriptFunctionCode(functionName,
                        gJavaScript_search(id, vname, functionName, sitem));
            }
            // Search-and-check items add, after the append marker, a rename of the id field that
            // includes the chosen value.
            if (isRelationTypeSearchAndCheck) {
                String js = jsman.getJavaScriptFunctionCode(functionName);
                jsman.addJavaScriptFunctionCode(functionName,
                        appendSearchAndCheckProcess_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
            }
            // The page model's referenced Model decides reload and update behaviour.
            IRNode _irNode = pmodel.getIdrefAsIRNode();
            Model _smodel = null;
            if (_irNode != null && _irNode instanceof Model) {
                _smodel = (Model) _irNode;
            }
            // If the display item's change code already submits, the function's own submit tail is
            // left untouched.
            String _onchange = jspgen_ditem.gSetOnChangeEvent(ditem);
            boolean needsReload = false;
            if (StringUtils.isNotBlank(_onchange) && StringUtils.contains(_onchange, "submit")) {
                needsReload = true;
            }
            // Otherwise, either an in-place update replaces the submit or the submit is skipped
            // entirely for this item.
            if (!needsReload) {
                // Items that use updateContent call updateContent_searchWindow and return before
                // the submit lines.
                if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, _smodel, sitem)) {
                    String js = jsman.getJavaScriptFunctionCode(functionName);
                    jsman.addJavaScriptFunctionCode(functionName,
                            appendSubmitCode_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
                } else if (!AppSchemaUtil.needsReload(project, _smodel, sitem)) {
                    // Items that need no reload return before the submit lines, so the selection
                    // is only written into the form.
                    String js = jsman.getJavaScriptFunctionCode(functionName);
                    jsman.addJavaScriptFunctionCode(functionName,
                            appendSkipSubmitCode_in_gJavaScript_search(js, label_id));
                }
            }

            // The in-place update helper is registered whenever such an item is generated, without
            // a duplicate check.
            functionName = "updateContent_searchWindow";
            // The condition here is the same one that decided the splice above.
            if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, _smodel, sitem)) {
                jsman.addJavaScriptFunctionCode(functionName,
                        gJavaScript_updateContent_searchWindow(id, vname, functionName));
            }

            // 以下searchCancel用の処理
            addCancelOfConstraintElement(sitem, label_id, pitem, ditem);

            // Output happens only in this branch, under the usual item key.
            if (tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
                sb.append(sb0.toString());
            } else {
                insertWagbyCommentInTemplate(sb0);
                tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
            }

        } else {
            // Arguments are the presentation idref and the item name, for the "action name
            // missing" message.
            Object[] errobj = {presentation.getIdref(), getName(ditem, pitem)};
            logger.error(rman.getValue("xsl.search.actionname.null", errobj));
        }


    }

	/**
	 * Short form with no data item and no id; both are filled from defaults below.
	 */
	protected void gValueOf_combo_readonly(StringBuilder sb,
			Displayitem ditem, Modelitem pitem) {

		// Passing null for sitem reaches gHiddenElementConsideringCompositeKey with a null item.
		gValueOf_combo_readonly(sb, ditem, null, pitem, null, false);
	}

	/**
	 * Shows the chosen entry as text in a div and posts its key in hidden inputs. When nothing is
	 * chosen it writes an empty div, so scripts always find the content node.
	 */
	protected void gValueOf_combo_readonly(StringBuilder sb,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {

		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo.readonly")));
		}

		// The select name is both the list path and the loop variable name.
		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget();
		}

		String name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);

		StringBuilder html = new StringBuilder();

		//選択項目を見つけて表示
		html.append("<c:set var=\"isChoose\" value=\"${false}\"/>");
		// The loop variable is named after sname itself, so EL inside the loop refers to each row
		// by that name.
		html.append("<c:forEach var=\"" + sname + "\" items=\"${");
		html.append(convertELId(id) + "." + convertELProperty(sname));
		html.append("}\">");
		// Only rows flagged chosen are shown. The isChoose flag records whether any row was
		// chosen.
		html.append("<c:if test=\"${");
		html.append(sname);
		html.append(".choose == true}\">");
		html.append("<c:set var=\"isChoose\" value=\"${true}\"/>");
		html.append("<div");
		// The "content_<labelid>" id is given only to non-child items. clearHtmlValue finds this
		// div by that id when a related item is cleared.
		if (!AppSchemaUtil.hasChildPart(sname)) {
			html.append(gAttrTag("id","content_"+labelid));
		}
		// The div also carries the name attribute.
		html.append(gAttrTag("name",labelid));
		html.append(">");
		html.append("<c:out value=\"${");
		html.append(sname + ".content}\"/>");
		html.append("</div>");
		// Hidden inputs post the chosen row's full key, so a read-only display still submits the
		// current selection.
		gHiddenElementConsideringCompositeKey(labelid,sitem,html);
		html.append("</c:if>");
		html.append("</c:forEach>");

		//選択項目が無い場合
		html.append("<c:if test=\"${isChoose == false}\">");
		// Same id rule as the chosen case.
		html.append("<div");
		if (!AppSchemaUtil.hasChildPart(sname)) {
			html.append(gAttrTag("id","content_"+labelid));
		}
		html.append(gAttrTag("name",labelid));
		html.append(">");
		html.append("</div>");
		html.append("</c:if>");

		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem,pitem),html);
			sb.append(html.toString());
		} else {
			insertWagbyCommentInTemplate(html);
			tplman.addContent(getMatchTarget() + "." + getName(ditem,pitem),html.toString());
		}
	}

	//デュアルインプットを生成(編集表示)
	@Override
	protected void gValueOf_dualinput(StringBuilder sb,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {

		// Read-only dual inputs show only the chosen text.
		String type = (ditem != null) ? ditem.getType() : "";
		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type) == true || (ditem != null && ditem.getReadonly())) {
			//読み取り専用
			isReadOnlyFlag = true;
		}
		// The read-only variant handles its own output and key.
		if (isReadOnlyFlag) {
			gValueOf_dualinput_readonly(sb,ditem,sitem,pitem,id,isChildFlag);
			return;
		}

		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
		}

		StringBuilder html = new StringBuilder();

		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget();
		}

		String name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);

		//コンテナ項目の読み取り専用制御を取得
		Control control = null;
		// Child items inherit the container's read-only control.
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}

		// The helper may open a run-time test that lets the select appear only while the item is
		// editable.
		boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(
				false, id , sname, pitem, control, true, html);

		//セレクトリストを表示
		html.append("<select data-dojo-type=\"dijit/form/Select\"");
		// The select's id and name are the item's name attribute.
		html.append(gAttrTag("id",labelid));
		html.append(gAttrTag("name",labelid));

		StringBuilder code = new StringBuilder();

		code.append(jspgen_ditem.gSetOnChangeEvent(ditem));
		// Change code is attached only when the display item defines some.
		if (code.length() > 0) {
			html.append(gAttrTag("onChange", code.toString()));
		}
		html.append(">");

		// Options list every entry with its id, and the chosen one is preselected. Unlike combos,
		// there is no noId check and no composite-key suffix.
		html.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
		html.append(convertELId(id) + ".");
		html.append(convertELProperty(sname));
		html.append("}\">");
		html.append("<option ");
		// The value is the plain id.
		html.append("value=\"<c:out value=\"${c.id}\"/>\" ");
		html.append("<c:if test=\"${c.choose == 'true'}\">");
		html.append("selected=\"selected\"");
		html.append("</c:if>");
		html.append("><c:out value=\"${c.content}\"/>");
		html.append("</option>");
		html.append("</c:forEach>");

		html.append("</select>");

		//読み取り専用時の表示
		if (isControlTypeReadOnly) {
			// Closes the editable test, then opens the read-only one, which shows the chosen text.
			html.append("</c:if>");
			// The extra flags select the helper's read-only form of the test.
			jspgen_ditem.gAppendControl_before_half(
					false, id , sname, pitem, control, true, html, false, true);

			html.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
			html.append(convertELId(id) + ".");
			html.append(convertELProperty(sname));
			html.append("}\">");
			html.append("<c:if test=\"${c.choose == 'true'}\">");
			html.append("<c:out value=\"${c.content}\"/>");
			html.append("</c:if>");
			html.append("</c:forEach>");
			html.append("</c:if>");
		}

		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem,pitem), html);
			sb.append(html.toString());
		} else {
			insertWagbyCommentInTemplate(html);
			tplman.addContent(getMatchTarget() + "." + getName(ditem,pitem),html.toString());
		}
	}

	/**
	 * Writes only the chosen entries' content as text, with no inputs, so nothing is posted for
	 * this item.
	 */
	protected void gValueOf_dualinput_readonly(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {

		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput.readonly")));
		}

		StringBuilder html = new StringBuilder();

		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget();
		}

		// Unlike most paths, the id is used in the EL path without convertELId.
		html.append("<c:forEach var=\"_d\" items=\"${");
		html.append(id);
		html.append(".");
		html.append(convertELProperty(sname));
		html.append("}\">");
		html.append("<c:if test=\"${_d.choose == 'true'}\">");
		html.append("<c:out value=\"${_d.content}\"/>");
		html.append("</c:if>");
		html.append("</c:forEach>");

		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem,pitem), html);
			sb.append(html.toString());
		} else {
			insertWagbyCommentInTemplate(html);
			tplman.addContent(getMatchTarget() + "." + getName(ditem,pitem),html.toString());
		}
	}

	//チェックボックスを生成(編集表示)
	@Override
	protected void gValueOf_check(StringBuilder sb,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {

		// Read-only checkboxes are rendered by gValueOf_check_readonly.
		String type = (ditem != null) ? ditem.getType() : "";
		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type) == true || (ditem != null && ditem.getReadonly())) {
			//読み取り専用
			isReadOnlyFlag = true;
		}
		if (isReadOnlyFlag) {
			gValueOf_check_readonly(sb,ditem,sitem,pitem,id,isChildFlag);
			return;
		}

		// The select name is the path to the option list.
		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget();
		}

		String name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);
		String labelid_header = AppSchemaUtil.createNameAttribute_header(name, pmodel);
		// For relations to composite-key models, each checkbox's id and name get the extra key
		// parts as an indexed suffix. That suffix contains EL, so it is evaluated per option
		// inside the loop.
		Relation rel = AppSchemaUtil.getRelation(sitem);
		if (rel != null) {
			Model rmodel = (Model)rel.getIdrefAsIRNode();
			PrimaryKey[] rPkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
			// Only keys with more than one column need the suffix.
			if (rPkeys != null && rPkeys.length > 1) {
				StringBuilder sb_labelid = new StringBuilder(labelid);
				// The suffix is appended to a copy of labelid, then replaces it.
				gAppendCompositeKeyParameter4Label(sitem, sb_labelid);
				labelid = sb_labelid.toString();

				StringBuilder sb_labelid_header = new StringBuilder(labelid_header);
				gAppendCompositeKeyParameter4Label(sitem, sb_labelid_header);
				labelid_header = sb_labelid_header.toString();
			}
		}

		// Finds whether another item in the referenced model is restricted by this one. If so,
		// changing a checkbox must submit so the dependent list is refreshed.
		Model refmodel = null;
		String actionname = null;
		refmodel = (Model)pmodel.getIdrefAsIRNode();
		if (refmodel != null) {
			// ret[0] is the action name, null when nothing depends on this item.
			String[] ret =  getRefbuttonName(refmodel,pitem,sb);

			if (ret != null) {
				actionname = ret[0];
			}
		}

		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
		}
		StringBuilder html = new StringBuilder();

		//コンテナ項目の読み取り専用制御を取得
		Control control = null;
		// Child items inherit the container's read-only control.
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}
		// The "choose" variant opens c:choose/c:when. When it reports true, the read-only
		// rendering becomes the otherwise branch below.
		boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half_choose(
				false, id , sname, pitem, control, true, html);

		// Closure-table mode lays options out in table cells; it is off in this class.
		if(this.isClosureTable()){
			html.append("<table style=\"border-spacing:0px\"><tr>");
		}
		// Options float left in one div, cleared afterwards so following content starts below.
		html.append("<div style=\"float: left; text-align: left;\">")
		.append("<c:forEach var=\"c\" varStatus=\"__pos\" ")
		.append("items=\"${")
		.append(convertELId(id))
		.append(".")
		.append(convertELProperty(sname))
		.append("}\">");

		// Entries without an id, such as a "no selection" placeholder, get no checkbox.
		html.append("<c:if test=\"${!c.noId}\">");

		if(this.isClosureTable()){
			html.append("<td style=\"");
			if(ditem.getNowrap()) html.append("white-space: nowrap; word-wrap: normal;");
			html.append("border:0px;\">");
		}

		//span
		//レイアウトの調整を可能とする
		if (getSpanClassForCheckItem() != null) {
			// A span class from a subclass replaces the default padded span and its style.
			html.append("<span class=\""+getSpanClassForCheckItem()+"\">");
		} else {
			// The default span pads options apart and adds the display item's style, if any.
			html.append("<span class=\"plain\" style=\"padding-right: 10px");
			String style = createStyle(
					pmodel, ditem, getActionType());
			if (StringUtils.isNotBlank(style)) {
				html.append(";").append(style);
			}
			html.append(";\">");
		}

		//input
		StringBuilder code = new StringBuilder();

		code.append(jspgen_ditem.gSetOnChangeEvent(ditem));

		// A dependent item makes a change submit the form. Condition models switch to the Refresh
		// action first.
		if (actionname != null) {
			code.append("setScrollPosition(this.id);");
			// refmodel is non-null here because actionname is only set when it exists.
			if ("condition".equals(refmodel.getType())) {
				code.append("this.form.SENDACTION.name='action_Refresh';");
			}
			code.append("buttonOff();dojo.byId(this.id).form.submit();");
		}

		StringBuilder inputHtml = new StringBuilder();
		// Each checkbox records the scroll position on focus, so a submit returns to the same
		// spot.
		inputHtml.append("<input")
			.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"))
			.append(gAttrTag("type", "checkbox"))
			.append(gAttrTag("id",labelid))
			.append(gAttrTag("name",labelid))
			.append(gAttrTag("onFocus","setScrollPosition(this.id);"));
		if (code.length() > 0) {
			inputHtml.append(gAttrTag("onChange", code.toString()));
		}
		// The value is the option id followed by any composite-key parts.
		inputHtml .append(" value=\"<c:out value=\"${c.id}\"/>");
		// Extra key parts are appended inside the quoted value.
		gAppendCompositeKeyParameter(sitem, inputHtml);
		inputHtml.append("\" ")
			.append("<c:if test=\"${c.choose == 'true'}\">")
			.append(gAttrTag("checked", "checked"))
			.append("</c:if>")
			.append("/>")
			.append("<c:out value=\"${c.content}\"/>");

		// The checkbox and its text are wrapped in a label for the checkbox's id.
		gLabel(html, labelid, inputHtml.toString());
		//span end
		html.append("</span>");
		if(this.isClosureTable()) html.append("</td>");

		html.append("</c:if>");

		//列数の指定が無い場合は4列
		int size = (ditem != null) ? ditem.getColumnsize() : 0;
		// Without a configured column size, rows break every 4 options; this matters only in
		// closure-table mode.
		if (size == 0) size = 4;
		if(this.isClosureTable()){
			// Every size options a row is closed and a new one opened. The tags are written
			// through c:out with escapeXml false, so they come out as raw markup from inside the
			// c:if.
			html.append("<c:if test=\"${__pos.count % ")
				.append(size).append(" == 0}\">")
				.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>")
				.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>")
				.append("</c:if>");
		}

		// Closes the loop and the floating div, then clears the float.
		html.append("</c:forEach>")
			.append("</div>")
			.append("<div style=\"clear: both;\"></div>");
		if(this.isClosureTable()){
			html.append("</tr></table>");
		}

		// Read-only alternative: the read-only renderer writes straight into html, with no block
		// tag of its own, as the otherwise branch.
		if (isControlTypeReadOnly) {
			html.append("</c:when>")
				.append("<c:otherwise>");
			// Passing false for the block-tag flag makes the read-only renderer append its markup
			// directly into html.
			gValueOf_check_readonly(
					html, ditem, sitem, pitem, id, isChildFlag,false, isControlTypeReadOnly);
			html.append("</c:otherwise>")
				.append("</c:choose>");
		}

		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem,pitem), html);
			sb.append(html.toString());
		} else {
			insertWagbyCommentInTemplate(html);
			tplman.addContent(getMatchTarget() + "." + getName(ditem,pitem),html.toString());
		}
	}
	/**
	 * Default form: output gets its own block tag or template entry.
	 */
	protected void gValueOf_check_readonly(StringBuilder sb,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {

		// The last flag is passed as false.
		gValueOf_check_readonly(sb,ditem,sitem,pitem,id,isChildFlag,true,false);
	}

	/**
	 * Lets callers choose whether the fragment is wrapped and stored, or appended as is.
	 */
	protected void gValueOf_check_readonly(StringBuilder sb,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag,
			boolean doCallInsertWagbyBlockTagFlag) {

		gValueOf_check_readonly(sb,ditem,sitem,pitem,id,isChildFlag,
				doCallInsertWagbyBlockTagFlag, false);
	}

	/**
	 * Shows chosen options as check images plus text and posts their keys in hidden inputs. With
	 * displaynotcheckeditem it shows every non-empty option, marking unchosen ones with the
	 * unchecked image.
	 */
	protected void gValueOf_check_readonly(StringBuilder sb,
			Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag,
			boolean doCallInsertWagbyBlockTagFlag, boolean isControlTypeReadOnly) {

		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
		}

		StringBuilder html = new StringBuilder();

		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget();
		}

		String name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);

		// In closure-table mode a separate counter (__cnt) drives row breaks, because filtered-out
		// options still advance __pos.count.
		if(this.isClosureTable()){
			html.append("<table style=\"border-spacing:0px\">");
			html.append("<tr>");
			// The counter starts at 0 and grows only for options that are displayed.
			html.append("<c:set var=\"__cnt\" value=\"0\"/>");
		}
		// Loops over every option in the item's list.
		html.append("<c:forEach var=\"c\" varStatus=\"__pos\" ")
			.append("items=\"${" + convertELId(id) + ".");
		html.append(convertELProperty(sname));
		html.append("}\">");

		// Only non-ref relations can ask to show unchecked options.
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		// With no relation, only chosen options are shown.
		boolean displaynotcheckeditem = (relation != null) ? relation.getDisplaynotcheckeditem() : false;

		// Empty-content options are always skipped, and unchosen ones are skipped unless
		// displaynotcheckeditem is set.
		html.append("<c:if test=\"${fn:length(c.content) > 0");
		// Without displaynotcheckeditem, only chosen options reach the markup inside this test.
		if (displaynotcheckeditem == false) {
			html.append(" and c.choose == 'true'");
		}
		html.append("}\">");

		if(this.isClosureTable()){
			html.append("<td ");

			html.append("style=\"");
			if(ditem.getNowrap()) html.append("white-space: nowrap; word-wrap: normal;");
			html.append("border:0px;\">");
		}

		html.append("<span class=\"plain\" style=\"padding-right: 10px;\">");

		// When all options are shown, chosen and unchosen ones need different markup.
		if (displaynotcheckeditem) {
			html.append("<c:choose>")
			.append("<c:when test=\"${c.choose == 'true'}\">");
		}

		//hidden
		html.append("<input").append(gAttrTag("type", "hidden")).append(gAttrTag("name",labelid));
		// The hidden input sits inside the chosen branch, so only chosen keys are posted.
		StringBuilder sb_action = new StringBuilder();
		gAppendCompositeKeyParameter(sitem, sb_action);
		// The hidden value is the id followed by the extra composite-key parts.
		html.append(gAttrTag("value", "<c:out value=\"${c.id}\"/>" + sb_action.toString()));
		html.append("/>");

		//image
		html.append("<img").append(gAttrTag("src", "img/check_Y.gif")).append(gAttrTag("style", "vertical-align:middle;padding-right:2px;")).append("/>");

		if (displaynotcheckeditem) {
			html.append("</c:when>")
			.append("<c:otherwise>");

			//image
			html.append("<img").append(gAttrTag("src", "img/check_N.gif")).append(gAttrTag("style", "vertical-align:middle;padding-right:2px;")).append("/>");

			html.append("</c:otherwise>")
			.append("</c:choose>");
		}

		// The option text follows the image in either case.
		html.append("<c:out value=\"${c.content}\"/>");
		html.append("</span>");
		if(this.isClosureTable()) html.append("</td>");

		//列数の指定が無い場合は4列
		int size = (ditem != null) ? ditem.getColumnsize() : 0;
		// Default of 4 columns, as in the editable version.
		if (size == 0) size = 4;
		if(this.isClosureTable()){
			// The counter is increased only for displayed options, so row breaks fall after every
			// size shown options.
			html.append("<c:set var=\"__cnt\" value=\"${__cnt+1}\"/>");
			html.append("<c:if test=\"${__cnt % ");
			html.append(size);
			html.append(" == 0}\">");
			html.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
			html.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
			html.append("</c:if>");
		}

		html.append("</c:if>");
		html.append("</c:forEach>");

		if(this.isClosureTable()){
			html.append("</tr>");
			html.append("</table>");
		}

		// In embedded mode the markup goes straight into the caller's buffer and the method
		// returns before any wrapping or storing.
		if (doCallInsertWagbyBlockTagFlag == false) {
			sb.append(html.toString());
			return;
		}

		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem,pitem), html);
			sb.append(html.toString());
		} else {
			insertWagbyCommentInTemplate(html);
			tplman.addContent(getMatchTarget() + "." + getName(ditem,pitem),html.toString());
		}
	}

    /**
     * Editable radio group. Read-only radios reuse the combo read-only display, which shows the
     * chosen text and posts the key.
     */
    @Override
    protected void gValueOf_radio(StringBuilder sb, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
        // A null display item gives "".
        String type = ditem != null ? ditem.getType() : "";
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
            isReadOnlyFlag = true;
        }

        // Read-only radios post their key through that read-only display's hidden inputs.
        if (isReadOnlyFlag) {
            gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
            return;
        }

        // Condition models keep flat value names.
        boolean isCondition = false;
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model) {
            if ("condition".equals(((Model) _node).getType())) {
                isCondition = true;
            }
        }

        // Child items in ordinary models use the group item's value name; others use the select
        // name in variable form.
        String sname = createSelectName(ditem, sitem);
        String vname = (isChildFlag && !isCondition)
                ? createValueOfName(ditem, pitem)
                : convertJavaVariableString(sname);

        // Base of each radio's id; the option id is appended below.
        String labelid_use_index = "";

        // At page level the id base is the name attribute of the value name. Inside rows it
        // carries ${__position.count}.
        if (id == null) {
            id = getMatchTarget();
            labelid_use_index = createNameAttributeValue(id, vname);
        }
        else {
            // Row-level ids use the match target and the row-indexed name.
            labelid_use_index = createNameAttributeValue_id(getMatchTarget(),
                    createValueOfName(ditem, sitem, "${__position.count}"));
        }

        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name,
                pmodel);

        // リレーションシップの場合にはlabelidにパラメータが必要な場合があるので追加
        StringBuilder sb_labelid_use_index = new StringBuilder();
        // Each radio's id becomes "<base>[<escaped option id>]/@id", so ids are unique per option
        // while the name stays shared within the group.
        sb_labelid_use_index.append(labelid_use_index);
        sb_labelid_use_index.append(convertJavaVariableString("["));
        sb_labelid_use_index.append("${fn:escapeXml(c.id)}");
        sb_labelid_use_index.append(convertJavaVariableString("]/@id"));
        // For composite-key relations the remaining key parts are added to the id.
        Relation rel = AppSchemaUtil.getRelation(sitem);
        if (rel != null) {
            Model _rmodel = (Model) rel.getIdrefAsIRNode();
            PrimaryKey[] _r_pkeys = AppSchemaUtil
                    .getPrimaryKeyConsideringCompositeKey(_rmodel, project);
            // Only keys with more than one column get the suffix.
            if (_r_pkeys != null && _r_pkeys.length > 1) {
                gAppendCompositeKeyParameter4Label(sitem,
                    sb_labelid_use_index);
            }
        }
        // The finished id is evaluated per option inside the loop.
        labelid_use_index = sb_labelid_use_index.toString();

        // actionname is never assigned in this method.
        String actionname = null;
        Model refmodel = null;
        IRNode _irNode = pmodel.getIdrefAsIRNode();
        if (_irNode != null && _irNode instanceof Model) {
            refmodel = (Model) _irNode;
        }
        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
        }

        StringBuilder sbContent = new StringBuilder();

        // Child items inherit the container's read-only control.
        Control control = null;
        if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            String pname = AppSchemaUtil.getParentPart(pitem.getName());
            Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(container);
        }

        // The "choose" variant opens c:choose/c:when for the editable case; the read-only
        // alternative follows later.
        boolean isControlTypeReadOnly_choose = jspgen_ditem
                .gAppendControl_before_half_choose(false, id, sname,
                    pitem, control, true, sbContent);

        // A page variable "__<page model id>_<sname>_selected" is set when any option has content.
        // For example, model "order" and sname "status" give "__order_status_selected". The group
        // is drawn only when at least one option has a label.
        String _isSelected_varname = "__"+pmodel.getId() +"_"+ sname + "_selected";
        // The first loop sets the flag; the test that opens right after it wraps the whole group.
        sbContent.append("<c:forEach var=\"c\" varStatus=\"__pos\" ").append( "items=\"${" ).append(
            convertELId( id )).append(".").append(convertELProperty( sname )).append( "}\">" ).append(
            "<c:if test=\"${fn:length(c.content) > 0}\">" ).
            append( "<c:set var=\""+_isSelected_varname+"\" value=\"true\"/>" ).
            append( "</c:if>" ).append(
            "</c:forEach>" ).append(
                "<c:if test=\"${"+_isSelected_varname+"}\">" );

        // The second loop draws the radios.
        sbContent.append("<div style=\"float: left; text-align: left;\">")
            .append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${").
            append(id).append(".").append(convertELProperty(sname)).append(
                    "}\">");

        // A span class from a subclass replaces the default padded span.
        if(getSpanClassForRadioItem() != null) {
            sbContent.append("<span class=\""+getSpanClassForRadioItem()+"\">");
        }
        else {
            sbContent.append("<span class=\"plain\" style=\"padding-right: 10px");
            String style = createStyle(pmodel, ditem, getActionType());
            if(StringUtils.isNotBlank(style)){
                sbContent.append(";").append(style);
            }
            sbContent.append(";\">");
        }

        // As with combos, dependent items reload the page after a change, and condition models use
        // the Refresh action.
        StringBuilder code = new StringBuilder();
        code.append( jspgen_ditem.gSetOnChangeEvent(ditem) );
        // refmodel can be null when the page model's idref is not a Model.
        if (AppSchemaUtil.needsReload(project, refmodel, sitem)) {
            code.append("setScrollPosition(this.id);");

            if ("condition".equals(refmodel.getType())) {
                code.append("this.form.SENDACTION.name='action_Refresh';");
            }
            code.append( "buttonOff();this.form.submit();" );
        }

        // The shared name groups the radios; the per-option id links each to its label.
        StringBuilder sbInput = new StringBuilder();
        // Focus records the scroll position for after a reload.
        sbInput.append( "<input" ).append(gAttrTag("data-dojo-type", "dijit/form/RadioButton")).append(
                gAttrTag("type", "radio" )).append(
                        gAttrTag("id", labelid_use_index)).append(
                                gAttrTag("name", labelid)).append(
                                        gAttrTag("onFocus", "setScrollPosition(this.id);"));
        if (code.length() > 0) {
            sbInput.append(gAttrTag("onChange", code.toString()));
        }

        // The extra composite-key parts follow the id in the value.
        StringBuilder sbValueParam = new StringBuilder();
        gAppendCompositeKeyParameter(sitem, sbValueParam);
        // Placeholder entries with noId post an empty value. The chosen entry is checked.
        sbInput.append(gAttrTag("value",
            "<c:if test=\"${!c.noId}\"><c:out value=\"${c.id}\"/>"
                    + sbValueParam+"</c:if>")).append(
                    " <c:if test=\"${c.choose == 'true'}\">").append(
                            gAttrTag("checked",
                                    "checked")).append("</c:if>").append("/>").append(
                                            "<c:out value=\"${c.content}\"/>");
        // The label makes the option text clickable and targets the radio's unique id.
        gLabel(sbContent, labelid_use_index, sbInput.toString());

        sbContent.append("</span>");
        // Unlike checkboxes there is no default here: a size of 0 means no line breaks.
        int size = ditem != null ? ditem.getColumnsize() : 0;
        // Line breaks need both the column-size check enabled (true here) and a positive size.
        if (isAvailableColumnSizeCheck() && size > 0) {
            sbContent.append("<c:if test=\"${__pos.count % ").append(size).append(
                    " == 0}\">").append("<br/>").append("</c:if>");
        }

        sbContent.append("</c:forEach>")
            .append("</div>").append("<div style=\"clear: both;\"></div>");

        // Closes the "has any labelled option" test.
        sbContent.append( "</c:if>" );
        // Read-only alternative used when the run-time control says read-only.
        if( isControlTypeReadOnly_choose ) {
            sbContent.append( "</c:when>" );
            sbContent.append( "<c:otherwise>" );
            // relationshipかつdisplaynotcheckeditem(選択されていない項目を表示するかどうか)=ONの場合
            // 読み取り専用にしてすべての値を表示
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef( sitem );
            // With displaynotcheckeditem, every option is drawn as a disabled radio, so the full
            // choice list is visible. Otherwise only the chosen text is shown.
            if (relation != null && relation.getDisplaynotcheckeditem()) {
                sbContent.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${").
                    append(id).append(".").append(convertELProperty(sname)).append(
                    "}\">");
                if(getSpanClassForRadioItem() != null) {
                    sbContent.append("<span class=\""+getSpanClassForRadioItem()+"\">");
                }
                // The disabled radios keep the same name and ids as the editable ones.
                sbContent.append("<input").
                    append(gAttrTag("type", "radio")).
                    append(gAttrTag("name", labelid)).
                    append(gAttrTag("id", labelid_use_index));
                sbValueParam = new StringBuilder();
                gAppendCompositeKeyParameter(sitem, sbValueParam);
                sbContent.append(gAttrTag("value",
                    "<c:if test=\"${!c.noId}\"><c:out value=\"${c.id}\"/>"
                            + sbValueParam+"</c:if>")).
                    append(gAttrTag("disabled", "true")).
                    append(" <c:if test=\"${c.choose == 'true'}\">").
                    append(gAttrTag("checked", "checked")).
                    append("</c:if>").
                    append("/>").
                    append("<c:out value=\"${c.content}\"/>");
                if(getSpanClassForRadioItem() != null) {
                    sbContent.append("</span>");
                }
                if (isAvailableColumnSizeCheck() && size > 0) {
                    sbContent.append("<c:if test=\"${__pos.count % ").append(size).append(
                            " == 0}\">").append("<br/>").append("</c:if>");
                }
                sbContent.append("</c:forEach>");
            }
            else {
                // Only the chosen entries' content is printed.
                sbContent.append( "<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${" ).
                append( convertELId( id )).append(".").append(convertELProperty( sname )).append( "}\">" ).
                append( "<c:if test=\"${c.choose == 'true'}\">" ).
                append( "<c:out value=\"${c.content}\"/>" ).
                append( "</c:if>" ).
                append( "</c:forEach>" );
            }

            sbContent.append( "</c:otherwise>" ).append("</c:choose>");
        }


        // Cancel rules for constraints are registered for every radio item.
        addCancelOfConstraintElement( sitem, labelid, pitem, ditem);


        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "."
                    + getName(ditem, pitem), sbContent);
            sb.append(sbContent.toString());
        }
        else {
            insertWagbyCommentInTemplate(sbContent);
            tplman.addContent(getMatchTarget() + "."
                    + getName(ditem, pitem), sbContent.toString());
        }
    }

    /**
     * Name used in output keys and messages: the display item name, else the group item name, else
     * "" when both are missing.
     */
    private String getName(Displayitem ditem, Modelitem pitem) {
        if (ditem != null) {
            return ditem.getName();
        }
        else if (pitem != null) {
            return pitem.getName();
        }
        else {
            return "";
        }
    }

    /**
     * Writes an empty label for the id.
     */
    protected void gLabel(StringBuilder sb, String labelid) {
        gLabel(sb, labelid, null);
    }

    /**
     * Wraps content in a label for labelid. Content with a radio or checkbox input gets an empty
     * onclick handler and inline-block display. Null content gives an empty label.
     */
    protected void gLabel(StringBuilder sb, String labelid, String content) {
      sb.append("<label");
      sb.append(gAttrTag("for", labelid));
      // The content check looks for the literal attribute text type="radio" or type="checkbox".
      if (content != null) {
          // Both checks are plain substring searches on the generated input markup.
          if (StringUtils.contains(content, "type=\"radio\"") ||
                  StringUtils.contains(content, "type=\"checkbox\"")) {
              sb.append(" onclick=\"\"");
              sb.append(" style=\"display: inline-block;\"");
          }
          sb.append(">");
          sb.append(content);
          sb.append("</label>");
      }
      else {
          sb.append("></label>");
      }
  }

    /**
     * 検索リストの対象名を返すJavaScript関数を作成
     * @return
     */
    protected String gJavaScript_getSearchListTarget() {
        // Generates a two-space-indented function that returns the page global
        // searchListTargetName.
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        sb.append("function ");
        sb.append("getSearchListTarget");
        sb.append("() {");
        sb.cr();
        sb.forward();
        // searchListTargetName must be set elsewhere on the page before this function is called.
        sb.append("return searchListTargetName;");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        return sb.toString();
    }




    /**
     * サジェスト上で選択した文字列をコンボボックスの値にセットするJavaScriptを作成
     */
    protected String gJavaScript_search(String id, String vname,
            String functionName, Modelitem sitem) {
        // Form without a label id.
        return gJavaScript_search(id, vname, functionName, sitem, null);
    }


    /**
     * Marker lines read from the resource manager. gJavaScript_search writes them into the
     * generated function, and the append methods find them with indexOf to splice in item-specific
     * code. These initializers run right after the superclass constructor, so rman must be ready
     * by then.
     */
    final String AppendCodeMark = rman.getValue("jsp.javascript.search.AppendCodeMark");
    /**
     * Code inserted after this marker runs before the submit tail, so it can return early to skip
     * submission.
     */
    final String SubmitCodeMark = rman.getValue("jsp.javascript.search.SubmitCodeMark");

    /**
     * Builds the shared callback function(value, displaystring). It reads the page globals
     * idElement and contentElement and writes the id and display text into the matching widgets
     * and form fields. It then clears dependent items, leaves two splice markers and ends by
     * submitting the form.
     */
    protected String gJavaScript_search(String id, String vname,
            String functionName, Modelitem sitem, String label_id) {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);
        // The action id is the form's name, used as document.<actionid> in the generated code.
        String actionid = createActionId();

        // The function name is derived from the relation's role content, so items sharing it share
        // this body.
        sb.append("function ");
        sb.append(functionName);
        sb.append("(value, displaystring) {");
        sb.cr();
        sb.forward();

        // Inside the registry callback, the display string is put into the
        // "_<idElement>_content_displayed" and "_<idElement>_content" widgets, when they exist.
        sb.append("require(['dijit/registry'], function(registry) {");
        sb.cr();
        sb.forward();
        sb.forward();
        sb.forward();

        // サジェストコンボに設定されている値をターゲットのコンボに代入するJSの追加
        sb.append("var suggestInput = registry.byId(\"_\" + idElement + \"_content_displayed\");");
        sb.cr();
        sb.indent();
        sb.append("if (suggestInput) {");
        sb.cr();
        sb.forward();
        sb.append("suggestInput.set(\"value\", displaystring);");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        sb.indent();
        // The second lookup covers the plain content text box used when there is no suggest list.
        sb.append("suggestInput = registry.byId(\"_\" + idElement + \"_content\");");
        sb.cr();
        sb.indent();
        sb.append("if (suggestInput) {");
        sb.cr();
        sb.forward();
        sb.append("suggestInput.set(\"value\", displaystring);");
        sb.cr();
        sb.back();
        sb.append("}");

        sb.cr();
        sb.indent();
        // The id widget's value is set with _onChangeActive turned off, so setting it does not
        // fire its own onChange and call this function again.
        sb.append("suggestInput = registry.byId(idElement);");
        sb.cr();
        sb.indent();
        sb.append("if (suggestInput) {");
        sb.cr();
        sb.forward();
        // onChange is suppressed only around this single set.
        sb.append("suggestInput.set(\"_onChangeActive\", false);");
        sb.cr();
        sb.indent();
        sb.append("suggestInput.set(\"value\", value);");
        sb.cr();
        sb.indent();
        sb.append("suggestInput.set(\"_onChangeActive\", true);");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        sb.back();
        sb.append("});");
        sb.cr();
        sb.indent();
        // The form field named by idElement gets the value, whether or not a widget exists.
        sb.append("document.");
        sb.append(actionid + ".");
        sb.append("elements[idElement].value = value;");
        sb.cr();

        sb.indent();
        // The content field is optional and is filled only when present.
        sb.append("if (document.");
        sb.append(actionid + ".");
        sb.append("elements[contentElement]) {");
        sb.cr();
        sb.forward();
        sb.append("document.");
        sb.append(actionid + ".");
        sb.append("elements[contentElement].value = displaystring;");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        sb.indent();
        // The suggest box's "_displayed" element also gets the display string when it exists.
        sb.append("if (document.getElementById(contentElement+\"_displayed\")) {");
        sb.cr();
        sb.forward();
        //dojoの場合はcontentに直接値をセットすればOK
        sb.append("document.getElementById(contentElement+\"_displayed\")");
        sb.append(".value = displaystring;");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        sb.cr();

        // コンボボックスがリレーションシップの場合
        // 参照キーを持つコンボボックスを取得する
        Model _model = pmodel != null ? (Model) pmodel.getIdrefAsIRNode() : null;

        // Items restricted by this one must be cleared when it changes.
        Modelitem[] refitems = AppSchemaUtil
                .getModelitem_InRefRelationWithRestrict(_model, sitem);
        List<String> refList = null;
        if (refitems != null) {
            refList = new ArrayList<String>();
            for (int k = 0; k < refitems.length; k++) {
                String _ref_labelid = AppSchemaUtil.createNameAttribute(project,
                    refitems[k].getName(), pmodel, true);
                refList.add(_ref_labelid);
            }
        }

        // 参照キーを持つコンボボックスがあった場合
        if (refList != null && refList.size() > 0) {
            // The clearing runs only when the callback was invoked for this exact item, because
            // the function is shared.
            sb.indent();
            sb.append("if (idElement === \"");
            sb.append(AppSchemaUtil.createNameAttribute(project,
                sitem.getName(), pmodel));
            sb.append("\") {");
            sb.cr();
            sb.forward();

            // 画面制御関数を生成
            String functionName_clearHtmlValue;
            // f is the form found by the action id.
            sb.append("var f = document.forms['");
            sb.append(actionid);
            sb.append("'];");
            sb.cr();
            // イベントハンドラを指定せずclearHtmlValueを呼ぶ
            Iterator<String> it = refList.iterator();
            // Each related item has its "content_<id>" node and its "<id>" input emptied.
            functionName_clearHtmlValue = "clearHtmlValue";
            while (it.hasNext()) {
                String _id = it.next();
                sb.indent();
                sb.append(functionName_clearHtmlValue);
                sb.append("(f,");
                sb.cr();
                sb.indent();
                sb.append("    \"content_" + _id + "\",");
                sb.cr();
                sb.indent();
                sb.append("    \"" + _id + "\");");
                sb.cr();
            }
            // clearHtmlValue関数の追加
            if (!jsman
                    .checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
                // The clearHtmlValue helper is registered once for the whole page.
                jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue,
                    gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
            }
            sb.back();
            sb.indent();
            sb.append("}");
            sb.cr();
            sb.cr();
        }

        // AppendCodeMark以降に入れる
        sb.append( AppendCodeMark ); sb.cr();
        // A blank line separates the two markers.
        sb.cr();
        // Code spliced in after this marker can return before the submit lines that follow.
        sb.append( SubmitCodeMark ); sb.cr();
        // SubmitCodeMarkの後に入れる

        IRNode _irNode = pmodel.getIdrefAsIRNode();
        // The referenced model decides whether the Refresh action is used.
        Model _smodel = null;
        if (_irNode != null && _irNode instanceof Model) {
            _smodel = (Model) _irNode;
        }
        sb.indent();
        // The scroll position is saved from the content element before submitting.
        sb.append("setScrollPosition(contentElement);");
        sb.cr();
        // Condition models submit through action_Refresh.
        if ("condition".equals(_smodel.getType())) {
            sb.indent();
            sb.append("document.");
            sb.append(actionid + ".");
            sb.append("SENDACTION.name='action_Refresh';");
            sb.cr();
        }
        sb.indent();
        // Buttons are disabled to prevent double submission, then the form is submitted.
        sb.append("buttonOff();");
        sb.cr();
        sb.indent();
        // The submit uses the form's name directly.
        sb.append("document.");
        sb.append(actionid + ".");
        sb.append("submit();");
        sb.cr();

        sb.back();
        sb.append("}");
        sb.cr();

        return sb.toString();
    }


    /**
     * label_idに一致するidElementを判定するJavaScriptのif文を作成
     * (インデックスを含む場合は正規表現で判定する)
     * @param label_id
     * @return
     */
    protected String gLabelIdIf( String label_id ) {
        // Builds the JavaScript test for "this callback is for this item". Ids that contain the
        // row counter are matched with a regex in which any run of digits stands for the counter.
        // Other ids are compared exactly.
        if (label_id.indexOf("${__position.count}") >= 0) {
            // For "_a_${__position.count}_id" the regex is "_a_[0-9]*_id". Any remaining "$" is
            // escaped so it matches literally. The regex has no anchors.
            String regex = label_id.replace("${__position.count}", "[0-9]*")
                    .replace("$", "\\$");
            return "if (idElement.match(/" + regex + "/)) {";
        }
        else {
            // Exact comparison for page-level items.
            return "if (idElement == '" + label_id + "') {";
        }
    }


    protected String appendSearchAndCheckProcess_in_gJavaScript_search( String js, String functionName,
            String label_id, Displayitem ditem, Modelitem sitem ) {
        // AppendCodeMarkの次に入れる
        int cnt = js.indexOf( AppendCodeMark );
        // The form name locates the element in the generated code.
        String actionid = createActionId();

        StringBuilder sb = new StringBuilder();
        // Keeps everything up to and including the marker.
        sb.append( js.substring(0, cnt +AppendCodeMark.length() ));
        sb.append( CR );
        sb.append( "  " );
        // The rename applies only when the callback is running for this item.
        sb.append( gLabelIdIf(label_id) );
        sb.append( CR );
        sb.append( "    " );

            // The rename changes the element's name, not its value.
            sb.append( "document." );
            sb.append( actionid + "." );
            sb.append( "elements[idElement].name = " );
            sb.append( CR );
            sb.append( "        " );
            sb.append( "\"" );
            // The value is spliced in at run time between the converted "[" and "]/@id".
            sb.append( convertJavaVariableString(getMatchTarget()+"/")+createValueOfName( ditem, sitem, "${__position.count}") + convertJavaVariableString("[") +"\"+value+\"" + convertJavaVariableString("]/@id"));
            sb.append( "\";" );
            sb.append( CR );
            sb.append( "  " );
        sb.append( "}" ); sb.append( CR );

        // The rest of the function, including the submit tail, follows unchanged.
        sb.append( js.substring( cnt + AppendCodeMark.length() ));
        return sb.toString();
    }

    /**
     * After the submit marker, inserts code that, for this item only, performs an in-place update
     * and returns. The submit lines are skipped only for it.
     */
    protected String appendSubmitCode_in_gJavaScript_search( String js, String functionName,
            String label_id, Displayitem ditem, Modelitem sitem ) {
        // SubmitCodeMarkの次に入れる
        int cnt = js.indexOf( SubmitCodeMark );

        StringBuilder sb = new StringBuilder();
        // Keeps the text up to and including the submit marker.
        sb.append( js.substring(0, cnt +SubmitCodeMark.length() ));
        sb.append( CR ); sb.append( CR );
        sb.append( "  " );
        sb.append( gLabelIdIf(label_id) );
        sb.append( CR );
        // The update helper must be registered on the page; gValueOf_search does that under the
        // same condition.
        sb.append( "    " ).append("updateContent_searchWindow();").append(CR);
        sb.append( "    " ).append("return;").append(CR);
        sb.append( "  " );
        sb.append( "}" ); sb.append( CR );

        // The submit tail still runs for other items sharing the function.
        sb.append( js.substring( cnt + SubmitCodeMark.length() ));
        return sb.toString();
    }

    /**
     * label_idに一致する場合にサブミットをスキップするコードを挿入する
     * @param js
     * @param label_id
     * @return
     */
    protected String appendSkipSubmitCode_in_gJavaScript_search( String js,
            String label_id ) {
        // SubmitCodeMarkの次に入れる
        int cnt = js.indexOf( SubmitCodeMark );

        // Same splice point, but the inserted code only returns, so the selection stays in the
        // form without a reload.
        StringBuilder sb = new StringBuilder();
        sb.append( js.substring(0, cnt +SubmitCodeMark.length() ));
        sb.append( CR );
        sb.append( "  " );
        sb.append( gLabelIdIf(label_id) );
        sb.append( CR );
        sb.append( "    " );
        // Returning here skips everything after the marker, including the submit.
        sb.append( "return;" );
        sb.append( CR );
        sb.append( "  " );
        sb.append( "}" ); sb.append( CR );

        sb.append( js.substring( cnt + SubmitCodeMark.length() ));
        return sb.toString();
    }

    /**
     * Generates a timer variable and a function that refreshes the element named by the global
     * idElement through updateContent.
     */
    protected String gJavaScript_updateContent_searchWindow(String id, String vname,
            String functionName) {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        // The action id is not used in this body.
        createActionId();

        // The timer variable is declared at page level, outside the function.
        sb.append( "var updateContent_searchWindow_timerId;" ); sb.cr();
        sb.cr();

        sb.append("function ");
        sb.append(functionName);
        sb.append("() {");
        sb.cr();
        sb.indent();
        // dijit.byId looks the widget up by the current idElement, so the helper works for any
        // item that set the global.
        sb.append( "updateContent(null, dijit.byId(idElement));" ); sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        return sb.toString();
    }

    /**
     * Builds function(f, i) that turns the display item's search parameters into a query string
     * for the search action. It returns an empty string when names, display item, condition model
     * or parameters are missing, or when no parameter produces code.
     */
    protected String gJavaScript_actionParam(String functionName, Displayitem ditem, String actionName) {
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(2);

        // Both the function name and the action name are required.
        if (StringUtils.isEmpty(functionName) || StringUtils.isEmpty(actionName)) { return sb.toString(); }

        if (ditem == null) { return sb.toString(); }

        /* 検索処理の引数を作成 */
        Model cp_model = AppSchemaUtil.getConditionlistParameterModel(AppSchemaUtil.getConditionlist(AppSchemaUtil.getAction(project,
                actionName)));
        // The search action must have a condition list with a parameter model; otherwise there is
        // nothing to map onto.
        if (cp_model == null) { return sb.toString(); }
        // Collects the per-parameter code separately, so the function is emitted only if at least
        // one parameter produced code.
        TabBuffer _sb = new TabBuffer(2, new StringBuilder(), 2);
        // Each search parameter maps a source item (or a fixed value) onto a target item of the
        // condition model.
        Searchparam[] sparams = AppSchemaUtil.getSearchparams(ditem);
        if (sparams == null || sparams.length == 0) { return sb.toString(); }
        // Null entries, entries without a target, and entries with neither source nor fixed value
        // are skipped.
        for (int i = 0; i < sparams.length; i++) {
            if (sparams[i] == null) {
                continue;
            }

            String cp_mitem_name = sparams[i].getTarget();
            String p_mitem_name = sparams[i].getSource();
            String fixvalue = sparams[i].getValue();

            // No target name, nothing to set.
            if (StringUtils.isEmpty(cp_mitem_name)) {
                continue;
            }

            // A parameter needs a source item or a fixed value.
            if (StringUtils.isEmpty(p_mitem_name) && StringUtils.isEmpty(fixvalue)) {
                continue;
            }

            /* modelitemを取得 */
            Modelitem p_mitem = (p_mitem_name != null) ? AppSchemaUtil.getModelitem(p_mitem_name, pmodel) : null;
            // The target must exist in the condition parameter model; a missing one is logged and
            // the parameter skipped.
            Modelitem cp_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, cp_model);
            // Message arguments: store model id, display item name, target name, condition model
            // id.
            if (cp_mitem == null) {
                Object[] o = { AppSchemaUtil.getStoreModel(pmodel).getId(), ditem.getName(), cp_mitem_name, cp_model.getId() };
                logger.error(rman.getValue("jsp.error.displayitem.searchparam.target", o));
                continue;
            }
            // A named source that does not exist, with no fixed value to fall back on, is logged
            // and skipped.
            if (p_mitem == null && StringUtils.isEmpty(fixvalue)) {
                Object[] o = { AppSchemaUtil.getStoreModel(pmodel).getId(), ditem.getName(), p_mitem_name, pmodel.getId() };
                logger.error(rman.getValue("jsp.error.displayitem.searchparam.source", o));
                continue;
            }

            // pmodel.p_mitemがmultipleかどうか取得する
            boolean isMultiple_p_mitem = false;
            // Whether the source is multiple is taken from the page model's referenced model, not
            // from pmodel itself.
            if (pmodel != null && p_mitem != null) {
                IRNode _node = pmodel.getIdrefAsIRNode();
                if (_node != null && _node instanceof Model) {
                    Model _smodel = (Model) _node;
                    Modelitem s_mitem = AppSchemaUtil.getModelitem(p_mitem_name, _smodel);
                    if (s_mitem != null) {
                        isMultiple_p_mitem = s_mitem.getMultiple();
                    }
                }
            }
            // cmodel.cp_mitemがcheckboxかどうか取得する
            boolean isCheckbox_cp_mitem = false;
            // A target that is a checkbox relation uses the _checkbox variant of createActionParam
            // and returns "" when the source has no value.
            if (cp_model != null) {
                IRNode _node = cp_model.getIdrefAsIRNode();
                if (_node != null && _node instanceof Model) {
                    Model _cmodel = (Model) _node;
                    Modelitem c_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, _cmodel);
                    // The check is made on the condition model's referenced model.
                    isCheckbox_cp_mitem = AppSchemaUtil.isCheckRelation(c_mitem);
                }
            }

            // The target name attribute is what the search action receives.
            String cp_item_name_attribute = AppSchemaUtil.createNameAttribute(project,
                    cp_mitem.getName(), cp_model, true);
            String p_item_name_attribute = (p_mitem != null) ? AppSchemaUtil.createNameAttribute(project, p_mitem
                    .getName(), pmodel, true)
                    : null;

            /* 複合キー対応 */
            int compositeKeyIndex = -1;

            // 固定値のみの場合は参照元項目が無いため関連を調べない
            Modelitem s_mitem = (p_mitem != null) ? AppSchemaUtil.getModelitem(p_mitem.getName(), smodel) : null;
            // The source's relation (taken from the store model) decides whether the value holds a
            // composite key.
            Relation rel = (p_mitem != null) ? AppSchemaUtil.getRelationTypeExceptRef(s_mitem) : null;
            // When the source refers to a composite-key model, the target's position among the key
            // columns is found. The source value is then split by the key separator and only that
            // part is passed. For example, a target named as the second key column uses
            // _tokens[1].
            if (rel != null) {
                Model rmodel = (Model)rel.getIdrefAsIRNode();
                // The related model's own key list is read here.
                PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
                if (r_pkeys != null && r_pkeys.length > 1) {
                    //複合キー
                    for (int k = 0; k < r_pkeys.length; k++) {
                        // The index k is the column position in the key order.
                        PrimaryKey r_pkey = r_pkeys[k];
                        if (r_pkey.getName().equals(cp_mitem_name)) {
                            compositeKeyIndex = k;
                            break;
                        }
                    }
                }
            }

            // A multiple source is read from its first row's content, via "[1]/@content".
            if (isMultiple_p_mitem && p_item_name_attribute != null) {
                //[1]を付加
                p_item_name_attribute += convertJavaVariableString("[1]/@content");
            }

            // The source value is read from the form by name. A fixed-value-only parameter reads
            // nothing.
            if (p_mitem != null) {
                _sb.indent();
                _sb.append("var _param = getElementValueByName");
                _sb.append("(f, \"" + p_item_name_attribute + "\");");
                _sb.cr();
                // Checkbox targets end the whole function with "" when the source has no value.
                if (isCheckbox_cp_mitem) { // チェックボックス
                    _sb.indent();
                    _sb.append("if (_param == null) { return \"\"; }");
                    _sb.cr();
                }
            }
            // The split tokens come from the same separator the composite-key writers use.
            if (compositeKeyIndex >= 0) {
                _sb.indent();
                // The separator constant is inserted into the generated JavaScript string literal.
                _sb.append("var _tokens = _param.split(\"" + PrimaryKeyUtils.PKEY_SEPARATOR() + "\");");
                _sb.cr();
            }
            _sb.indent();
            // Each mapped parameter adds to actionParam through the page helper createActionParam,
            // or through createActionParam_checkbox.
            _sb.append("actionParam += createActionParam");
            // The checkbox variant name is chosen by the target's relation type.
            if (isCheckbox_cp_mitem) { // チェックボックス
                _sb.append("_checkbox");
            }
            _sb.append("(");
            _sb.cr();
            _sb.indent();
            _sb.append("    \"");
            _sb.append(cp_item_name_attribute);
            _sb.append("\",");
            // Sources pass either the whole value or the composite-key token; parameters without a
            // source pass only the target name.
            if (p_mitem != null) {
                if (compositeKeyIndex >= 0) {
                    _sb.append("_tokens[");
                    _sb.append(compositeKeyIndex);
                    _sb.append("]");
                } else {
                    _sb.append("_param");
                }
            }
            _sb.append(");");
            _sb.cr();
            _sb.cr();
        }

        // Nothing generated means no function at all, and the empty string is returned.
        if (_sb.toString().length() == 0) { return sb.toString(); }

        // The generated function takes the form f and an optional row index i.
        sb.append("function ");
        sb.append(functionName);
        sb.append("(f, i) {");
        sb.cr();
        sb.forward();

        // actionParam starts as '?action_Search_Condition='; createActionParam calls append to it.
        sb.append("var actionParam = '?action_Search_Condition=';");
        sb.cr();
        sb.indent();
        sb.append("var value = null;");
        sb.cr();
        sb.indent();

        // A missing row index defaults to 1.
        sb.append("if (i == null) {");
        sb.cr();
        sb.forward();
        sb.append("i = 1;");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        sb.append(_sb.toString());
        sb.indent();

        // If nothing was appended at run time, the function returns "?firstresultjshparam=0"
        // alone.
        sb.append("if (actionParam == '?action_Search_Condition=') {");
        sb.cr();
        sb.forward();
        sb.append("return \"?firstresultjshparam=0\";");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        sb.indent();
        // Otherwise the first-result parameter is appended, so a result such as
        // "?action_Search_Condition=...&firstresultjshparam=0" starts at the first page.
        sb.append("actionParam += '&firstresultjshparam=0';");
        sb.cr();
        sb.indent();

        sb.append("return actionParam;");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        return sb.toString();
    }

    /**
     * Name is taken from the JavaScript manager, so callers and the registered function agree on
     * it.
     */
    protected String createJsFunctionName_actionParam(Displayitem ditem) {
        return JavaScriptManager.createJsFunctionName_actionParam(ditem);
    }

    /**
     * Form without content and related items.
     */
    protected String gJavaScript_doClear(String id, String type, String functionName) {
        return gJavaScript_doClear(id, type, functionName, null, null);
    }

    /**
     * 選択値をクリアするjsを生成する
     * @param id クリア対象の要素名
     * @param type 要素の種類(radio, checkbox, search など)
     * @param functionName 関数名
     * @param content search の場合に併せてクリアする要素名
     * @param refList 併せて表示をクリアする関連項目のidのリスト
     * @return 生成した関数の文字列
     */
    protected String gJavaScript_doClear(String id, String type, String functionName, String content, List<String> refList) {
        // Builds the clear function. It resets the item's inputs by type, optionally clears
        // related items' displays, and returns the changed element (or null) for the caller's
        // updateContent. In container mode it also takes a row index.
        boolean isInContainerFlag = gJavaScript_doClear_inContainer();

        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(4);

        sb.append("function ");
        sb.append(functionName);
        // In this class the container flag is false, so the signature is (f, clearRelatedItem).
        sb.append("(f");
        if (isInContainerFlag) {
            sb.append(", i");
        }
        // Any non-null clearRelatedItem argument skips the related-item clearing.
        sb.append(", clearRelatedItem) {");
        sb.cr();
        sb.forward();

        // changeelem starts null and is set only when an element is actually changed.
        sb.append("var elem, changeelem = null;");
        sb.cr();
        // Radio and checkbox groups are cleared by scanning every form element and unchecking the
        // matching checked ones.
        if ("radio".equals(type) || "checkbox".equals(type)) {
            sb.indent();
            // s holds the name to match.
            sb.append("var s = \"" + id + "\";");
            sb.cr();

            sb.indent();
            // The scan covers all elements of the form.
            sb.append("for (var i=0; i<f.length; i++) {");
            sb.cr();
            sb.forward();

            sb.append("elem = f.elements[i];");
            sb.cr();

            sb.indent();
            // The element type must equal the type given ("radio" or "checkbox").
            sb.append("if (!(elem.type === \"");
            sb.append(type);
            sb.append("\" && elem.name");
            // Radios share one exact name. Checkbox names may carry suffixes such as composite-key
            // parts, so they match by prefix.
            if ("radio".equals(type)) {
                sb.append(" == s");
            } else if ("checkbox".equals(type)) {
                sb.append(".indexOf(s) == 0");
            }
            sb.append(")) {");
            sb.cr();
            sb.forward();

            sb.append("continue;");
            sb.cr();
            sb.back();
            sb.append("}");
            sb.cr();

            sb.indent();
            // Unchecked elements are skipped, so changeelem ends as the last checked element
            // found.
            sb.append("if (!elem.checked) {");
            sb.cr();
            sb.forward();

            sb.append("continue;");
            sb.cr();
            sb.back();
            sb.append("}");
            sb.cr();

            sb.indent();
            // The element is recorded before it is unchecked.
            sb.append("changeelem = elem;");
            sb.cr();

            sb.indent();
            // Unchecking goes through the Dojo widget so the widget's displayed state follows.
            sb.append("require(['dijit/registry'], function(registry) {");
            sb.cr();
            sb.forward();

            // The widget is looked up by element id; elements without a widget are left unchanged.
            sb.append("var widget = registry.byId(elem.id);");
            sb.cr();

            sb.indent();
            sb.append("if (widget) {");
            sb.cr();
            sb.forward();
            sb.append("widget.set('checked', false);");
            sb.cr();
            sb.back();
            sb.append("}");
            sb.cr();

            sb.back();
            sb.append("});");
            sb.cr();

            sb.back();
            sb.append("}");
            sb.cr();
        } else if ("search".equals(type)){
            // Search items: the id field is emptied and recorded as changed, then the content
            // field and the "_displayed" suggest box are emptied too.
            sb.indent();
            sb.append("elem = f.elements[\"" + id + "\"];");
            sb.cr();
            sb.indent();
            sb.append("if (elem) { changeelem = elem; elem.value = \"\"; }");
            sb.cr();

            sb.indent();
            // content names the content element, which is cleared along with the id.
            sb.append("elem = f.elements[\"" + content + "\"];");
            sb.cr();
            sb.indent();
            sb.append("if (elem) elem.value = \"\";");
            sb.cr();

            sb.indent();
            // The suggest box is looked up by element id, not by form name.
            sb.append("elem = document.getElementById(\"" + content + "_displayed\");");
            sb.cr();
            sb.indent();
            sb.append("if (elem) elem.value = \"\";");
            sb.cr();
        } else {
            // Any other type: the single element with this name is emptied.
            sb.indent();
            sb.append("elem = f.elements[\"" + id + "\"];");
            sb.cr();
            sb.indent();
            sb.append("if (elem) { changeelem = elem; elem.value = \"\"; }");
            sb.cr();
        }
        sb.cr();

        // A null refList leaves out the related-item block. An empty list emits the block with an
        // empty body.
        if (refList != null) {
            sb.indent();
            // Related items are cleared only when the caller did not pass clearRelatedItem.
            sb.append("if (clearRelatedItem == null) {");
            sb.cr();
            // The indentation only steps in when there are lines to indent.
            if (refList.size() > 0) {
                sb.forward();
            }

            Iterator<String> it = refList.iterator();

            String functionName_clearHtmlValue = "clearHtmlValue";
            while (it.hasNext()) {
                String _id = it.next();

                sb.indent();
                sb.append(functionName_clearHtmlValue);
                sb.append("(f,");
                sb.cr();
                sb.indent();
                sb.append("    \"content_" + _id + "\",");
                sb.cr();
                sb.indent();
                sb.append("    \"" + _id + "\");");
                sb.cr();
            }

            // The helper function is registered once for the page.
            if (! jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
                jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue,
                        gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
            }

            // Indentation is restored, or kept level for an empty block.
            if (refList.size() > 0) {
                sb.back();
            } else {
                sb.indent();
            }
            sb.append("}");
            sb.cr();
        }

        // The caller uses the returned element to decide whether to refresh content.
        sb.indent();
        sb.append("return changeelem;");
        sb.cr();

        sb.back();
        sb.append("}");
        sb.cr();

        return sb.toString();
    }

    /**
     * False here, so clear functions take no row index and copyRolecontent names use JSP counters.
     * Container subclasses can return true.
     */
    protected boolean gJavaScript_doClear_inContainer() {
        return false;
    }

    /**
     * 選択値の表示をクリアするjs関数(f, htmlkey, htmlinputkey)を生成する
     * @param functionName 関数名
     * @return 生成した関数の文字列
     */
    protected String gJavaScript_clearHtmlValue(String functionName) {
        // Builds a helper that blanks an element's text by id (htmlkey) and a form field's value
        // by name (htmlinputkey). Both keys are optional, and missing nodes are ignored.
        TabBuffer sb = new TabBuffer();
        sb.setIndentSize(4);

        sb.append("function ");
        sb.append(functionName);
        // Callers pass "content_<id>" as htmlkey, matching the content divs written by the
        // read-only displays.
        sb.append("(f, htmlkey, htmlinputkey) {");
        sb.cr();
        sb.forward();

        sb.append("var htmlnode;");
        sb.cr();
        sb.indent();
        // An empty key leaves htmlnode undefined, so the text step is skipped.
        sb.append("if (htmlkey) {");
        sb.cr();
        sb.forward();
        sb.append("htmlnode = document.getElementById(htmlkey);");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        sb.indent();
        sb.append("if (htmlnode) {");
        sb.cr();
        sb.forward();
        sb.append("// ");
        sb.append(rman.getValue("jsp.javascript.comment.changehtmlkey"));
        sb.cr();
        sb.indent();
        // Existing text is blanked in place. An empty node gets an empty text child, so later
        // updates have a text node to write to.
        sb.append("if (htmlnode.firstChild) {");
        sb.cr();
        sb.forward();
        sb.append("htmlnode.firstChild.nodeValue = '';");
        sb.cr();
        sb.back();
        // The else branch covers elements without any children.
        sb.append("} else {");
        sb.cr();
        sb.forward();
        sb.append("htmlnode.appendChild(document.createTextNode(''));");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();
        sb.cr();

        sb.indent();
        sb.append("var htmlinputnode;");
        sb.cr();
        sb.indent();
        // The form field is found by name in f.
        sb.append("if (htmlinputkey) {");
        sb.cr();
        sb.forward();
        sb.append("htmlinputnode = f.elements[htmlinputkey];");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        sb.indent();
        sb.append("if (htmlinputnode) {");
        sb.cr();
        sb.forward();
        sb.append("// ");
        sb.append(rman.getValue("jsp.javascript.comment.changehtmlinputkey"));
        sb.cr();
        sb.indent();
        // Only the value is cleared; the element stays in the form.
        sb.append("htmlinputnode.value = '';");
        sb.cr();
        sb.back();
        sb.append("}");
        sb.cr();

        sb.back();
        sb.append("}");
        sb.cr();
        sb.cr();

        return sb.toString();
    }
//--------------------------------------------------------------------
// gJavaScript
//--------------------------------------------------------------------
	protected String gJavaScript_changeSelect(
		Modelitem[] citems, String id, String labelid,
		String inputtype, String functionName) {
		// Builds a change handler for a select-like item. It reads the current value v and enables
		// or disables dependent items according to their "enabled"/"disabled" constraints. It
		// returns "" when there are no candidate items or no such constraints, and registers the
		// handler with jsman otherwise.
		if (citems == null || citems.length == 0) return "";
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);
		// Maps each dependent field path to its match values, and each match value to what should
		// happen then. TreeMaps keep the generated code in a stable, sorted order.
		Map<String, Map<String, Map<String, Object>>> targetidMap =
			new TreeMap<String, Map<String, Map<String, Object>>>();
		// Container mode is detected from the row counter inside labelid.
		boolean isContainer = false;
		String labelid2 = null;
		// For "A${__position.count}B", labelid becomes "A" and labelid2 "B", and the handler takes
		// a pos argument to rebuild the name. A counter at position 0 does not count.
		int ptr = (labelid != null) ? labelid.indexOf("${__position.count}") : -1;
		// Only positions after the start switch to container mode.
		if (ptr > 0) {
			labelid2 = labelid.substring(ptr + "${__position.count}".length());
			labelid = labelid.substring(0, ptr);
			isContainer = true;
		}
		// Each candidate item can have several constraints; only enabled/disabled ones matter
		// here.
		for (int i=0; i<citems.length; i++) {
			Modelitem citem = citems[i];
			// Items without constraints are skipped.
			Constraint[] constraints = AppSchemaUtil.getConstraint(citem); 
			if (constraints == null || constraints.length == 0) continue;
			for (int j=0; j<constraints.length; j++) {
				Constraint constraint = constraints[j];
				String ctype = constraint.getType();
				// Other constraint types are ignored.
				if (!"enabled".equals(ctype) && !"disabled".equals(ctype)) continue;
				// enabled / disabled
				boolean searchTextFlag = false;
				String citemname = citem.getName();
				Modelitem s_citem = AppSchemaUtil.getModelitem(citemname, smodel);
				// The store model's version of the item decides special handling: masterref items
				// are accepted as they are, storeref search items are flagged, and other storeref
				// relations are reported.
				if (s_citem != null) {
	                 String s_citem_type = s_citem.getType();
					// masterref needs no special handling.
					if ("masterref".equals(s_citem_type)) {
						// OK
					} else if ("storeref".equals(s_citem_type)) {
						// storeref items with a non-ref relation are examined further.
						Relation relation = AppSchemaUtil.getRelationTypeExceptRef(s_citem);
						if (relation != null) {
							// A search relation means the dependent widget is a search field with
							// a button, handled through the search names.
							if ("search".equals(getRelationType(null, relation))) {
								searchTextFlag = true;
							} else {
								// Other storeref relation types are logged as unsupported, but the
								// constraint is still recorded.
								Object[] o = new Object[] { smodel.getId(), citemname };
								logger.error(rman.getValue("constraints.unsupport.storeref", o));
							}
							
						}
					}
				}

				// Field paths start from the page id. For id "order", "qty" gives "order/qty".
				String targetid = id + "/";
				// Child items become "parent[1]/child", so "lines/qty" gives "order/lines[1]/qty".
				// The [1] is later replaced by the row index in container mode.
				if (citemname.indexOf("/") > 0) {
					String p_citemname = AppSchemaUtil.getParentPart(citemname);
					String c_citemname = AppSchemaUtil.getChildPart(citemname);
					// The index 1 marks the row slot to be replaced.
					targetid += p_citemname + "[1]/" + c_citemname;
				} else {
					targetid += citemname;
				}
				// The constraint value is what v is compared with; null becomes "".
				String matchvalue = constraint.getValue();
				// Empty match values are later written as ''.
				if (matchvalue == null || matchvalue.length() == 0) matchvalue = "";
				// Maps are created on first use and stored back each time.
				Map<String, Map<String, Object>> mvMap = targetidMap.get(targetid);
				if (mvMap == null) mvMap = new TreeMap<String, Map<String, Object>>();
				Map<String, Object> valueMap = mvMap.get(matchvalue);
				if (valueMap == null) valueMap = new LinkedHashMap<String, Object>();
				// A later constraint for the same field and value overwrites the earlier one.
				valueMap.put("name", citemname);
				valueMap.put("type", ctype);
				if (searchTextFlag) valueMap.put("search", Boolean.TRUE);
				valueMap.put("item", citem);
				// The value map is stored back under its match value.
				mvMap.put(matchvalue, valueMap);
				targetidMap.put(targetid, mvMap);
			}
		}
		// No usable constraints means no handler.
		if (targetidMap.size() == 0) return "";
		//--------------------------------------------
		sb.append("function "); sb.append(functionName); sb.append("(f");
		// Container handlers receive the row number as pos.
		if (isContainer) sb.append(", pos");
		sb.append(") {"); sb.cr();
		sb.forward();
		sb.append("var v;"); sb.cr(); sb.indent();
		// The handler first scans the form for the controlling element and keeps its value in v.
		sb.append("for (var i=0; i<f.length; i++) {"); sb.cr(); sb.forward();
		sb.append("var e = f.elements[i];"); sb.cr(); sb.indent();
		// In container mode the name is rebuilt as labelid + pos + labelid2.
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
		// Combos read their value directly. Other typed inputs (radio/check) read only the checked
		// element; an empty input type also reads directly.
		if ("combo".equals(inputtype)) {
			sb.append(") {");
		} else if (inputtype != null && inputtype.length() > 0) {
			// Only the checked element supplies v for radio and check inputs.
			sb.append(" && e.checked) {");
		} else {
			sb.append(") {");
		}
		sb.cr(); sb.forward();
		// If several elements match, the last one's value wins.
		sb.append("v = e.value;"); sb.cr();
		sb.back(); sb.append("}"); sb.cr();
		sb.back(); sb.append("}"); sb.cr();
		//--------------------------------------------
		Map<String, Set<String>> cnt_en_map = new TreeMap<String, Set<String>>();
		// TreeSets keep the values sorted, so the generated conditions are stable.
		Map<String, Set<String>> cnt_dn_map = new TreeMap<String, Set<String>>();
		Iterator<Map.Entry<String, Map<String, Map<String, Object>>>> it =
			targetidMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Map<String, Map<String, Object>>> entry_targetidMap = it.next();
			String targetid = entry_targetidMap.getKey();
			Map<String, Map<String, Object>> mvMap = entry_targetidMap.getValue();
			Iterator<Map.Entry<String, Map<String, Object>>> it2 = mvMap.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<String, Map<String, Object>> entry_mvMap = it2.next();
				String matchvalue = entry_mvMap.getKey();
				Map<String, Object> valueMap = entry_mvMap.getValue();
				// For an "enabled" constraint, the en side yields "disabled = false" (applied when
				// v matches) and the dn side yields "disabled = true" (applied when v differs).
				// "disabled" constraints swap the two.
				String[] en = gJavaScript_changeSelect_enabled(
					targetid, valueMap);
				// The dn call passes swapped control values to the same builder.
				String[] dn = gJavaScript_changeSelect_disabled(
					targetid, valueMap);
				if (en != null && en.length > 0) {
					for (int i=0; i<en.length; i++) {
						// Different fields and values that produce the same statement merge into
						// one condition.
						Set<String> vSet = cnt_en_map.get(en[i]);
						if (vSet == null) {
							vSet = new TreeSet<String>();
							cnt_en_map.put(en[i], vSet);
						}
						vSet.add(matchvalue);
					}
				}
				if (dn != null && dn.length > 0) {
					for (int i=0; i<dn.length; i++) {
						Set<String> vSet = cnt_dn_map.get(dn[i]);
						if (vSet == null) {
							vSet = new TreeSet<String>();
							cnt_dn_map.put(dn[i], vSet);
						}
						vSet.add(matchvalue);
					}
				}
			}
		}
		// Writes "if (v == a || v == b) { line }". If the opposite line (true and false swapped)
		// is required for exactly the values not listed, it becomes the else branch and is not
		// emitted separately.
		if (cnt_en_map.size() > 0) {
			Iterator<Map.Entry<String, Set<String>>> it_cnt_en_map = cnt_en_map.entrySet().iterator();
			while (it_cnt_en_map.hasNext()) {
				Map.Entry<String, Set<String>> entry_cnt_en_map = it_cnt_en_map.next();
				String line = entry_cnt_en_map.getKey();
				Set<String> vSet = entry_cnt_en_map.getValue();
					String[] vArray = vSet.toArray(new String[0]);
					// Match values are written into the condition as they are stored; empty ones
					// become ''.
					sb.indent(); sb.append("if (");
					for (int i=0; i<vArray.length; i++) {
						if (i > 0) sb.append(" || ");
						sb.append("v == ");
						// Non-empty values go into the code as written, so they must be valid
						// JavaScript expressions.
						if (vArray[i] != null && vArray[i].length() > 0) {
							sb.append(vArray[i]);
						} else {
							sb.append("''");
						}
					}
					sb.append(") {"); sb.cr(); sb.forward();
					sb.append(line); sb.cr(); sb.back();
					// 最初の時、elseの処理も実行する
					String nline = change_reverse(line);
					// The opposite statement is looked up in the dn map.
					Set<String> nvSet = cnt_dn_map.get(nline);
					if (nvSet != null) {
						// This removes from the en values those that the opposite statement also
						// lists. vSet is the set stored in the map, so the map entry changes too.
						vSet.removeAll(nvSet);
						// Example: enabled on "x" for '1' gives en "f.x.disabled = false;" {'1'}
						// and dn "f.x.disabled = true;" {'1'}. The difference is empty, so the
						// output is if (v == '1') {false} else {true}, and the dn entry is
						// dropped.
						if (vSet.size() == 0) {
							sb.indent(); sb.append("} else {"); sb.cr(); sb.forward();
							sb.append(nline); sb.cr(); sb.back();
							// Removing it prevents a second, separate if for the same statement.
							cnt_dn_map.remove(nline);
						}
					}
					sb.indent(); sb.append("}"); sb.cr();
			}
		}
		// Remaining dn lines apply only when v equals none of their values.
		if (cnt_dn_map.size() > 0) {
			Iterator<Map.Entry<String, Set<String>>> it_cnt_dn_map = cnt_dn_map.entrySet().iterator();
			while (it_cnt_dn_map.hasNext()) {
				Map.Entry<String, Set<String>> entry_cnt_dn_map = it_cnt_dn_map.next();
				String line = entry_cnt_dn_map.getKey();
				Set<String> vSet = entry_cnt_dn_map.getValue();
				String[] vArray = vSet.toArray(new String[0]);
				// Writes "if (v != a && v != b) { line }".
				sb.indent(); sb.append("if (");
				sb.cr();
				for (int i=0; i<vArray.length; i++) {
					if (i > 0) sb.append(" && ");
					// Empty values become '' as in the en case.
					sb.append("v != ");
					if (vArray[i] != null && vArray[i].length() > 0) {
						sb.append(vArray[i]);
					} else {
						sb.append("''");
					}
				}
				sb.append(") {"); sb.cr(); sb.forward();
				sb.append(line); sb.cr(); sb.back();
				sb.append("}"); sb.cr();
			}
		}
		//--------------------------------------------
		sb.back(); sb.append("}"); sb.cr();
		//--------------------------------------------
		jsman.addChangeSelectMethod(functionName, labelid, labelid2, isContainer);
		return sb.toString();
	}
	
	/**
	 * Swaps every "true" and "false" in a statement through a temporary "TRUE". For example,
	 * "f.x.disabled = true;" becomes "f.x.disabled = false;".
	 */
	private String change_reverse(String line) {
		// The temporary step keeps the first swap from being undone by the second.
		String tmp1 = StringUtil.replaceAll(line, "true", "TRUE");
		String tmp2 = StringUtil.replaceAll(tmp1, "false", "true");
		String ret = StringUtil.replaceAll(tmp2, "TRUE", "false");
		return ret;
	}
	
	/**
	 * Control values {"false","true"}: "enabled" constraints set disabled to false and "disabled"
	 * constraints set it to true. This is what happens when v matches.
	 */
	protected String[] gJavaScript_changeSelect_enabled(
		String targetid, Map<String, Object> valueMap) {
			// Index 0 is used for "enabled" and index 1 for "disabled".
			String[] controlValue = new String[] { "false", "true" };
			return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
	}
	
	/**
	 * The inverse for when v does not match: the same builder with the values swapped.
	 */
	protected String[] gJavaScript_changeSelect_disabled(
		String targetid, Map<String, Object> valueMap) {
			// Swapping the pair flips each statement.
			String[] controlValue = new String[] { "true", "false" };
			return gJavaScript_changeSelect_enabled(targetid, valueMap, controlValue);
	}
	
	/**
	 * Returns the JavaScript statements that enable or disable one dependent field. The statement
	 * shape depends on whether the field is a search field, a multiple item, a row child or a
	 * relation item.
	 */
	protected String[] gJavaScript_changeSelect_enabled(
		String targetid, Map<String, Object> valueMap, String[] controlValue) {
		Modelitem item = (Modelitem)valueMap.get("item");
		String type = (String)valueMap.get("type");
		Boolean isSearchText = (Boolean)valueMap.get("search");
		List<String> l = new ArrayList<String>();
		// Search fields need two statements: one for the content text box and one for its "btn_"
		// button.
		if (isSearchText != null && isSearchText.booleanValue()) {
			String itemname = (String)valueMap.get("name");
			String id = getMatchTarget();
			// The value name comes from the registry that gValueOf_search filled, so this works
			// only for search items generated earlier.
			String vname = xslnman.getXslName(pmodel.getId(), itemname);
			String field = createNameAttributeValue_content(id, vname);
			// The button name matches the "btn_" + label id used by the search button markup.
			String btn = "btn_" + createNameAttributeValue_id(id, vname);
			// "enabled" uses control value 0 and "disabled" uses 1.
			if ("enabled".equals(type)) {
				l.add("f." + field + ".disabled = " + controlValue[0] + ";");
				l.add("f." + btn + ".disabled = " + controlValue[0] + ";");
			} else if ("disabled".equals(type)) {
				l.add("f." + field + ".disabled = " + controlValue[1] + ";");
				l.add("f." + btn + ".disabled = " + controlValue[1] + ";");
			}
		} else {
			// Non-search items pick the single control value by constraint type.
			String value = "enabled".equals(type) ?
			   controlValue[0] : controlValue[1];
			// Ordinary items are disabled by name: multiple items by name prefix, single items
			// directly, row children by rebuilding the name with pos.
			if (!"masterref".equals(item.getType()) && !"storeref".equals(item.getType())) {
				// Every element whose name starts with the field path is disabled, covering all
				// rows of the multiple item.
				if (item.getMultiple()) {
					StringBuilder sb = new StringBuilder();
					sb.append("for (var i=0; i<f.length; i++) {" + CR);
					sb.append("      var e = f.elements[i];" + CR);
					// The prefix is compared in JavaScript-variable form, as element names are
					// written.
					sb.append("      if (e.name != null && e.name.indexOf(\"" + convertJavaVariableString(targetid) + "\") == 0) {" + CR);
					sb.append("        e.disabled = " + value + ";" + CR);
					sb.append("      }" + CR);
					sb.append("    }");
					l.add(sb.toString());
				} else {
					// Without "[1]", the field is addressed directly as f.<name>.
					if (targetid.indexOf("[1]") < 0) {
						l.add("f." + convertJavaVariableString(targetid) + ".disabled = " + value + ";");
					} else {
						// For "order/lines[1]/qty", the part up to "[" and the part from "]" are
						// kept, and the page matches prefix + pos + suffix. This replaces row 1
						// with the current row. pos exists only in container-mode handlers.
						String p_targetid = convertJavaVariableString(targetid.substring(0, targetid.indexOf("[")+1));
						// The suffix starts at "]", so it includes the closing bracket.
						String c_targetid = convertJavaVariableString(targetid.substring(targetid.indexOf("]")));
						StringBuilder sb = new StringBuilder();
						sb.append("for (var i=0; i<f.length; i++) {" + CR);
						sb.append("      var e = f.elements[i];" + CR);
						// Exact name match per row.
						sb.append("      if (e.name == \"" + p_targetid + "\" + pos + \"" + c_targetid + "\") {" + CR);
						sb.append("        e.disabled = " + value + ";" + CR);
						sb.append("      }" + CR);
						sb.append("    }");
						l.add(sb.toString());
					}
				}
			} else {
				// masterref and storeref items are disabled by name prefix, which covers all their
				// inputs.
				Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
				if (rel == null) {
					// An item without a relation gets a JavaScript comment line in place of code.
					l.add("// illegal statement. " + item.getName() + " has no relation.");
				} else {
					StringBuilder sb = new StringBuilder();
					sb.append("for (var i=0; i<f.length; i++) {" + CR);
					sb.append("      var e = f.elements[i];" + CR);
					// Prefix match reaches every element belonging to the relation item.
					sb.append("      if (e.name != null && e.name.indexOf(\"" + convertJavaVariableString(targetid) + "\") == 0) {" + CR);
					sb.append("        e.disabled = " + value + ";" + CR);
					sb.append("      }" + CR);
					sb.append("    }");
					l.add(sb.toString());
				}
			}
		}
		return l.toArray(new String[0]);
	}

	/**
	 * 参照ボタンを生成する上で必要となる情報を取得する。
	 * @param refmodel  参照先モデル
	 * @param pitem  参照元アイテム
	 * @param sb 編集用のバッファ
	 * @return  実行すべきジョブ名と、ref属性の値の列を配列として返す。
	 */
	protected String[] getRefbuttonName(Model refmodel, Modelitem pitem, StringBuilder sb) {
		// Scans the referenced model for a storeref or masterref item whose relation is restricted
		// by pitem. It then finds the action that refreshes it, taken from the current action's
		// reference list or, for condition models, "Refresh". Returns {action name, target item
		// name}, either of which may be null. The sb argument is not used.
		String[] ret = new String[2];
		String actionname = null;
		String targetname = null;
		String restrictname = null;
		String type = null;
		// Only model items are inspected; other content is skipped.
		IModelChoice[] imc = refmodel.getContent();
		if (imc != null) {
			for (int i=0; i<imc.length; i++) {
				if (!(imc[i] instanceof Modelitem)) continue;
				Modelitem sitem = (Modelitem)imc[i];
				type = sitem.getType();
				// Only stored and master references can be restricted by another item.
				if (!"storeref".equals(type) && !"masterref".equals(type)) {
					continue;
				}
				// Items without a non-ref relation are skipped.
				Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
				if (relation == null) continue;
				// restrictname keeps the last value read, whether or not it matched.
				restrictname = relation.getRestrict();
				// The first restricted match ends the scan.
				if (restrictname != null && restrictname.equals(pitem.getName())) {
					targetname = sitem.getName();
					break;
				}
			}
		}
		// This re-check is true only when the loop broke on a match; otherwise restrictname holds
		// the last non-matching value, or null.
		if (restrictname != null && restrictname.equals(pitem.getName())) {
			if (action != null) {
				boolean isExistReferencelist = false;
				// The action's reference lists give the action to run for the target item.
				IActionChoice[] iac = action.getContent();
				if (iac != null) {
					refloop:
					for (int k=0; k<iac.length; k++) {
						// Any reference list counts as present, even if it has no entry for the
						// target.
						if (iac[k] instanceof Referencelist) {
							isExistReferencelist = true;
							Referencelist rlist = (Referencelist)iac[k];
							Referenceitem[] ritems = rlist.getReferenceitem();
							if (ritems != null) {
								for (int l=0; l<ritems.length; l++) {
									// The first reference item naming the target supplies the
									// action, and the labelled break exits both loops.
									if (targetname.equals(ritems[l].getName())) {
										actionname = ritems[l].getAction();
										break refloop;
									}
								}
							}
						}
					}
				}
				// With no action: if reference lists exist, a missing entry is reported. If none
				// exist, condition models fall back to "Refresh".
				if (actionname == null || actionname.length() == 0) {
					// The error names the referenced model, the item, the action and the target.
					if (isExistReferencelist) {
						Object[] o = new Object[] { refmodel.getId(), pitem.getName(),
							action.getId(), targetname };
						logger.error(rman.getValue("xsl.refbutton.actionname.null", o));
					} else {
						// Only condition models get the default.
						if (refmodel.getType().equals("condition")){
							actionname = "Refresh";
						}
					}
				}
			}
		}
		ret[0] = actionname;
		ret[1] = targetname;
		return ret;
	}

//--------------------------------------------------------------------
// jBase
//--------------------------------------------------------------------
	protected String gValueOf_vname(Displayitem ditem, Modelitem mitem) {
		// The value name of an item is its select name here.
		return createSelectName(ditem, mitem);
	}

	/**
	 * No-op in this class. gValueOf_autokey calls it after writing the key, so a subclass can add
	 * auto-key handling.
	 */
	protected void gSetAutoKey(String id, String pname,
		Modelitem mitem, Modelitem _pitem, Displayitem ditem,
		Control control, StringBuilder sb) {
	}

//--------------------------------------------------------------------
// Multiple
//--------------------------------------------------------------------
	protected String gMultipleBegin(String id, String name,
			String labelid, StringBuilder sb) {
		// Short form that always writes hidden id inputs.
		return gMultipleBegin(true, id, name, labelid, sb);
	}

	protected String gMultipleBegin(boolean isNeedsLabel, String id, String name,
			String labelid, StringBuilder sb) {
		// Row code relies on the names c and __pos.
		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb.append("items=\"${" + convertELId(id) +
			"."); 
		sb.append(convertELProperty(name)); sb.append("}\">");
		// Without labels, no hidden id inputs are written and the value inputs keep the plain
		// name.
		if (isNeedsLabel) {
			sb.append("<input"); sb.append(gAttrTag("type", "hidden"));
			// The brackets and "/@id" are written in JavaScript-variable form, like other
			// generated names.
			sb.append(" name=\""); sb.append(labelid);
			sb.append(convertJavaVariableString("["));
			sb.append("${__pos.count}");
			sb.append(convertJavaVariableString("]/@id"));
			sb.append("\"");
			sb.append(gAttrTag("value", "<c:out value=\"${c.id}\"/>"));
			sb.append("/>");
			// The content name has the same shape as the id name, with "/@content" in place of
			// "/@id".
			StringBuilder buf = new StringBuilder(labelid);
			buf.append(convertJavaVariableString("["));
			buf.append("${__pos.count}");
			buf.append(convertJavaVariableString("]/@content"));
			labelid = buf.toString();
		}
		// Callers must use the returned name for the row's input.
		return labelid;
	}
	/**
	 * Short form matching the labelled begin.
	 */
	protected void gMultipleEnd(StringBuilder sb) {
		gMultipleEnd(true, sb);
	}
	/**
	 * Closes the loop opened by gMultipleBegin. The flag must match the one used there.
	 */
	protected void gMultipleEnd(boolean isNeedsLabel, StringBuilder sb) {
		// Labelled rows are separated by a line break.
		if (isNeedsLabel) sb.append("<br/>");
		sb.append("</c:forEach>");
	}

	/**
	 * Path to the item's current value at page level.
	 */
	protected String getProperValueOfSelect(String id, String name) {
		return getProperValueOfSelect(id, name, false);
	}
	/**
	 * Inside a row loop the value is c.content; otherwise it is "<id>.<name>.content".
	 */
	protected String getProperValueOfSelect(String id, String name, boolean isMultipleFlag) {
		StringBuilder sb = new StringBuilder();
		// The row path relies on the loop variable c from gMultipleBegin.
		if (isMultipleFlag) {
			sb.append("c");
		} else {
			// The page-level path is built from the id and property in EL form.
			sb.append(convertELId(id)); sb.append(".");
			sb.append(convertELProperty(name));
		}
		sb.append(".content");
		return sb.toString();
	}

//--------------------------------------------------------------------
	protected boolean isOutputNewidMessageInPrimaryKey() {
		// False here, so primary keys are rendered as ordinary fields; a subclass can turn on the
		// "new id" message.
		return false;
	}
//--------------------------------------------------------------------
// SearchContainer
//--------------------------------------------------------------------
	protected boolean isClosureTable() {
		// False here, so checkboxes are laid out with floating spans, not tables.
		return false;
	}
//--------------------------------------------------------------------
// Composite
//--------------------------------------------------------------------
	protected String getInputFieldClassSuffix() {
		// No suffix for input field classes on this screen; it is passed to the helper at
		// construction.
		return "";
	}

	/**
	 * True, so radio groups break lines every column-size options when a size is set.
	 */
	protected boolean isAvailableColumnSizeCheck() {
		return true;
	}

	/**
	 * Null keeps the default padded span with the display item's style.
	 */
	protected String getSpanClassForCheckItem() {
		return null;
	}
	/**
	 * Null keeps the default radio span.
	 */
	protected String getSpanClassForRadioItem() {
		return null;
	}

	/**
	 * Writes a hidden input with the chosen row's key. For composite keys the value is id,
	 * separator, key2 "Jshpkey", and so on. It must sit inside a loop whose variable is named
	 * after the item's child part.
	 */
	protected void gHiddenElementConsideringCompositeKey(String labelid, Modelitem sitem, StringBuilder sb0) {
		// The loop variable name is taken from the child part of the item name.
		String sname = AppSchemaUtil.getChildPart(sitem.getName());
		PrimaryKey[] r_pkeys = null;
		// Only non-ref relations can have composite keys on the related model.
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (relation != null) {
			Model rmodel = (Model)relation.getIdrefAsIRNode();
			r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
		}
		sb0.append("<input"); sb0.append(gAttrTag("type", "hidden"));
		sb0.append(gAttrTag("name", labelid));
		// The one-argument gAttrTag opens the value attribute, and the c:out and closing quote
		// follow.
		sb0.append(gAttrTag("value"));
		sb0.append( "<c:out value=\"");
		// A missing relation or a single-column key writes just the row id.
		if (r_pkeys == null || r_pkeys.length == 1) {
			sb0.append("${");
			sb0.append(sname + ".id");
			sb0.append( "}");
		} else { // composite key
			// Composite keys: part 0 is the row id, and the other parts come from
			// "<property>Jshpkey" values. The separator goes only between parts, not after the
			// last one.
			for (int i=0; i<r_pkeys.length; i++) {
				PrimaryKey r_pkey = r_pkeys[i];
				sb0.append("${");
				// Part 0 is the row id.
				if (i == 0) {
					sb0.append(sname + ".id");
				} else {
					sb0.append(sname); sb0.append(".");
					sb0.append(convertELProperty(r_pkey.getName()));
					sb0.append("Jshpkey");
				}
				sb0.append("}");
				// No separator after the last part.
				if (i < r_pkeys.length-1) sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
			}
		}
		sb0.append( "\"/>\"");
		sb0.append( "/>");
	}

//--------------------------------------------------------------------
	protected void setSendFormCode(String code) {
		// Forwards the code to the helper, which attaches it to form submission.
		jspgen_ditem.gSetSendFormCode(code);
	}

}
