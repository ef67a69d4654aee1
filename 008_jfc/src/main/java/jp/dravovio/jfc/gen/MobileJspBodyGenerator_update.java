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

/**
 * 更新画面用のモバイル JSP 本体を生成する。
 */
public class MobileJspBodyGenerator_update extends MobileJspBodyGenerator_multi_base {

    protected Logger logger = LogManager.getLogger(MobileJspBodyGenerator_update.class.getName());

    /** 格納モデル */
    protected Model smodel;

    JspBodyGenerator_update jspBodyGeneratorUpdate;
    JspBodyGeneratorDisplayitem_update jspgen_ditem;

    public MobileJspBodyGenerator_update(Project project, Action action, Presentation presentation, Model pmodel,
            String idref, Displaymodel displaymodel, boolean isOutputJSTL) {
        super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);

        // 表示項目用のジェネレータをセット
        jspgen_ditem = new JspBodyGeneratorDisplayitem_update(getActionType(), project, pmodel, presentation,
                isClosureTable(), getInputFieldClassSuffix(), jsman, tplman);

        // doSubmit is marked available only when a JavaScript manager is present.
        if (jsman != null) {
            jsman.setAvailableMethod("doSubmit");
        }

        // This is resolved once here. isRule_clear uses it to look up the relation on the
        // referenced model.
        smodel = AppSchemaUtil.getStoreModel(pmodel);
    }

    @Override
    protected String getActionType() {
        return "update";
    }

    /**
     * The add buttons are needed when any one of the three rules holds.
     */
    @Override
    protected boolean gStartElement_has_additional(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
        if (isRule_multiple(ditem, pitem, sitem)) {
            return true;
        }
        if (isRule_clear(ditem, pitem, sitem)) {
            return true;
        }

        if (isRule_GoogleMapGeocoding(ditem, pitem, sitem)) {
            return true;
        }
        return false;
    }

    /**
     * addbutton の必要性chk
     */
    protected boolean isRule_multiple(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
        // Both the item's multiple flag and the generator setting must be on for an add button.
        if ((sitem != null && (sitem.getMultiple() == true)) && getUseMultipleitem()) {
            return true;
        }
        return false;
    }

    /**
     * ClearButton を「要素の<body>の直後」出力する必要性chk
     */
    protected boolean isRule_clear(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
        if ((ditem != null && ditem.getClear()) && sitem != null) {
            Relation relation = AppSchemaUtil.getRelation(sitem);
            if (relation != null) {
                String type = getRelationType(ditem, relation);
                // A "ref" relation is judged by the relation type on the referenced side. If there
                // is none, the type stays "ref" and no clear button is produced.
                if ("ref".equals(type)) {
                    /*
                     * ※ 参照先モデルに参照されているリレーションのtypeを見る
                     */
                    Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
                    if (rel != null) {
                        type = rel.getType();
                    }
                }
                if ("radio".equals(type) ||
                        "check".equals(type) || "search".equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The script-only clear applies to combo relations and to items with a non-empty selectinput.
     */
    protected boolean isRule_clear_nobutton(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
        if (sitem != null) {
            Relation relation = AppSchemaUtil.getRelation(sitem);
            if (relation != null) {
                String type = getRelationType(ditem, relation);
                if ("combo".equals(type)) {
                    return true;
                }
            }
        }

        if (pitem != null) {
            String selectinput = pitem.getSelectinput();
            // An empty selectinput counts as none.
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
        // The name is taken from the display item first, then the group item, then the data item.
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
        if (isRule_multiple(ditem, pitem, sitem)) {
            gStartElement_additional_rule_multiple(sb, ditem, pitem, sitem, id, attrMap);
        }
        // The clear rule wins over the no-button rule, so an item never gets both a clear button
        // and a second doClear registration from this method. Only when no button is due does the
        // script-only path run.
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

        String showcondition = ditem != null ? ditem.getAddbuttonshowcondition() : null;
        // "false", in any case, drops the button entirely. Other conditions only wrap it in a
        // c:if.
        if ("false".equalsIgnoreCase(showcondition))
            return;

        StringBuilder sb0 = new StringBuilder();

        String name = getName(ditem, pitem);

        if (id == null) {
            // A missing id falls back to the match target used in the EL paths.
            id = getMatchTarget();
        }
        String button_labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);
        boolean readOnlyFlag = false;

        {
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
            sb0.append("<c:if test=\"${");
            if (StringUtils.isNotBlank(showcondition)) {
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
                    sb0.append(showcondition);
                }
                if (readOnlyFlag) {
                    sb0.append(" and ");
                }
            }
            if (readOnlyFlag) {
                sb0.append(convertELProperty(name)).append(".controlType != 'readonly'");
            }

            sb0.append("}\">");
        }

        String rkey = null;
        // A null display item counts as having no label and uses the common add key.
        String addbuttonlabel = ditem != null ? ditem.getAddbuttonlabel() : "";
        if (addbuttonlabel == null || addbuttonlabel.length() == 0) {
            rkey = "__jfc_common.link.button.add";
        } else {
            // A label that is already an EL expression leaves rkey null. The text below then comes
            // only from the dynamic label method, and the content key ends in "null".
            if (isIncludeELExpr(addbuttonlabel)) {
                // use as it is
            } else {
                rkey = createResourceKey(sitem.getName(), addbuttonlabel);
                JFCAppResourceGenerator.put(rkey, addbuttonlabel);
            }
        }

        // Only when a maximum is set does the button get disabled once the list is full. With
        // maxOccurs 5 the test is ${fn:length(id.prop) >= 5}.
        if (sitem.getMaxOccurs() > 0) {

            sb0.append("<c:set var=\"disabled\" value=\"\"/>");

            sb0.append("<c:if test=\"${fn:length(");
            sb0.append(id + "." + convertELProperty(name));
            sb0.append(") >= " + sitem.getMaxOccurs() + "}\">");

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
            // The quote appended after setScrollPosition closes the onClick value opened here, so
            // both calls stay inside the one attribute.
            sb0.append(gAttrTag("onClick")).append("doSubmitForm(this.focusNode.form, 'action_Add_").append(button_labelid).append("', true);");
            sb0.append("setScrollPosition(this.id);"); // 位置調整
            sb0.append("\"");
        }

        if (sitem.getMaxOccurs() > 0) {
            sb0.append(" ${disabled} ");
        }

        sb0.append(">");

        if (rkey != null) {
            sb0.append(createRValueStatement(rkey));
        } else {
            StringBuilder sb1 = new StringBuilder();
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

        // This must test the same condition as the opening c:if, or the tag pair breaks.
        if (readOnlyFlag || isValidShowcondition(showcondition)) {
            sb0.append("</c:if>");
        }

        // テンプレートがあればそちらに Content を入れる
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + name + "." + rkey, sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + name + "." + rkey, sb0.toString());
        }
    }

    /**
     * クリアボタンを出力し、クリア用スクリプトを登録する
     */
    protected void gStartElement_additional_rule_clear(StringBuilder sb, final Displayitem ditem, final Modelitem pitem, final Modelitem sitem, String id,
            Map<String, Object> attrMap) {

        Relation relation = AppSchemaUtil.getRelation(sitem);
        if (relation == null) {
            return;
        }
        StringBuilder sb0 = new StringBuilder();

        String type = getRelationType(ditem, relation);
        if ("ref".equals(type)) {
            Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
            type = rel.getType();
        }
        // The name is changed to "checkbox" so the reload test below and the doClear script see
        // that spelling.
        if ("check".equals(type))
            type = "checkbox";

        if (id == null) {
            id = getMatchTarget();
        }
        String name = convertJavaVariableString(createSelectName(ditem, sitem));
        String _name = ditem != null ? ditem.getName() : sitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, true);

        boolean readOnlyFlag = false;

        {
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
        String clearbuttonlabel = ditem != null ? ditem.getClearbuttonlabel() : "";
        // With the icon label, rkey stays null and no label text is written into the button.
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

        // For name "foo", clearId is "ClearFoo" and the function is "doClearFoo".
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

        IRNode _irNode = pmodel.getIdrefAsIRNode();
        Model _smodel = null;
        if (_irNode != null && _irNode instanceof Model) {
            _smodel = (Model) _irNode;
        }

        {
            // radio/check/searchの場合 onchangeにsubmitが含まれればreloadとする
            String thisForm = "this.valueNode.form";
            // A reload is forced when the item's onchange handler contains "submit" anywhere.
            // Clearing then posts the form just as a change would.
            boolean needsReload = false;
            if ("search".equals(type) || "radio".equals(type) || "checkbox".equals(type)) {
                String _onchange = jspgen_ditem.gSetOnChangeEvent(ditem);
                if (StringUtils.isNotBlank(_onchange)) {
                    if (StringUtils.contains(_onchange, "submit")) {
                        needsReload = true;
                    }
                }
            }

            sb0.append(gAttrTag("onClick")).append("var changeelem = ")
                    .append(functionName + "(" + thisForm + ");");
            // リロードが必要な場合
            if (AppSchemaUtil.needsReload(project, _smodel, sitem) || needsReload) {
                sb0.append("setScrollPosition(this.id);"); // 位置調整
                // A condition model posts action_Refresh. Other models post action_ClearFoo for
                // name "foo".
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
                    // Without a reload, the page is updated on the client with the element
                    // returned by the clear function.
                    sb0.append("if (changeelem != null) updateContent(null, changeelem);");
                }

            }
            sb0.append("\"");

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

        // The button path registers its doClear script only once per function name. The
        // script-only path below registers without this check.
        if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {

            String copyRolecontent = createNameAttributeValue_copyRolecontent(sitem, true);/* copyRolecontent対応 */

            String content = null;

            // The copyRolecontent name is preferred over the plain content name when the item
            // defines one.
            if (copyRolecontent != null) {
                content = copyRolecontent; // el式がつく可能性
            } else {
                content = createNameAttributeValue_content(labelid);
            }

            // This lookup is the restricted variant, unlike the script-only path below.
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

        String _name = ditem != null ? ditem.getName() : sitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, true);

        String name = convertJavaVariableString(createSelectName(ditem, sitem));
        // Gives the same name as the button path, because "do" + "Clear" + capFirst(name) equals
        // "doClear" + capFirst(name). Both paths therefore register under one function name per
        // item.
        String functionName = "doClear" + JavaSourceGenerator.capFirst(name);

        // ターゲットモデル
        IRNode _irNode = pmodel.getIdrefAsIRNode();
        Model _smodel = null;
        if (_irNode != null && _irNode instanceof Model) {
            _smodel = (Model) _irNode;
        }

        String copyRolecontent = createNameAttributeValue_copyRolecontent(sitem, true);/* copyRolecontent対応 */

        String content = null;

        if (copyRolecontent != null) {
            content = copyRolecontent; // el式がつく可能性
        } else {
            content = createNameAttributeValue_content(labelid);
        }
        Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(_smodel, sitem);
        List<String> refList = null;
        if (refitems != null) {
            refList = new ArrayList<>();
            for (int k = 0; k < refitems.length; k++) {
                String _ref_labelid = AppSchemaUtil.createNameAttribute(project, refitems[k].getName(), pmodel, true);
                refList.add(_ref_labelid);
            }
        }
        // No relation type is passed, since this path is used for combo and selectinput items.
        String jsCode = gJavaScript_doClear(labelid, null, functionName, content, refList);
        jsman.addJavaScriptDoClearFunctionCode(labelid, functionName, jsCode);
    }

    /**
     * Defaults to the JSP form of the row number, not the JavaScript form.
     */
    protected String createNameAttributeValue_copyRolecontent(Modelitem sitem) {
        return createNameAttributeValue_copyRolecontent(sitem, false);
    }

    protected String createNameAttributeValue_copyRolecontent(Modelitem sitem, boolean isJavaScript) {
        String label_copyRolecontent = null;

        String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
        if (copyRolecontentName != null) {
            // Row number put into the copied name. The default is ${__pos.count}. Inside a
            // container, the JavaScript form breaks out of the string literal to splice in the
            // loop variable i, and the JSP form uses ${__position.count}.
            String multiplemark = "${__pos.count}";
            if (gJavaScript_doClear_inContainer()) {
                if (isJavaScript)
                    multiplemark = "\" + i + \"";
                else
                    multiplemark = "${__position.count}";
            }
            String varselectName = convertJavaVariableString(getMatchTarget() + "/");
            label_copyRolecontent = varselectName + createValueOfName(copyRolecontentName, multiplemark);
        }
        return label_copyRolecontent;
    }

}
