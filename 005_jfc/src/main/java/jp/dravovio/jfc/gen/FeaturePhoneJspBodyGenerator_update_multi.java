/*
 * Generates the feature-phone JSP body for updating a repeated (multi-row) container, on top of
 * the single-item update generator. It changes the file prefix and turns on child-node and
 * header-button output. Each emitter builds a fragment and either appends it to the caller's
 * StringBuilder or, when tplman is set, stores it in tplman under a key such as
 * matchTarget.item.suffix. gTemplate opens the ifLogon and hidden-control wrappers, and
 * gHiddenIfEnd, reached from gAfterContent, closes them in reverse order. Per-row add, insert,
 * remove and clear buttons submit an action name that encodes the container path and row number,
 * and the clear button also registers a doClear script with jsman.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 更新時(繰り返し項目)のjspコンテンツ生成用クラスです。
 */
public class FeaturePhoneJspBodyGenerator_update_multi extends FeaturePhoneJspBodyGenerator_update
{
    /**
     * ロガー。
     */
    protected Logger logger = Logger.getLogger(FeaturePhoneJspBodyGenerator_update_multi.class.getName());
    
    /**
     * 更新時(繰り返し項目)のjspコンテンツ生成用クラス。
     */
    JspBodyGenerator_update_multi jspBodyGeneratorUpdateMulti;
    
    /**
     * 更新時(繰り返し項目)のjspコンテンツ生成用クラスのコンストラクタです。
     * 
     * @param project project要素
     * @param action 操作を表すAction要素
     * @param presentation presentation要素
     * @param pmodel model要素(目的側Model)
     * @param idref 参照モデル
     * @param displaymodel 表示モデル
     * @param isOutputJSTL 通常ユーザ用JSPを出力する場合はtrue。
     *                     出力しない場合はfalse。
     */
    public FeaturePhoneJspBodyGenerator_update_multi(Project project, Action action, Presentation presentation, Model pmodel,
        String idref, Displaymodel displaymodel, boolean isOutputJSTL)
    {
        // The super call must come first in Java. The helper below gets exactly the same seven
        // arguments, so it describes the same project, action, model and display model.
        super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
        jspBodyGeneratorUpdateMulti = new JspBodyGenerator_update_multi(
            project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
    }
    
    /**
     * ファイル名のプレフィックスを返します。
     * 
     * @return ファイル名のプレフィックス
     */
    @Override
    protected String getFilenamePrefix()
    {
        return "updateMulti";
    }
    
    /**
     * 子ノード出力が必要かどうかを返します。
     * 
     * @return 子ノードにある項目を出力する必要がある場合は true。
     *         出力不要の場合は false。
     */
    @Override
    protected boolean isChildNode()
    {
        // Always true: the fields of a repeated container are child items named parent/child,
        // which the substring calls below rely on.
        return true;
    }
    
    /**
     * ifLogonタグとhidden制御の開始部分を出力します。
     * @param sb 出力先StringBuilder
     */
    @Override
    protected void gTemplate(StringBuilder sb)
    {
        // The wrappers belong to the container, so the parent name is resolved first and looked up
        // in the target model pmodel.
        String parentname = getParentName();
        Modelitem pitem = AppSchemaUtil.getModelitem(parentname, pmodel);
        // With no such item the method logs and writes nothing. gHiddenIfEnd takes the same exit,
        // so opening and closing fragments stay balanced.
        if (pitem == null)
        {
            logger.error("Illegal parentname, "
                + "model " + pmodel.getId() + " modelitem " + parentname + " is nothing");
            return;
        }
        // The first display item's permission settings alone decide the ifLogon wrapper for the
        // whole container.
        Displayitem ditem = getFirstDisplayitem();
        {
            // ifLogonタグ
            if (ditem != null)
            {
                JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(),
                    ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(),
                    ditem.getLabel(), idref,
                    this);
                {
                    // A null or empty before part means no permission check applies and nothing is
                    // written. The matching after part is produced in gHiddenIfEnd.
                    String jcl_src0 = jcl.getBeforePart("");
                    if ((jcl_src0 != null) && (jcl_src0.length() > 0))
                    {
                        StringBuilder _sb0 = new StringBuilder();
                        _sb0.append(jcl_src0);

                        // Every emitter here has the same two modes. Without tplman, the fragment
                        // gets a block tag and is appended to sb. With tplman, it gets a template
                        // comment and is stored under a key; for example, match target "order" and
                        // parent "details" give "order.details.pre_iflogon".
                        if (tplman == null)
                        {
                            insertWagbyBlockTag(
                                getMatchTarget() + "." + parentname + ".pre_iflogon", _sb0);
                            sb.append(_sb0.toString());
                        }
                        else
                        {
                            insertWagbyCommentInTemplate(_sb0);
                            tplman.addContent(
                                getMatchTarget() + "." + parentname + ".pre_iflogon",
                                _sb0.toString());
                        }
                    }
                }
            }
        }
        // A hidden-type control on the container wraps it in a c:if built from
        // getHiddenJspExpression. This c:if opens inside the ifLogon wrapper, and gHiddenIfEnd
        // closes it first.
        Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
        if (control_hidden != null)
        {
            StringBuilder sb0 = new StringBuilder();
            sb0.append("<c:if test=\"${");
            sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, parentname));
            sb0.append("}\">");
            if (tplman == null)
            {
                insertWagbyBlockTag(getMatchTarget() + "." + parentname + ".pre_control", sb0);
                sb.append(sb0.toString());
            }
            else
            {
                insertWagbyCommentInTemplate(sb0);
                tplman.addContent(
                    getMatchTarget() + "." + parentname + ".pre_control", sb0.toString());
            }
        }
    }
    
    /**
     * 繰り返しコンテナのヘッダ部(ラベル)を出力します。
     * 
     * @param sb 出力先StringBuilder
     * @param needsCheckAutokeyRule 自動採番項目のルールを確認する場合はtrue
     */
    protected void gHeaderAppendButton(StringBuilder sb, boolean needsCheckAutokeyRule)
    {
        // With no display item, nothing is written, not even the table or field box.
        Displayitem ditem = getFirstDisplayitem();
        if (ditem == null)
        {
            return;
        }
        // Either lookup may return null. isRule_autokey treats a null source item as not autokey.
        String ditemname = ditem.getName();
        Modelitem sitem = AppSchemaUtil.getModelitem(ditemname, smodel);
        Modelitem pitem = AppSchemaUtil.getModelitem(ditemname, pmodel);
        {
            // When the caller requests the check, the header is written only for an item that
            // isRule_autokey accepts.
            if (needsCheckAutokeyRule)
            {
                if (!isRule_autokey(ditem, pitem, sitem))
                {
                    return;
                }
            }
        }
        // The label is read once because both layouts need it. With no display item group it stays
        // null, and no label markup or resource key is produced.
        Displayitemgroup ditemg = getFirstDisplayitemgroup();
        String label = null;
        {
            // 先にラベルを取得しておく
            if (ditemg != null)
            {
                label = getContainerLabel(ditemg, pmodel);
            }
        }
        // In field-box layout the div opened here stays open; gAfterContent appends its </div>. In
        // template mode only the label fragment is produced.
        if (useFieldSetFlagInModel)
        {
            if (tplman == null)
            {
                sb.append("<div class=\"field_box\">");
            }

            if (label != null)
            {
                if (tplman == null)
                {
                    sb.append("<h4 class=\"field_box_label\">");
                }
                // The label text is registered under a generated resource key and rendered through
                // fmt:message. The same key plus ".label" names the fragment.
                String rkey = createResourceKey(label);
                JFCAppResourceGenerator.put(rkey, label);

                StringBuilder sb0 = new StringBuilder();
                sb0.append("<fmt:message key=\""); sb0.append(rkey); sb0.append("\"/>");
                if (tplman == null)
                {
                    insertWagbyBlockTag(rkey + ".label", sb0);
                    sb.append(sb0.toString());
                }
                else
                {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(rkey + ".label", sb0.toString());
                }

                if (tplman == null)
                {
                    sb.append("</h4>");
                }
            }
        }
        else
        {
            // In table layout the th holds the label, and the whole one-row table is closed again
            // at the end of this method.
            if (tplman == null)
            {
                Map<String, Object> attrMap = new LinkedHashMap<String, Object>();
                attrMap.put("class", "display_table");
                attrMap.put("width", "100%");
                attrMap.put("cellspacing", "1");
                gBeginTable(sb, createAttrMap(displaymodel, attrMap));
            }

            if (tplman == null)
            {
                // The map is created empty just above, so the contains test always passes and the
                // th always gets labelClass display_label.
                Map<String, Object> attrMap = new LinkedHashMap<String, Object>();
                sb.append("<tr>");
                sb.append("<th");

                if (!attrMap.keySet().contains("labelClass"))
                {
                    attrMap.put("labelClass", "display_label");
                }
                String[] attrs = {"labelClass"};
                gExpandAttrMap(attrMap, attrs, sb);

                // A non-empty labelwidth from the group becomes the th width; otherwise the cell
                // gets no width.
                String labelwidth = null;
                if (ditemg != null)
                {
                    labelwidth = ditemg.getLabelwidth();
                }
                if (labelwidth != null && labelwidth.length() > 0)
                {
                    sb.append(gAttrTag("width", labelwidth));
                }
                sb.append(">");
            }
            // This label fragment is produced in both output modes, while the th and td markup
            // around it is written only inline.
            if (label != null)
            {
                String rkey = createResourceKey(label);
                JFCAppResourceGenerator.put(rkey, label);

                StringBuilder sb0 = new StringBuilder();
                sb0.append("<fmt:message key=\""); sb0.append(rkey); sb0.append("\"/>");
                if (tplman == null)
                {
                    insertWagbyBlockTag(rkey + ".label", sb0);
                    sb.append(sb0.toString());
                }
                else
                {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(rkey + ".label", sb0.toString());
                }
            }
            if (tplman == null)
            {
                sb.append("</th>");
            }

            if (tplman == null)
            {
                sb.append("<td");
                Map<String, Object> _attrMap = new LinkedHashMap<String, Object>();
                _attrMap.put("valueClass", "display_field_inner");
                String[] attrs = {"valueClass"};
                gExpandAttrMap(_attrMap, attrs, sb);
                sb.append(">");
            }
        }
        // Closes the td, tr and table. This is skipped in field-box layout and in template mode,
        // the two cases where they were never opened.
        if (tplman == null && !useFieldSetFlagInModel)
        {
            sb.append("</td>");
            sb.append("</tr>");
            gEndTable(sb);
        }
    }
    
    /**
     * 開始/終了タグのAppendによる追加が必要かどうかの設定値を返します。
     * @return 開始/終了タグのAppendによる追加が必要な時はtrue。
     * 不要な場合はfalse。
     */
    @Override
    protected boolean useHeaderAppendButton()
    {
        return true;
    }
    
    /**
     * 追加の属性チェックを行い、追加の処理があるかどうかを返します。
     * 
     * @param ditem Displayitem要素
     * @param pitem Modelitem要素(目的のモデル)
     * @param sitem Modelitem要素(元のモデル)
     * @return 追加の処理がある場合は true。
     * ない場合は false。
     */
    @Override
    protected boolean gStartElement_has_additional(
        Displayitem ditem, Modelitem pitem, Modelitem sitem)
    {
        {
            // The checks short-circuit, so an autokey item returns true before the clear rule is
            // evaluated.
            if (isRule_autokey(ditem, pitem, sitem))
            {
                return true;
            }
        }
        {
            if (isRule_clear(ditem, pitem, sitem))
            {
                return true;
            }
        }
        return false;
    }

    protected boolean isRule_autokey(
        Displayitem ditem, Modelitem pitem, Modelitem sitem)
    {
        // The autokey flag is read from the source-model item, so a missing source item never
        // qualifies.
        if (sitem == null)
        {
            return false;
        }
        // Both conditions must hold. getUseAutokeyitem returns true here, so the autokey flag
        // alone decides unless a subclass overrides it.
        if (sitem.getAutokey())
        {
            if (getUseAutokeyitem(ditem))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 自動採番項目を使うかどうかを返します。
     * @param ditem Displayitem要素
     * @return 使う場合は true。使わない場合は false。
     */
    protected boolean getUseAutokeyitem(Displayitem ditem)
    {
        // Ignores ditem and always returns true. Being protected and non-final, it can be
        // overridden to decide per display item.
        return true;
    }
    
    /**
     * 追加の処理が必要な場合は生成処理を行います。
     * 
     * @param sb 出力先StringBuilder
     * @param ditem Displayitem要素
     * @param pitem Modelitem要素(目的のモデル)
     * @param sitem Modelitem要素(元のモデル)
     * @param id nameの先頭部分。省略時はnullを指定します。
     * @param attrMap 属性Map
     */
    @Override
    protected void gStartElement_additional(StringBuilder sb,
        Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap)
    {
        // The three rules are checked independently, so one item can get an add button, a clear
        // button and a clear script, appended in that order.
        if (isRule_autokey(ditem, pitem, sitem))
        {
            gStartElement_additional_rule_autokey(sb, ditem, pitem, sitem, id, attrMap);
        }
        if (isRule_clear(ditem, pitem, sitem))
        {
            gStartElement_additional_rule_clear(sb, ditem, pitem, sitem, id, attrMap);
        }
        if (isRule_clear_nobutton(ditem, pitem, sitem))
        {
            gStartElement_additional_script_clear(sb, ditem, pitem, sitem, id, attrMap);
        }
    }
    
    protected void gStartElement_additional_rule_autokey(StringBuilder sb,
        Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap)
    {
        // A null rkey lets the full overload pick the label. The position is the 1-based JSTL
        // counter __position.count.
        String rkey = null;
        String multiplemark_outer = "${__position.count}";
        gStartElement_additional_rule_autokey(
            sb, ditem, pitem, sitem, id, attrMap, rkey, multiplemark_outer);
    }
    
    /**
     * 自動採番項目についての処理(追加ボタンの出力)を行います。
     * @param sb 出力先StringBuilder
     * @param ditem Displayitem要素
     * @param pitem Modelitem要素(目的のモデル)
     * @param sitem Modelitem要素(元のモデル)
     * @param id 使用されません(getMatchTarget()の値に置き換えられます)
     * @param attrMap 属性Map
     * @param rkey ボタンのリソースキー。nullの場合はラベルから決定します。
     * @param multiplemark_outer 繰り返しの位置を示す文字列
     */
    protected void gStartElement_additional_rule_autokey(StringBuilder sb,
        Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap,
        String rkey, String multiplemark_outer)
    {
        // The parent container is looked up in the source model to read its maxOccurs limit.
        String parentname = getParentName();
        Modelitem parentsmitem = AppSchemaUtil.getModelitem(parentname, smodel);
        // Takes the part before the first slash, so "details/price" gives "details". A name with
        // no slash makes substring(0, -1) throw StringIndexOutOfBoundsException.
        String nodename = sitem.getName().substring(0, sitem.getName().indexOf("/"));
        StringBuilder sb0 = new StringBuilder();
        // The id argument is overwritten here, so every id built below uses getMatchTarget().
        id = getMatchTarget();
        Modelitem _pitem = AppSchemaUtil.getModelitem(nodename, pmodel);
        // A readonly control on the container item hides the add button while the container's
        // controlType is readonly.
        Control control = AppSchemaUtil.getControlTypeIsReadonly(_pitem);
        // A caller-supplied rkey takes priority. Otherwise an empty addbuttonlabel uses the common
        // add key, and a custom label is registered under the child part plus ".addbutton".
        if (rkey == null)
        {
            String addbuttonlabel = ditem.getAddbuttonlabel();
            if (addbuttonlabel == null || addbuttonlabel.length() == 0)
            {
                rkey = "__jfc_common.link.button.add";
            }
            else
            {
                rkey = createResourceKey(
                    AppSchemaUtil.getChildPart(sitem.getName()) + ".addbutton",
                    addbuttonlabel);
                JFCAppResourceGenerator.put(rkey, addbuttonlabel);
            }
        }
        if (control != null)
        {
            // readonly
            sb0.append("<c:if test=\"${"); sb0.append(convertELProperty(nodename));
            sb0.append(".controlType != 'readonly'}\">");
        }
        // A positive maxOccurs sets the page variable disabled once the row count reaches the
        // limit. For example, with maxOccurs 5, five rows disable the button and four do not. A
        // value of 0 or less skips this.
        if (parentsmitem != null && parentsmitem.getMaxOccurs() > 0)
        {
            sb0.append("<c:set var=\"disabled\" value=\"\"/>");
            sb0.append("<c:if test=\"${");
            sb0.append("fn:length("); sb0.append(convertELId(getMatchTarget()));
            sb0.append("."); sb0.append(convertELProperty(parentname)); sb0.append(")");
            sb0.append(" >= " + parentsmitem.getMaxOccurs() + "}\">");
            sb0.append("<c:set var=\"disabled\" value=\"disabled=&quot;disabled&quot;\"/>");
            sb0.append("</c:if>");
        }
        // The name is btnAdd_ plus the converted id/nodename path plus the bracketed row position,
        // which keeps it unique per row.
        StringBuilder elementId = new StringBuilder();
        elementId.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
        elementId.append(convertJavaVariableString("["));
        elementId.append(multiplemark_outer);
        elementId.append(convertJavaVariableString("]"));
        // Chooses the row whose add button becomes the scroll target: 1 for the addfirst key,
        // length + 1 for addlast, and count + 1 otherwise. The default add key falls into the last
        // case.
        String nextMultipleMark;
        if ("__jfc_common.link.button.addfirst".equals(rkey))
        {
            nextMultipleMark = "1";
        }
        else if ("__jfc_common.link.button.addlast".equals(rkey))
        {
            nextMultipleMark = "${fn:length(" + id + "." + convertELProperty(nodename) + ") + 1}";
        }
        else
        {
            nextMultipleMark = "${__position.count + 1}";
        }
        StringBuilder nextElementId = new StringBuilder();
        nextElementId.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
        nextElementId.append(convertJavaVariableString("["));
        nextElementId.append(nextMultipleMark);
        nextElementId.append(convertJavaVariableString("]"));
        // The onclick renames the form's SENDACTION field to action_Add_ plus the path and an "a:"
        // index equal to the parent row count plus one; three rows give a:4. It then records the
        // scroll target.
        StringBuilder onclickCode = new StringBuilder();
        onclickCode.append("dojo.byId('").append(elementId.toString()).append("')");
        onclickCode.append(".form.SENDACTION.name='action_Add_");
        onclickCode.append(convertJavaVariableString(id + "/" + nodename + "["));
        onclickCode.append(convertJavaVariableString("a:"));
        onclickCode.append("${fn:length("); onclickCode.append(convertELId(getMatchTarget()));
        onclickCode.append("."); onclickCode.append(convertELProperty(getParentName()));
        onclickCode.append(")+1}");
        onclickCode.append(convertJavaVariableString("]"));
        onclickCode.append("'").append(";");
        onclickCode.append("setScrollPosition('" + nextElementId.toString() + "');");
        
        String enterKeyAction = ditem != null ? ditem.getEnterKeyAction() : null;
        
        // The scriptlet try/catch prints any exception thrown while the tag renders, and the rest
        // of the page keeps rendering.
        sb0.append("<% try { %>");
        sb0.append("<tags:display_button");
        sb0.append(" name=\"").append(elementId.toString()).append("\"");
        sb0.append(" messageKey=\"").append(rkey).append("\"");
        sb0.append(" type=\"submit\"");
        sb0.append(" onclick=\"").append(onclickCode.toString()).append("\"");
        if (StringUtils.isNotBlank(enterKeyAction))
        {
            sb0.append(" enterKeyAction=\"").append(enterKeyAction).append("\"");
        }
        // Uses the same maxOccurs condition that emitted the c:set above, so ${disabled} is
        // defined wherever it is referenced here.
        if (parentsmitem != null && parentsmitem.getMaxOccurs() > 0)
        {
            sb0.append(" disabled=\"${disabled}\"");
        }
        sb0.append("/>");
        sb0.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
        // This fragment is always appended straight to sb, even when tplman is set.
        if (control != null)
        {
            // readonly
            sb0.append("</c:if>");
        }
        sb.append(sb0.toString());
    }
    
    @Override
    protected void gStartElement_additional_rule_clear(StringBuilder sb,
        Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap)
    {
        StringBuilder sb0 = new StringBuilder();
        // With no relation on the source item, nothing is produced: no button, no script and no
        // output.
        Relation relation = AppSchemaUtil.getRelation(sitem);

        if (relation == null)
        {
            return;
        }

        // The relation type decides the element-id shape below. "check" is normalised to
        // "checkbox" so later tests need only one spelling.
        String type = getRelationType(ditem, relation);
        if ("check".equals(type))
        {
            type = "checkbox";
        }
        // With no id, the match target becomes the id and is prefixed below. With an explicit id,
        // the match target path is the prefix and id itself is not repeated.
        String labelid = "";
        if (id == null)
        {
            id = getMatchTarget();
        }
        else
        {
            labelid = convertJavaVariableString(getMatchTarget() + "/");
        }
        String name = sitem.getName().substring(0, sitem.getName().indexOf("/"));
        String childname = sitem.getName().substring(sitem.getName().indexOf("/") + 1);
        // The text "\" + i + \"" closes and reopens a double-quoted string in the generated
        // script, so its variable i supplies the row. For example, id "order" and
        // "details/product" give the converted form of order/details[" + i + "]/product.
        labelid = labelid
            + ("".equals(labelid) ? convertJavaVariableString(id + "/") : "")
            + name + convertJavaVariableString("[") + "\" + i + \"" + convertJavaVariableString("]/") + childname;
        // The unsuffixed id is kept because the referenced items' ids are built from it.
        String o_labelid = labelid;
        // Radio and search fields are addressed through their first element's @id. Checkbox ids
        // are left ending in an open bracket.
        if ("radio".equals(type) || "search".equals(type))
        {
            labelid = labelid + convertJavaVariableString("[1]/@id");
        }
        else if ("checkbox".equals(type))
        {
            labelid = labelid + convertJavaVariableString("[");
        }
        
        boolean readOnlyFlag = false;
        boolean readOnlyInContainerFlag = false;
        // If the item itself is readonly, the test reads the child's controlType at index 0.
        // Otherwise a readonly container makes the test read the container's controlType. At most
        // one flag is set.
        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        if (control != null)
        {
            readOnlyFlag = true;
        }
        else
        {
            Modelitem _pitem = AppSchemaUtil.getContainerItem(pitem, pmodel);
            if (_pitem != null)
            {
                control = AppSchemaUtil.getControlTypeIsReadonly(_pitem);
                if (control != null)
                {
                    readOnlyInContainerFlag = true;
                }
            }
        }

        if (readOnlyFlag || readOnlyInContainerFlag)
        {
            // readonly
            sb0.append("<c:if test=\"${");
            sb0.append(convertELId(id));
            if (!readOnlyInContainerFlag)
            {
                sb0.append("."); sb0.append(convertELProperty(childname));
                sb0.append("[0]");
            }
            sb0.append(".controlType != 'readonly'}\">");
        }

        String rkey = null;
        boolean useDefaultImage = false;
        // The value "__jfc_clearicon" gives an icon-only button and leaves rkey null. A missing
        // display item or an empty label uses the common clear key. Any other label is registered
        // under the child part plus ".clearbutton".
        String clearbuttonlabel =
            ditem != null ? ditem.getClearbuttonlabel() : "";
        if ("__jfc_clearicon".equals(clearbuttonlabel))
        {
            useDefaultImage = true;
        }
        else if (clearbuttonlabel == null || clearbuttonlabel.length() == 0)
        {
            rkey = "__jfc_common.link.button.clear";
        }
        else
        {
            rkey = createResourceKey(
                AppSchemaUtil.getChildPart(sitem.getName()) + ".clearbutton",
                clearbuttonlabel);
            JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
        }
        // clearId names both the script function ("do" + clearId) and the server action used when
        // the clear must submit the form.
        String clearId = "Clear" + JavaSourceGenerator.capFirst(name)
            + JavaSourceGenerator.capFirst(childname);
        String functionName = "do" + clearId;
        boolean needsReload = false;

        // For selection fields, an onchange that contains submit() after index 0 forces the clear
        // to reload as well.
        if ("search".equals(type) || "radio".equals(type) || "checkbox".equals(type))
        {
            String _onchange = jspgen_ditem.gSetOnChangeEvent(ditem);
            if (StringUtils.isNotBlank(_onchange))
            {
                if (_onchange.indexOf("submit()") > 0)
                {
                    needsReload = true;
                }
            }
        }
        {
            // The click calls the clear function with the form and the 1-based row and keeps the
            // result. If no reload is needed, the page is updated in place from that element.
            // Otherwise the handler saves the scroll position, sets SENDACTION to action_ plus
            // clearId, calls buttonOff and submits the form.
            sb0.append("<button data-dojo-type=\"dijit/form/Button\"");
            sb0.append(gAttrTag("type", "button"));
            sb0.append(gAttrTag("onClick"));
            sb0.append("var changeelem = ");
            sb0.append(functionName).append("(dojo.byId(this.id).form, ");
            sb0.append("${__position.count}");
            sb0.append(");");
            
            boolean useConditionControl = AppSchemaUtil.hasConditionControl(smodel, pmodel);

            if (!AppSchemaUtil.needsReload(project, smodel, sitem)
                && !needsReload
                && !useConditionControl)
            {
                sb0.append("if (changeelem != null) updateContent(null, changeelem);");
            }
            else
            {
                sb0.append("setScrollPosition(this.id);");
                sb0.append("dojo.byId(this.id).form.SENDACTION.name='action_" + clearId + "';");
                sb0.append("buttonOff();dojo.byId(this.id).form.submit();");
            }
            sb0.append("\"");
            
            // The icon variant sets iconClass and hides the label. The text variant writes the
            // resource value for rkey.
            if (useDefaultImage)
            {
                sb0.append(gAttrTag("iconClass", "clearButtonIcon"));
                sb0.append(gAttrTag("showLabel", "false"));
            }
            sb0.append(">");
            
            if (!useDefaultImage)
            {
                sb0.append(createRValueStatement(rkey));
            }
            sb0.append("</button>");
        }
        if (readOnlyFlag || readOnlyInContainerFlag)
        {
            // readonly
            sb0.append("</c:if>");
        }

        // The function is generated only when jsman reports none with this name, so a repeated
        // clearId adds it once.
        if (!jsman.checkForDuplicateJavaScriptFunction(functionName))
        {
            String vname = name + convertJavaVariableString("[")
                + "\" + i + \"" + convertJavaVariableString("]/") + childname;
            // The content argument comes from the copy-role content when present, otherwise from
            // the name attribute of the row's field.
            String copyRolecontent = createNameAttributeValue_copyRolecontent(sitem, true);
            String content = null;
            if (copyRolecontent != null)
            {
                content = copyRolecontent;
            }
            else
            {
                content = createNameAttributeValue_content(getMatchTarget(), vname);
            }
            // Ids of ref-related items go into refList. When both names have a child part, the
            // reference also goes into refClearList for its own function, and its refList entry is
            // just o_labelid.
            Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(smodel, sitem);
            List<String> refList = null;
            List<String> refClearList = null;
            if (refitems != null)
            {
                refList = new ArrayList<String>();
                refClearList = new ArrayList<String>();
                for (int k = 0; k < refitems.length; k++)
                {
                    String _ref_name =
                        refitems[k].getName().substring(0, refitems[k].getName().indexOf("/"));
                    String _vname = null;
                    if (AppSchemaUtil.hasChildPart(sitem.getName())
                        && AppSchemaUtil.hasChildPart(refitems[k].getName()))
                    {
                        _vname = "";
                        refClearList.add(refitems[k].getName());
                    }
                    else
                    {
                        _vname = createNameAttributeValue(
                            id, _ref_name);
                        _vname = _vname
                            + convertJavaVariableString("[") + "\" + i + \""
                            + convertJavaVariableString("]/") + childname;
                    }
                    String _ref_labelid = o_labelid + _vname;
                    refList.add(_ref_labelid);
                }
            }
            String jsCode = gJavaScript_doClear(labelid, type, functionName, content, refList);
            if (refClearList != null && refClearList.size() > 0)
            {
                // 参照先もクリアするものがあったら、JavaScriptのメインメソッド内からそのクリア処理を行う
                StringBuilder addCodeBuf = new StringBuilder();
                // Searches backwards for the last '}' of the script. The loop stops at index 1, so
                // a brace at index 0 is never found.
                int ptr = -1;
                for (int k = jsCode.length() - 1; k > 0; k--)
                {
                    if (jsCode.charAt(k) == '}')
                    {
                        ptr = k;
                        break;
                    }
                }
                if (ptr > 0)
                {
                    // Keeps the text before that brace, inserts one doClear call with (f,i) per
                    // referenced item, then restores the brace. The main function thus ends by
                    // clearing those fields of the same row.
                    StringBuilder __sb = new StringBuilder(jsCode.substring(0, ptr));
                    for (String refclearitemname : refClearList)
                    {
                        String a_functionName = "doClear" + JavaSourceGenerator.capFirst(name)
                            + JavaSourceGenerator.capFirst(
                                AppSchemaUtil.getChildPart(refclearitemname));
                        __sb.append("    ");
                        __sb.append(a_functionName);
                        __sb.append("(f,i);");
                        __sb.append(CR);
                        Modelitem a_item = AppSchemaUtil.getModelitem(refclearitemname, smodel);
                        Relation a_relation = AppSchemaUtil.getRelationTypeIsRef(a_item);
                        // A referenced item without a ref relation ends the whole method here,
                        // before jsman or sb receive anything.
                        if (a_relation == null)
                        {
                            return;
                        }
                        String a_vname = name + convertJavaVariableString("[")
                            + "\" + i + \"" + convertJavaVariableString("]/")
                            + AppSchemaUtil.getChildPart(refclearitemname);
                        // Each referenced field is treated as a search field under the pmodel id,
                        // with [1]/@id as its label id, and gets its own complete doClear
                        // function.
                        String a_labelid = convertJavaVariableString(pmodel.getId() + "/")
                            + a_vname + convertJavaVariableString("[1]/@id");
                        String a_content =
                            createNameAttributeValue_content(pmodel.getId(), a_vname);
                        List<String> a_refList = new ArrayList<String>();
                        a_refList.add(convertJavaVariableString(pmodel.getId() + "/") + a_vname);
                        String addJsCode =
                            gJavaScript_doClear(a_labelid, "search", a_functionName,
                                a_content, a_refList);
                        addCodeBuf.append(addJsCode);
                    }
                    __sb.append("}");
                    __sb.append(CR);

                    jsCode = __sb.toString();
                }
                // If no brace was found, addCodeBuf stays empty and the script is unchanged except
                // for the appended separator.
                jsCode = jsCode + CR + addCodeBuf.toString();
            }
            jsman.addJavaScriptDoClearFunctionCode(labelid, functionName, jsCode);
        }
        if (tplman == null)
        {
            insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0);
            sb.append(sb0.toString());
        }
        else
        {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0.toString());
        }
    }

    @Override
    protected boolean gJavaScript_doClear_inContainer()
    {
        return true;
    }
    
    @Override
    protected void gSetAutoKey(String id, String pname, Modelitem mitem, Modelitem _pitem,
        Displayitem ditem, Control control, StringBuilder sb)
    {
        // Only autokey items get per-row insert and remove buttons, and only when the display
        // model enables the multiple add or remove button.
        if (!mitem.getAutokey())
        {
            return;
        }
        if (!displaymodel.getMultipleAddButton()
         && !displaymodel.getMultipleRemoveButton())
        {
            return;
        }
        StringBuilder sb0 = new StringBuilder();
        boolean notNullFlag = false;
        // If the target item has a Notnull that is not a warning, both buttons are omitted on the
        // first row (__position.first). Warning-only Notnull entries do not count.
        if (_pitem != null)
        {
            IModelitemChoice[] pimic = _pitem.getContent();
            if (pimic != null)
            {
                for (int i = 0; i < pimic.length; i++)
                {
                    if (pimic[i] instanceof Notnull)
                    {
                        Notnull notnull = (Notnull)pimic[i];
                        boolean warning = notnull.getWarning();
                        if (!warning)
                        {
                            notNullFlag = true;
                            break;
                        }
                    }
                }
            }
        }
        if (notNullFlag)
        {
            sb0.append("<c:if test=\"${__position.first != true}\">");
        }
        // A readonly control hides both buttons while that item's controlType is readonly.
        if (control != null && "readonly".equals(control.getType()))
        {
            // readonly
            sb0.append("<c:if test=\"${");
            sb0.append(convertELProperty(pname));
            sb0.append(".controlType != 'readonly'}\">");
        }
        String rkey = null;

        // The name and the scroll target are the same id, so after the insert the page scrolls
        // back to the button that was pressed.
        StringBuilder addElementId = new StringBuilder("btnInsert_");
        addElementId.append(convertJavaVariableString(id + "/" + pname + "["));
        addElementId.append("${__position.count}");
        addElementId.append(convertJavaVariableString("]"));
        StringBuilder addScrollPosition = new StringBuilder();
        addScrollPosition.append("btnInsert_");
        addScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
        addScrollPosition.append("${__position.count}");
        addScrollPosition.append(convertJavaVariableString("]"));
        boolean outoutIfClauseInsert = false;
        // A showcondition of "false" in any case drops the insert button. A valid condition with a
        // method name wraps the button in a check that receives both model ids, the method and the
        // 0-based __position.index.
        String showcondition = ditem.getInsertbuttonshowcondition();
        if (!"false".equalsIgnoreCase(showcondition))
        {
            if (isValidShowcondition(showcondition))
            {
                String methodname = JspGenerator.getMethodName4ButtonControlInsertCondition(
                    ditem, pmodel, presentation);
                if (StringUtils.isNotBlank(methodname))
                {
                    sb0.append("<c:if test=\"");
                    sb0.append("${jfc:buttonControl_conditionMulti");
                    sb0.append("(pageContext.request,'");
                    sb0.append(smodel.getId());
                    sb0.append("','");
                    sb0.append(pmodel.getId());
                    sb0.append("','");
                    sb0.append(methodname);
                    sb0.append("',__position.index");
                    sb0.append(")");
                    sb0.append("==true");
                    sb0.append("}");
                    sb0.append("\">");
                    outoutIfClauseInsert = true;
                }
            }
            
            String parentname = getParentName();
            Modelitem parentsmitem = AppSchemaUtil.getModelitem(parentname, smodel);
            
            {
                // An empty label uses the common insert key. A label containing an EL expression
                // creates no resource key, so rkey stays null.
                String insertbuttonlabel = ditem.getInsertbuttonlabel();
                if (insertbuttonlabel == null || insertbuttonlabel.length() == 0)
                {
                    rkey = "__jfc_common.link.button.insert";
                }
                else
                {
                    if (!isIncludeELExpr(insertbuttonlabel))
                    {
                        rkey = createResourceKey(
                            AppSchemaUtil.getChildPart(mitem.getName()) + ".insertbutton",
                            insertbuttonlabel);
                        JFCAppResourceGenerator.put(rkey, insertbuttonlabel);
                    }
                }
                
                // The action uses the current row's count with the "a:" prefix; pressing on row 2
                // submits action_Add_ plus the path and [a:2].
                StringBuilder onclickCode = new StringBuilder();
                onclickCode.append("dojo.byId('").append(addElementId.toString()).append("')");
                onclickCode.append(".form.SENDACTION.name='action_Add_");
                onclickCode.append(convertJavaVariableString(id + "/" + pname + "[a:"));
                onclickCode.append("${__position.count}");
                onclickCode.append(convertJavaVariableString("]"));
                onclickCode.append("'").append(";");
                onclickCode.append("setScrollPosition('" + addScrollPosition.toString() + "');");
                
                String enterKeyAction = ditem != null ? ditem.getEnterKeyAction() : null;
                
                sb0.append("<% try { %>");
                sb0.append("<tags:display_button");
                sb0.append(" name=\"").append(addElementId.toString()).append("\"");
                sb0.append(" messageKey=\"").append(rkey).append("\"");
                sb0.append(" type=\"submit\"");
                sb0.append(" onclick=\"").append(onclickCode.toString()).append("\"");
                if (StringUtils.isNotBlank(enterKeyAction))
                {
                    sb0.append(" enterKeyAction=\"").append(enterKeyAction).append("\"");
                }
                // References the disabled variable that gStartElement_additional_rule_autokey sets
                // under the same maxOccurs condition.
                if (parentsmitem != null && parentsmitem.getMaxOccurs() > 0)
                {
                    sb0.append(" disabled=\"${disabled}\"");
                }
                sb0.append("/>");
                sb0.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
                if (outoutIfClauseInsert)
                {
                    sb0.append("</c:if>");
                }
            }
        }
        // The scroll target is the previous row's button (count − 1), since the removed row's own
        // button disappears.
        StringBuilder removeElementId = new StringBuilder("btnRemove_");
        removeElementId.append(convertJavaVariableString(id + "/" + pname + "["));
        removeElementId.append("${__position.count}");
        removeElementId.append(convertJavaVariableString("]"));
        StringBuilder removeScrollPosition = new StringBuilder();
        removeScrollPosition.append("btnRemove_");
        removeScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
        removeScrollPosition.append("${__position.count-1}");
        removeScrollPosition.append(convertJavaVariableString("]"));
        showcondition = ditem.getRemovebuttonshowcondition();
        boolean outoutIfClauseRemove = false;
        if (!"false".equalsIgnoreCase(showcondition))
        {
            if (isValidShowcondition(showcondition))
            {
                String methodname = JspGenerator.getMethodName4ButtonControlRemoveCondition(
                    ditem, pmodel, presentation);
                if (StringUtils.isNotBlank(methodname))
                {
                    sb0.append("<c:if test=\"");
                    sb0.append("${jfc:buttonControl_conditionMulti");
                    sb0.append("(pageContext.request,'");
                    sb0.append(smodel.getId());
                    sb0.append("','");
                    sb0.append(pmodel.getId());
                    sb0.append("','");
                    sb0.append(methodname);
                    sb0.append("',__position.index");
                    sb0.append(")");
                    sb0.append("==true");
                    sb0.append("}");
                    sb0.append("\">");
                    outoutIfClauseRemove = true;
                }
            }
            // rkey is reset only when the remove button is shown. If it is hidden, the final key
            // keeps the insert button's rkey.
            rkey = null;
            {
                String removebuttonlabel = ditem.getRemovebuttonlabel();
                if (removebuttonlabel == null || removebuttonlabel.length() == 0)
                {
                    rkey = "__jfc_common.link.button.remove";
                }
                else
                {
                    if (!isIncludeELExpr(removebuttonlabel))
                    {
                        rkey = createResourceKey(
                            AppSchemaUtil.getChildPart(mitem.getName()) + ".removebutton",
                            removebuttonlabel);
                        JFCAppResourceGenerator.put(rkey, removebuttonlabel);
                    }
                }
                
                // Remove names the exact row without "a:", so row 3 submits action_Remove_ plus
                // the path and [3]. No disabled attribute is added, so maxOccurs never blocks
                // removal.
                StringBuilder onclickCode = new StringBuilder();
                onclickCode.append("dojo.byId('").append(removeElementId.toString()).append("')");
                onclickCode.append(".form.SENDACTION.name='action_Remove_");
                onclickCode.append(convertJavaVariableString(id + "/" + pname + "["));
                onclickCode.append("${__position.count}");
                onclickCode.append(convertJavaVariableString("]"));
                onclickCode.append("'").append(";");
                onclickCode.append("setScrollPosition('" + removeScrollPosition.toString() + "');");

                String enterKeyAction = ditem != null ? ditem.getEnterKeyAction() : null;

                sb0.append("<% try { %>");
                sb0.append("<tags:display_button");
                sb0.append(" name=\"").append(removeElementId.toString()).append("\"");
                sb0.append(" messageKey=\"").append(rkey).append("\"");
                sb0.append(" type=\"submit\"");
                sb0.append(" onclick=\"").append(onclickCode.toString()).append("\"");
                if (StringUtils.isNotBlank(enterKeyAction))
                {
                    sb0.append(" enterKeyAction=\"").append(enterKeyAction).append("\"");
                }
                sb0.append("/>");
                sb0.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
                if (outoutIfClauseRemove)
                {
                    sb0.append("</c:if>");
                }
            }
        }
        // Both wrappers close with an identical </c:if>, so this closing order still nests
        // correctly.
        if (notNullFlag)
        {
            sb0.append("</c:if>");
        }
        
        if (control != null && "readonly".equals(control.getType()))
        {
            // readonly
            sb0.append("</c:if>");
        }
        
        // The insert/remove fragment is keyed by match target, display item name and the last rkey
        // set above.
        if (tplman == null)
        {
            insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0);
            sb.append(sb0.toString());
        }
        else
        {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0.toString());
        }
    }
    
    /**
     * 要素開始
     * 
     * @param sb 出力先StringBuilder
     * @param ditem Displayitem要素
     * @param ptarget Modelitem要素 (目的モデルのModelitemです)
     * @param pmodel Model要素 (目的モデルです)
     * @param attrMap 属性Map。nullの場合は無視されます。
     * @param id nameの先頭部分。省略時はnullを指定します。
     *           通常は省略して構いません。
     *           先頭部分を親レベルまで指定できます。
     * @param isChildFlag 子ノード処理中の場合は、trueを指定します。
     *           通常はfalseを指定します。
     */
    @Override
    protected void gModelitem(StringBuilder sb, Displayitem ditem,
        Modelitem ptarget, Model pmodel, Map<String, Object> attrMap, String id, boolean isChildFlag)
    {
        // Without an id, the parent part of the target item name is used, then that of the display
        // item. If both are null, id is passed on as null.
        if (id == null)
        {
            if (ptarget != null)
            {
                id = AppSchemaUtil.getParentPart(ptarget.getName());
            }
            else if (ditem != null)
            {
                // Displayitem名の親部分をidとします
                id = AppSchemaUtil.getParentPart(ditem.getName());
            }
        }
        super.gModelitem(sb, ditem, ptarget, pmodel, attrMap, id, isChildFlag);
    }
    
    /**
     * 項目後
     * @param sb 出力先StringBuilder
     */
    @Override
    protected void gAfterContent(StringBuilder sb)
    {
        // Inline mode closes the row c:forEach and, in field-box layout, the c:otherwise, c:choose
        // and field_box div. Template mode writes none of these. The wrappers below are closed in
        // both modes.
        if (tplman == null)
        {
            sb.append(comment("gAfterContent"));

            sb.append("</c:forEach>");
            if (useFieldSetFlagInModel)
            {
                sb.append("</c:otherwise>");
                sb.append("</c:choose>");
                sb.append("</div>");
            }
        }
        gHiddenIfEnd(sb);
    }

    /**
     * hiddenif終了タグ生成
     * @param sb 出力先StringBuilder
     */
    protected void gHiddenIfEnd(StringBuilder sb)
    {
        // Same lookup and early exit as gTemplate, so a missing parent item leaves no unmatched
        // wrapper.
        String parentname = getParentName();
        Modelitem pitem = AppSchemaUtil.getModelitem(parentname, pmodel);
        if (pitem == null)
        {
            logger.error("[Internal Error] Illegal parentname, "
                + "model " + pmodel.getId() + ", modelitem " + parentname + " does not found.");
            return;
        }
        // The hidden wrapper closes before the ifLogon wrapper, reversing gTemplate's order. The
        // keys end in ".post_control" and ".post_iflogon".
        Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
        if (control_hidden != null)
        {
            StringBuilder sb0 = new StringBuilder();
            sb0.append("</c:if>");
            if (tplman == null)
            {
                insertWagbyBlockTag(getMatchTarget() + "." + parentname + ".post_control", sb0);
                sb.append(sb0.toString());
            }
            else
            {
                insertWagbyCommentInTemplate(sb0);
                tplman.addContent(getMatchTarget() + "." + parentname + ".post_control", sb0.toString());
            }
        }

        // Built from the same first display item as in gTemplate, so this after part matches the
        // before part written there.
        Displayitem ditem = getFirstDisplayitem();
        {
            // ifLogonタグ
            if (ditem != null)
            {
                JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(),
                    ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(),
                    ditem.getLabel(), idref,
                    this);
                {
                    String jcl_src1 = jcl.getAfterPart("");
                    if ((jcl_src1 != null) && (jcl_src1.length() > 0))
                    {
                        StringBuilder _sb0 = new StringBuilder();
                        _sb0.append(jcl_src1);

                        if (tplman == null)
                        {
                            insertWagbyBlockTag(getMatchTarget() + "." + parentname + ".post_iflogon", _sb0);
                            sb.append(_sb0.toString());
                        }
                        else
                        {
                            insertWagbyCommentInTemplate(_sb0);
                            tplman.addContent(getMatchTarget() + "." + parentname + ".post_iflogon", _sb0.toString());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * valueOf文の名前を作成します。
     * createValueOfName(Displayitem, Modelitem) と同結果になります。
     * 
     * @param ditem Displayitem要素
     * @param mitem Modelitem要素(目的のモデル)
     * @return 出力文字列
     */
    @Override
    protected String gValueOf_vname(Displayitem ditem, Modelitem mitem)
    {
        return createValueOfName(ditem, mitem);
    }
    
    /**
     * 繰り返しありの場合のvalueOf文の名前を作成します。
     * 
     * @param ditem Displayitem要素
     * @param mitem Modelitem要素(目的のモデル)
     * @param multiplemark 繰り返しの位置を示す文字列
     * @return 出力文字列
     */
    protected String gValueOf_vname(Displayitem ditem, Modelitem mitem,
        String multiplemark)
    {
        // The position string is passed through unchanged, for example "${__position.count}".
        return createValueOfName(ditem, mitem, multiplemark);
    }


}
