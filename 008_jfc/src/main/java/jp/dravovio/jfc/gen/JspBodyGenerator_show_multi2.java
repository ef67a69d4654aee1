/*
 * Generates a read-only JSP body listing the records of a model's repeating item, built on a base
 * generator that also takes a CSSLayout. gTemplate opens an optional permission wrapper and an
 * optional hidden-control c:if. gAfterTemplate writes an optional field-box or title-pane header,
 * then opens a c:forEach that rebinds a valueClass alternating by row. gAfterContent and
 * gHiddenIfEnd close these in mirror order. When fieldset mode is off, gHeader writes nothing.
 * Each fragment is appended to the builder when tplman is null, or registered with tplman under a
 * dotted key otherwise.
 */
package jp.dravovio.jfc.gen;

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
public class JspBodyGenerator_show_multi2
        extends JspBodyGenerator_multi_base2 {

    /**
     * Loggerオブジェクト。
     */
    protected Logger logger = LogManager.getLogger(JspBodyGenerator_show_multi2.class.getName());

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
     * @param cssLayout
     *            CSSLayoutオブジェクト。
     */
    public JspBodyGenerator_show_multi2(Project project, Action action,
            Presentation presentation, Model pmodel, String idref,
            Displaymodel displaymodel, boolean isOutputJSTL,
            CSSLayout cssLayout) {
        // The CSS layout object is passed on to the base generator along with the schema elements.
        super(project, action, presentation, pmodel, idref, displaymodel,
                isOutputJSTL, cssLayout);
    }

    @Override
    protected String getFilenamePrefix() {
        return "showMulti";
    }

    @Override
    protected void gTemplate(StringBuilder sb) {
        
        String parentname = getParentName();
        
        Modelitem pitem = AppSchemaUtil.getModelitem(parentname, pmodel);
        // An unknown parent item skips both wrappers. gHiddenIfEnd returns the same way, so the
        // closing tags stay balanced.
        if (pitem == null) {
            logger.error("Illegal parentname, model " + pmodel.getId() + " modelitem " + parentname + " is nothing");
            return;
        }
        
        // The first display item alone supplies the permission settings for the whole list.
        Displayitem ditem = this.getFirstDisplayitem();
        if (ditem != null) { // ifLogon対応
            JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(), ditem.getLabel(), idref, this);
            String jcl_src0 = jcl.getBeforePart("");
            if (jcl_src0 != null && jcl_src0.length() > 0) {
                StringBuilder _sb0 = new StringBuilder();
                _sb0.append(jcl_src0);
                // In direct mode the fragment is wrapped in a block tag keyed
                // "<matchTarget>.<parent>.pre_iflogon" and appended to sb. Otherwise it is
                // registered with tplman under that key.
                if (tplman == null) {
                    this.insertWagbyBlockTag(this.getMatchTarget() + "." + parentname + ".pre_iflogon", _sb0);
                    sb.append(_sb0.toString());
                } else {
                    this.insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(this.getMatchTarget() + "." + parentname + ".pre_iflogon", _sb0.toString());
                }
            }
        }
                
        Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
        // This c:if stays open across the loop and is closed in gHiddenIfEnd.
        if (control_hidden != null) { //<control type="hidden" ... />が定義されていたとき
            StringBuilder sb0 = new StringBuilder();
            sb0.append("<c:if test=\"${");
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
        
        String parentname = getParentName();

        // ヘッダ出力
        gHeader(sb);
        
        if (tplman == null) {
            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
            // The loop variable is named after the parent item, and __position exposes the index
            // used for row striping below.
            sb.append("<c:forEach var=\"" + parentname + "\" ");
            sb.append("varStatus=\"__position\" ");
            sb.append("items=\"${" + this.convertELId(this.getMatchTarget()) + ".");
            sb.append(this.convertELProperty(parentname));
            sb.append("}\">");
            setContainer2Request4getControlTypeMethod(parentname, sb);
            // 偶数行と奇数行でスタイルを切り替える
            sb.append("<c:choose>");
            // Rows alternate styles: index 0, 2, 4 set valueClass to "field noalign", and index 1,
            // 3, 5 set it to "field2 noalign". Each row rebinds the variable before its own
            // content.
            sb.append("<c:when test=\"${__position.index % 2 == 0}\">");
            sb.append("<c:set var=\"valueClass\" value=\"field noalign\"/>");
            sb.append("</c:when>");
            sb.append("<c:otherwise>");
            sb.append("<c:set var=\"valueClass\" value=\"field2 noalign\"/>");
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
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
        // Without any display item, no header markup is written.
        if (ditem == null) {
            return;
        }

        // グループ情報
        Displayitemgroup ditemg = getFirstDisplayitemgroup();
        // With no group, label stays null and no label is shown.
        String label = null;
        if (ditemg != null) {
            label = getContainerLabel(ditemg, pmodel);
        }

        // The div opened here in fieldset mode without tabs is closed by gAfterContent under the
        // same conditions.
        if (useFieldSetFlagInModel) {
            if (displaymodel.getUseTab() == false) {
                if (tplman == null) {
                    // A titlePane layout or a foldable model opens a title-pane div and leaves its
                    // props title string open for the label.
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

                // A whitespace-only label counts as absent, so no resource key is created for it.
                if (label != null && !StringUtil.isWhitespace(label)) {
                    // The h4 only wraps the label in a plain field box. In a title pane the
                    // message becomes the pane title.
                    if (tplman == null && !"titlePane".equals(displaymodel.getGroupLayout()) && !displaymodel.getFoldable()) {
                        sb.append("<h4 class=\"field_box_label\">");
                    }
                    // The label text is registered as a message resource, and the page shows it
                    // through fmt:message.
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
                            // Closes the title and props. A folded model gives "open: false", an
                            // unfolded one "open: true".
                            sb.append("', open: ").append(!displaymodel.getFolded()).append(", persist: true\">");
                        } else {
                            sb.append("</h4>");
                        }
                    }
                } else if (tplman == null && ("titlePane".equals(displaymodel.getGroupLayout()) || displaymodel.getFoldable())) {
                    // Without a label the title pane's props and opening tag must still be closed,
                    // giving an empty title.
                    sb.append("', open: ").append(!displaymodel.getFolded()).append(", persist: true\">");
                }
            }
        }

        if (tplman == null) {
        }

        if (tplman == null) {
        }
    }

    @Override
    protected boolean useHeaderAppendButton() {
        return true;
    }

    /**
     * A missing id is derived from the parent part of the target item's name, or otherwise the
     * display item's name. If both are null, it stays null.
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
        // The loop is closed only in direct mode, matching gAfterTemplate. The div is closed only
        // when gHeader could have opened it.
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
     * Writes gTemplate's closing pieces in reverse order, "</c:if>" and then the login after-part.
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
            // A new component built from the same first display item produces the after-part
            // matching the before-part written earlier.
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
        // Text and rich text areas use their own renderer, and all other types render as a single
        // value.
        if ("textarea".equals(type) || "rtextarea".equals(type)) {
            gValueOf_textarea(sb, ditem, mitem, pitem, getParentName());
        } else {
            if (tplman == null) {
                sb.append(comment("gValueOf"));
            }
            String name = (mitem == null) ? ditem.getName() : mitem.getName();
            // Cuts the name after its first slash: "items/price" gives "price". A name without a
            // slash stays unchanged because indexOf returns -1.
            name = name.substring(name.indexOf("/") + 1);
            gValueOf_single0(sb, ditem, mitem, pitem, getParentName(), name);
        }
    }

}
