/*
 * Generates a read-only JSP body that lists the records of a model's repeating item. gTemplate
 * opens an optional login-permission wrapper and then an optional hidden-control c:if.
 * gAfterTemplate writes a group header and opens a c:forEach over the parent item's collection.
 * gAfterContent closes the loop and the header div, and gHiddenIfEnd then closes the c:if and the
 * permission wrapper, so the tags nest in mirror order. Each fragment is either appended straight
 * to the builder inside a block tag when tplman is null, or registered with tplman.addContent
 * under a dotted key.
 */
package jp.dravovio.jfc.gen;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 複数レコードの参照画面JSPのソースを生成する。
 * 
 */
public class JspBodyGenerator_show_multi
        extends JspBodyGenerator_multi_base {

    /**
     * Loggerオブジェクト。
     */
    protected Logger logger = LogManager.getLogger(JspBodyGenerator_show_multi.class.getName());

    /**
     * インスタンスを作成する。
     * 
     * @param project
     *            アプリケーションスキーマ<code>project</code>要素。
     * @param action
     *            アプリケーションスキーマ<code>action</code>要素。
     * @param presentation
     *            アプリケーションスキーマ<code>presentation</code>要素。
     * @param pmodel
     *            アプリケーションスキーマ<code>model</code>要素(複数レコード用親モデル)。
     * @param idref
     *            Strutsアクションファイル - <code>global-modules</code>内の
     *            プラグイン要素<code>set-property</code>の属性<code>property</code> ローカルIDに対する値
     * @param displaymodel
     *            アプリケーションスキーマ<code>displaymode</code>要素。
     * @param isOutputJSTL
     *            JSTLを使用するかどうか。<code>true</code>ならばJSPの拡張タグでJSTLを使用する。
     */
    public JspBodyGenerator_show_multi(Project project, Action action,
            Presentation presentation, Model pmodel, String idref,
            Displaymodel displaymodel, boolean isOutputJSTL) {
        super(project, action, presentation, pmodel, idref, displaymodel,
                isOutputJSTL);
    }

    @Override
    protected String getFilenamePrefix() {
        return "showMulti";
    }

    /**
     * Writes the opening wrappers around the whole record list. gHiddenIfEnd writes their closing
     * counterparts in reverse order.
     */
    @Override
    protected void gTemplate(StringBuilder sb) {
        
        String parentname = getParentName();
        
        Modelitem pitem = AppSchemaUtil.getModelitem(parentname, pmodel);
        // An unknown parent item stops both wrappers from being written. gHiddenIfEnd repeats this
        // lookup and returns the same way, so no unmatched closing tag appears.
        if (pitem == null) {
            logger.error("Illegal parentname, model " + pmodel.getId() + " modelitem " + parentname + " is nothing");
            return;
        }
        
        // Permissions come from the first display item only, so the whole list is guarded by one
        // login check.
        Displayitem ditem = this.getFirstDisplayitem();
        if (ditem != null) { // ifLogon対応
            JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(), ditem.getLabel(), idref, this);
            String jcl_src0 = jcl.getBeforePart("");
            // A null or empty before-part means no permission restriction, and nothing is written.
            if (jcl_src0 != null && jcl_src0.length() > 0) {
                StringBuilder _sb0 = new StringBuilder();
                _sb0.append(jcl_src0);
                // With no tplman, the fragment is wrapped in a block tag keyed
                // "<matchTarget>.<parent>.pre_iflogon" and goes straight into sb. Otherwise it
                // gets a template comment and is registered with tplman under the same key.
                if (tplman == null) {
                    this.insertWagbyBlockTag(this.getMatchTarget() + "." + parentname + ".pre_iflogon", _sb0);
                    sb.append(_sb0.toString());
                } else {
                    this.insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(this.getMatchTarget() + "." + parentname + ".pre_iflogon", _sb0.toString());
                }
            }
        }
                
        // The c:if opened here is deliberately left open. It is closed by the "</c:if>" written in
        // gHiddenIfEnd.
        Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
        if (control_hidden != null) { //<control type="hidden" ... />が定義されていたとき
            StringBuilder sb0 = new StringBuilder();
            sb0.append("<c:if test=\"${");
            // The test expression is built by getHiddenJspExpression from this model and parent
            // name, and placed inside ${...}.
            sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, parentname));
            sb0.append("}\">");
            if (tplman == null) {
                this.insertWagbyBlockTag(this.getMatchTarget() + "." + parentname + ".pre_control", sb0);
                sb.append(sb0.toString());
            } else {
                this.insertWagbyCommentInTemplate(sb0);
                tplman.addContent(this.getMatchTarget() + "." + parentname + ".pre_control", sb0.toString());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void gAfterTemplate(StringBuilder sb) {
        
        // The header is written before the loop so that its div, when one is opened, encloses
        // every record and is only closed after </c:forEach> in gAfterContent.
        String parentname = getParentName();

        // ヘッダ出力
        gHeader(sb);
        
        // The loop head is written only in direct-output mode. gAfterContent writes </c:forEach>
        // under the same condition, so the pair stays balanced.
        if (tplman == null) {
            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
            // The loop variable is named after the parent item, and __position carries the row
            // status. The items expression is the EL form of the match target, a dot, then the EL
            // form of the parent name.
            sb.append("<c:forEach var=\"" + parentname + "\" ");
            sb.append("varStatus=\"__position\" ");
            sb.append("items=\"${" + this.convertELId(this.getMatchTarget()) + ".");
            sb.append(this.convertELProperty(parentname));
            sb.append("}\">");
            // This runs inside the loop body, after the loop variable exists.
            setContainer2Request4getControlTypeMethod(parentname, sb);
            sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
        }
        
    }
    
    /**
     * ヘッダ出力。
     * 
     * @param sb
     *            StringBuilderオブジェクト
     */
    protected void gHeader(StringBuilder sb) {

        // 複数レコードモデルに属す各項目
        Displayitem ditem = getFirstDisplayitem();
        // With no display item at all, no header markup is written.
        if (ditem == null) {
            return;
        }

        // グループ情報
        Displayitemgroup ditemg = getFirstDisplayitemgroup();
        // label stays null when there is no group, which leaves out the label in both layouts.
        String label = null;
        if (ditemg != null) {
            label = getContainerLabel(ditemg, pmodel);
        }

        // In fieldset mode a div is opened that stays open until gAfterContent. When tabs are
        // used, nothing is written here.
        if (useFieldSetFlagInModel) {
            if (displaymodel.getUseTab() == false) {
                if (tplman == null) {
                    // A titlePane layout or a foldable model opens a title-pane div. Its props
                    // title string is left open so the label message can be written into it.
                    if ("titlePane".equals(displaymodel.getGroupLayout()) || displaymodel.getFoldable()) {
                        StringBuilder id = new StringBuilder();

                        // Example: action type "show" and parent "items" give "jfcShow", then
                        // capFirst of the idref, then "ItemsTitlePane".
                        id.append("jfc").append(StringUtils.capitalize(action.getType()));
                        id.append(SourceGenerator.capFirst(action.getIdref())).append(StringUtils.capitalize(getParentName()));
                        id.append("TitlePane");

                        sb.append("<div id=\"").append(id.toString()).append("\" data-dojo-type=\"wagby/TitlePane\"");
                        sb.append(" data-dojo-props=\"title: '");
                    } else {
                        sb.append("<div class=\"field_box\">");
                    }
                }

                // Labels made only of whitespace are treated like no label, so they add no
                // resource entry.
                if (label != null && !StringUtil.isWhitespace(label)) {
                    if (tplman == null && !"titlePane".equals(displaymodel.getGroupLayout()) && !displaymodel.getFoldable()) {
                        sb.append("<h4 class=\"field_box_label\">");
                    }
                    // The label text is stored as a message resource under a key derived from it.
                    // The page then shows it through fmt:message.
                    String rkey = createResourceKey(label);
                    JFCAppResourceGenerator.put(rkey, label);

                    StringBuilder sb0 = new StringBuilder();
                    sb0.append("<fmt:message key=\"");
                    sb0.append(rkey);
                    sb0.append("\"/>");
                    if (tplman == null) {
                        this.insertWagbyBlockTag(rkey + ".label", sb0);
                        sb.append(sb0.toString());
                    } else {
                        this.insertWagbyCommentInTemplate(sb0);
                        tplman.addContent(rkey + ".label", sb0.toString());
                    }

                    if (tplman == null) {
                        if ("titlePane".equals(displaymodel.getGroupLayout()) || displaymodel.getFoldable()) {
                            // This closes the title string and the props attribute. open is the
                            // negation of getFolded, so a folded model gives "open: false".
                            sb.append("', open: ").append(!displaymodel.getFolded()).append(", persist: true\">");
                        } else {
                            sb.append("</h4>");
                        }
                    }
                } else if (tplman == null && ("titlePane".equals(displaymodel.getGroupLayout()) || displaymodel.getFoldable())) {
                    // Without a label, the title pane still needs its props attribute and opening
                    // tag closed, which leaves the title empty.
                    sb.append("', open: ").append(!displaymodel.getFolded()).append(", persist: true\">");
                }
            }
        }

        else {
            // Table mode writes a one-row table holding the group label in a th and an empty td.
            // The table is closed again at the end of this method, ahead of the record loop.
            if (tplman == null) {
                // <table
                Map<String, Object> attrMap = new LinkedHashMap<String, Object>();
                attrMap.put("class", "display_table");
                attrMap.put("width", "100%");
                attrMap.put("cellspacing", "1");
                gBeginTable(sb, createAttrMap(displaymodel, attrMap));
            }
            
            if (tplman == null) {
                // <th
                Map<String, Object> attrMap = new LinkedHashMap<String, Object>();
                sb.append("<tr>");
                sb.append("<th");
                // The map was just created empty, so labelClass is always display_label here.
                if (attrMap.keySet().contains("labelClass") == false) {
                    attrMap.put("labelClass", "display_label");
                }
                String[] attrs = { "labelClass", "nowrap" };
                gExpandAttrMap(attrMap, attrs, sb);
                String labelwidth = null;
                if (ditemg != null) {
                    labelwidth = ditemg.getLabelwidth();
                }
                // The group's label width becomes a width attribute only when it is non-empty.
                if (labelwidth != null && labelwidth.length() > 0) {
                    sb.append(gAttrTag("width", labelwidth));
                }
                sb.append(">");
            }

            // Unlike fieldset mode, only null is checked here, so a whitespace-only label is still
            // registered and rendered.
            if (label != null) {
                String rkey = createResourceKey(label);
                JFCAppResourceGenerator.put(rkey, label);
                
                StringBuilder sb0 = new StringBuilder();
                sb0.append("<fmt:message key=\"");
                sb0.append(rkey);
                sb0.append("\"/>");
                if (tplman == null) {
                    this.insertWagbyBlockTag(rkey + ".label", sb0);
                    sb.append(sb0.toString());
                } else {
                    this.insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(rkey + ".label", sb0.toString());
                }
            }

            if (tplman == null) {
                sb.append("</th>");
            }

            if (tplman == null) {
                // <td
                sb.append("<td");
                Map<String, Object> _attrMap = new LinkedHashMap<String, Object>();
                _attrMap.put("valueClass", "display_field_inner");
                String[] attrs = { "valueClass" };
                gExpandAttrMap(_attrMap, attrs, sb);
                sb.append(">");
            }
        }

        if (tplman == null) {
        }

        // In table mode the table is closed right after the header cell. In fieldset mode the div
        // stays open for gAfterContent.
        if (tplman == null) {
            if (!useFieldSetFlagInModel) {
                sb.append("</td>");
                sb.append("</tr>");
                // </table>
                gEndTable(sb);
            }
        }
    }

    @Override
    protected boolean useHeaderAppendButton() {
        return true;
    }

    /**
     * When no id is given, it falls back to the parent part of the target item's name, and failing
     * that to the display item's name. If both are null, the id stays null.
     */
    @Override
    protected void gModelitem(StringBuilder sb,
            jp.dravovio.jfc.gen.appschema.Displayitem ditem,
            jp.dravovio.jfc.gen.appschema.Modelitem ptarget,
            jp.dravovio.jfc.gen.appschema.Model pmodel,
            java.util.Map<String, Object> attrMap, String id,
            boolean isChildFlag) {
        
        // idが指定されていない場合は、target部分の親を使用する
        if (id == null) {
            if (ptarget != null) {
                id = AppSchemaUtil.getParentPart(ptarget.getName());
            } else if (ditem != null) {
                id = AppSchemaUtil.getParentPart(ditem.getName());
            }
        }
        // 親メソッドを呼び出す
        super.gModelitem(sb, ditem, ptarget, pmodel, attrMap, id, isChildFlag);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void gAfterContent(StringBuilder sb) {
        // Closing mirrors the opening. First the loop, then the header div (only in fieldset mode
        // without tabs, matching gHeader), then the hidden c:if and the permission wrapper.
        if (tplman == null) {
            sb.append(comment("gAfterContent"));
            sb.append("</c:forEach>");
            if (useFieldSetFlagInModel) {
                if (displaymodel.getUseTab() == false) {
                    sb.append("</div>");
                }
            }
        }
        gHiddenIfEnd(sb);
    }
    
    /**
     * Closes what gTemplate opened, in reverse order: "</c:if>" first, then the login after-part,
     * under keys ending in post_control and post_iflogon.
     */
    protected void gHiddenIfEnd(StringBuilder sb) {
        String parentname = getParentName();
        
        Modelitem pitem = AppSchemaUtil.getModelitem(parentname, pmodel);
        if (pitem == null) {
            logger.error("[Internal Error] Illegal parentname, model " + pmodel.getId() + " modelitem " + parentname + " is nothing");
            return;
        }

        Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
        if (control_hidden != null) { //<control type="hidden" ... />が定義されていたとき
            StringBuilder sb0 = new StringBuilder();
            sb0.append("</c:if>");
            if (tplman == null) {
                this.insertWagbyBlockTag(this.getMatchTarget() + "." + parentname + ".post_control", sb0);
                sb.append(sb0.toString());
            } else {
                this.insertWagbyCommentInTemplate(sb0);
                tplman.addContent(this.getMatchTarget() + "." + parentname + ".post_control", sb0.toString());
            }
        }
        
        Displayitem ditem = this.getFirstDisplayitem();
        if (ditem != null) { // ifLogon対応
            // A fresh component built from the same first display item yields the after-part that
            // matches gTemplate's before-part.
            JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(), ditem.getLabel(), idref, this);
            String jcl_src1 = jcl.getAfterPart("");
            if (jcl_src1 != null && jcl_src1.length() > 0) {
                StringBuilder _sb0 = new StringBuilder();
                _sb0.append(jcl_src1);
                if (tplman == null) {
                    this.insertWagbyBlockTag(this.getMatchTarget() + "." + parentname + ".post_iflogon", _sb0);
                    sb.append(_sb0.toString());
                } else {
                    this.insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(this.getMatchTarget() + "." + parentname + ".post_iflogon", _sb0.toString());
                }
            }
        }
    }
    
    /**
     * <value-of>配下の要素を生成する。
     * 
     * @param sb
     *            StringBuilderオブジェクト
     * @param ditem
     *            アプリケーションスキーマ<code>displayitem</code> 要素
     * @param mitem
     *            アプリケーションスキーマ<code>modelitem</code> 要素
     * @param pitem
     *            アプリケーションスキーマ<code>model</code>の 親<code>modelitem</code>
     */
    protected void gValueOf(StringBuilder sb, Displayitem ditem,
            Modelitem mitem, Modelitem pitem) {
        // <c:out value="${dispItem.value}"/>
        String type = ditem.getType();
        // Text areas go to their own renderer, and every other type is rendered as a single value.
        if ("textarea".equals(type) || "rtextarea".equals(type)) {
            gValueOf_textarea(sb, ditem, mitem, pitem, getParentName());
        } else {
            if (tplman == null) {
                sb.append(comment("gValueOf"));
            }
            String name = (mitem == null) ? ditem.getName() : mitem.getName();
            // Everything up to the first slash is dropped. "items/price" has its slash at index 5
            // and gives "price", while a name with no slash gives -1 and stays whole.
            name = name.substring(name.indexOf("/") + 1);
            gValueOf_single0(sb, ditem, mitem, pitem, getParentName(), name);
        }
    }

}
