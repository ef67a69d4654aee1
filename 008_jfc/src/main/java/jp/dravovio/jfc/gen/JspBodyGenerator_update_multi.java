/*
 * Generates the JSP body for the multi-row update screen. It wraps the repeated rows of a parent
 * container in login and hidden-control guards, writes a header or append row and an optional
 * empty-list view, and opens a c:forEach over the container. Inside each row it adds add, insert,
 * remove, move and clear buttons, together with the JavaScript clear functions those buttons call.
 * gTemplate and gAfterActionLink open tags that gAfterContent and gHiddenIfEnd close in reverse
 * order, so the two halves must run as a pair. The field isOutputDivForFieldBox carries state from
 * gHeaderAppendButton to gAfterContent. Every fragment is either appended to the caller's
 * StringBuilder inside a keyed block tag, or, when the template manager tplman is set, registered
 * with tplman under the same key.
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
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspBodyGenerator_update_multi extends JspBodyGenerator_update {

    /**
     * Logger used by gTemplate and gHiddenIfEnd to report a parent name that has no matching model
     * item in the presentation model.
     */
    protected Logger logger = LogManager.getLogger(JspBodyGenerator_update_multi.class.getName());

    /**
     * コンストラクタ
     *
     * @param project JFCプロジェクト定義
     * @param action 更新系アクション定義
     * @param presentation JFCプレゼンテーション定義
     * @param pmodel プレゼンテーション用データブロック
     * @param idref 参照用idref
     * @param displaymodel データ表示パターン定義
     * @param isOutputJSTL JSTLのタグライブラリを出力するかどうか
     */
    public JspBodyGenerator_update_multi(
            Project project,
            Action action,
            Presentation presentation,
            Model pmodel,
            String idref,
            Displaymodel displaymodel,
            boolean isOutputJSTL) {
        // All settings are kept by the update generator; this subclass adds only the field-box
        // flag declared below.
        super(project,
                action,
                presentation,
                pmodel,
                idref,
                displaymodel,
                isOutputJSTL);
    }

    /**
     * 閉じタグで1つのdivタグ生成したかどうかを判定するフラグ
     */
    private boolean isOutputDivForFieldBox = false;

    /**
     * ファイル名の先頭に設定する文字列を取得する。
     * @return ファイル名先頭に設定する文字列
     */
    @Override
    protected String getFilenamePrefix() {
        // The prefix "updateMulti" marks generated file names as the multi-row variant of the
        // update page.
        return "updateMulti";
    }

    /**
     * 子ノードの場合、trueを返す。
     */
    @Override
    protected boolean isChildNode() {
        // Always true, so the base generator treats the target as a child node of a container.
        return true;
    }

    /**
     * Opens the guards that wrap the whole repeated block. The login/permission check, taken from
     * the first display item, comes first, then a c:if on the parent item's hidden expression.
     * gHiddenIfEnd writes the matching closings in reverse order, so both methods must resolve the
     * same parent name and the same first display item for the tags to nest.
     */
    @Override
    protected void gTemplate(final StringBuilder sb) {
        String parentname = getParentName();

        // Without the parent model item nothing is emitted. gHiddenIfEnd does the same lookup and
        // also returns early, so no unmatched closing tags are written either.
        Modelitem pitem = AppSchemaUtil.getModelitem(parentname, pmodel);
        if (pitem == null) {
            logger.error("Illegal parentname, model " + pmodel.getId() + " modelitem " + parentname + " is nothing");
            return;
        }

        Displayitem ditem = getFirstDisplayitem();

        // Without a first display item the login guard is skipped here, and gHiddenIfEnd skips its
        // after part for the same reason.
        if (ditem != null) {
            /* beforePart */
            JspComponent_ifLogon jcl =
                    new JspComponent_ifLogon(
                            ditem.getPrincipals(),
                            ditem.getPermname(),
                            ditem.getPermclass(),
                            ditem.getPermactions(),
                            ditem.getLabel(),
                            idref,
                            this);
            // getBeforePart can yield null or empty text when there is no login restriction; only
            // non-empty source is emitted, under the key "<matchTarget>.<parent>.pre_iflogon".
            String jcl_src0 = jcl.getBeforePart("");
            if (jcl_src0 != null && jcl_src0.length() > 0) {
                StringBuilder _sb0 = new StringBuilder();
                _sb0.append(jcl_src0);
                // With no template manager the fragment is wrapped by the block-tag helper and
                // appended in place; otherwise it is marked with a template comment and handed to
                // tplman under the same key instead of being appended.
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + parentname + ".pre_iflogon", _sb0);
                    sb.append(_sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(getMatchTarget() + "." + parentname + ".pre_iflogon",
                            _sb0.toString());
                }
            }
        }

        // Only a parent item whose control type is hidden gets this c:if. The test is the JSP
        // expression returned for that item, and its closing tag is keyed ".post_control" in
        // gHiddenIfEnd.
        Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
        if (control_hidden != null) {
            StringBuilder sb0 = new StringBuilder();
            sb0.append("<c:if test=\"${");
            sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, parentname));
            sb0.append("}\">");
            if (tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + "." + parentname + ".pre_control", sb0);
                sb.append(sb0.toString());
            } else {
                insertWagbyCommentInTemplate(sb0);
                tplman.addContent(getMatchTarget() + "." + parentname + ".pre_control", sb0.toString());
            }
        }
    }

    /**
     * Writes what follows the action links: the header or append row and, only when writing
     * directly (tplman null), the opening of the row loop. In fieldset layout the loop is preceded
     * by a c:choose whose c:when shows a one-row table for an empty container list. gAfterContent
     * later closes c:forEach, c:otherwise and c:choose in that order.
     */
    @Override
    protected void gAfterActionLink(final StringBuilder sb) {
        String parentname = getParentName();

        // The container item and its autokey item are looked up in the screen model smodel,
        // whereas gTemplate looks the parent up in the presentation model pmodel.
        Modelitem contitem = AppSchemaUtil.getModelitem(parentname, smodel);
        Modelitem contiditem = AppSchemaUtil.getContainerAutokeyModelitem(parentname, smodel);
        Displayitem d_contiditem =
                contiditem != null
                        ? AppSchemaUtil.findDisplayitem(displaymodel, contiditem.getName())
                        : null;
        // The header is suppressed only when the container's autokey item is displayed as "hidden"
        // and the container's default size is below 1. For example, type hidden with a default
        // size of 0 gives 0 < 1, so needsShow becomes false. A missing container or autokey item
        // keeps the header shown.
        boolean needsShow = true;
        if (contitem != null
                && d_contiditem != null
                && d_contiditem.getType().equals("hidden")
                && StringUtil.intValue(contitem.getDefaultSize()) < 1) {
            needsShow = false;
        }

        /* 新規追加行ボタン */
        if (needsShow) {
            // Passing true makes gHeaderAppendButton also require the autokey rule for the first
            // display item before it writes anything.
            gHeaderAppendButton(sb, true);
        }

        if (tplman == null) {
            if (useFieldSetFlagInModel) {
                sb.append("<c:choose>");
                // The test compares fn:length of "<matchTarget>.<parent>" with 0, so the c:when
                // branch is taken when the container list has no rows.
                sb.append("<c:when test=\"${fn:length(");
                sb.append(convertELId(getMatchTarget()) + ".");
                sb.append(convertELProperty(parentname));
                sb.append(") == 0}\">");

                /* 明細行０件の場合の表示 */
                Displayitemgroup ditemg = getFirstDisplayitemgroup();
                Displayitem ditem = getFirstDisplayitem(ditemg);

                if (needsShow) {
                    String label = null;
                    // The label stays null without a display item group; getContainerLabel is
                    // consulted only when a group exists.
                    if (ditemg != null) label = getContainerLabel(ditemg, pmodel);

                    /* 明細行 */
                    Map<String, Object> attrMap = new LinkedHashMap<>();
                    attrMap.put("class", "display_table");
                    attrMap.put("width", "100%");
                    attrMap.put("cellspacing", "1");

                    // createAttrMap combines the display model settings with these table defaults
                    // before gBeginTable writes the opening table tag.
                    gBeginTable(sb, createAttrMap(displaymodel, attrMap));

                    String labelwidth = null;

                    sb.append("<tr>");
                    /* ラベル */
                    sb.append("<th");

                    if (!attrMap.keySet().contains("labelClass")) {
                        attrMap.put(
                                "labelClass", "display_label");
                    }
                    String[] attrs = new String[]{"labelClass", "nowrap"};
                    gExpandAttrMap(attrMap, attrs, sb);

                    if (ditemg != null) labelwidth = ditemg.getLabelwidth();

                    // The label width comes from the group first. It falls back to the first
                    // display item's label width only when the group's width is blank; with
                    // neither, the th gets no width attribute.
                    if (StringUtils.isBlank(labelwidth))
                        labelwidth = ditem != null ? ditem.getLabelwidth() : null;

                    if (labelwidth != null && labelwidth.length() > 0) {
                        sb.append(gAttrTag("width", labelwidth));
                    }
                    sb.append(">");
                    // The label goes through a generated resource key registered with
                    // JFCAppResourceGenerator, so the page prints it with fmt:message rather than
                    // as literal text.
                    if (StringUtils.isNotBlank(label)) {
                        /* 項目のラベルがある場合 */
                        String rkey = createResourceKey(label);
                        JFCAppResourceGenerator.put(rkey, label);
                        StringBuilder sb0 = new StringBuilder();
                        sb0.append("<fmt:message key=\"");
                        sb0.append(rkey);
                        sb0.append("\"/>");

                        if (tplman == null) {
                            insertWagbyBlockTag(rkey + ".label", sb0, true);
                            sb.append(sb0.toString());
                        } else {
                            insertWagbyCommentInTemplate(sb0);
                            tplman.addContent(rkey + ".label", sb0.toString());
                        }
                    }

                    String ditemname = ditem != null ? ditem.getName() : null;
                    Modelitem sitem = AppSchemaUtil.getModelitem(ditemname, smodel);
                    Modelitem pitem = AppSchemaUtil.getModelitem(ditemname, pmodel);

                    // In the empty-list view the add button gets multiple mark "0", so its element
                    // id ends in [0] because no loop row exists. The parent name passed as id is
                    // replaced inside that method by the match target.
                    if (sitem != null) gStartElement_additional_rule_autokey(sb, ditem, pitem, sitem, parentname, attrMap, null, "0");

                    sb.append("</th>");

                    sb.append("<td");
                    Map<String, Object> _attrMap = new LinkedHashMap<>();
                    // setProperWidth4AttrMap derives the value cell width from the display item
                    // and the label width chosen above; the value cell itself is written empty.
                    setProperWidth4AttrMap(ditem, labelwidth, _attrMap);
                    _attrMap.put("valueClass", "display_field_noalign");
                    String[] attrs1 = new String[]{"valueClass", "width"};
                    gExpandAttrMap(_attrMap, attrs1, sb);
                    sb.append(">");
                    sb.append("</td>");
                    sb.append("</tr>");

                    sb.append("</table>");
                }

                // The c:otherwise is left open here; the forEach and all row content go inside it
                // until gAfterContent closes it.
                sb.append("</c:when>");
                sb.append("<c:otherwise>");
            }

            /* 明細行ループ */
            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
            sb.append("<c:forEach var=\"" + parentname + "\" ");
            sb.append("varStatus=\"__position\" ");
            sb.append("items=\"${" + convertELId(getMatchTarget()) + ".");
            sb.append(convertELProperty(parentname));
            sb.append("}\">");
            setContainer2Request4getControlTypeMethod(parentname, sb);
            sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
        }
    }

    /**
     * gHeaderAppendButton.
     * キー種別の追加ボタンを表示するかルールチェックを行う。
     *
     * @param sb 出力用StringBuilder
     * @param needsCheckAutokeyRule キー種別の追加ボタンを表示するかルールチェックを行う場合、true
     */
    protected void gHeaderAppendButton(final StringBuilder sb, boolean needsCheckAutokeyRule) {
        // Writes the container header. Fieldset layout gets a field box or title pane opening with
        // the container label; table layout gets a row with the label in a th and an empty value
        // cell. Nothing is written without a first display item or, when requested, when the
        // autokey rule fails for it.
        Displayitem ditem = getFirstDisplayitem();

        if (ditem == null) return;

        String ditemname = ditem.getName();

        Modelitem sitem = AppSchemaUtil.getModelitem(ditemname, smodel);
        Modelitem pitem = AppSchemaUtil.getModelitem(ditemname, pmodel);

        if (needsCheckAutokeyRule && !isRule_autokey(ditem, pitem, sitem)) return;

        /* 明細行 */
        Displayitemgroup ditemg = getFirstDisplayitemgroup();
        String label = null;
        if (ditemg != null) label = getContainerLabel(ditemg, pmodel);

        // In fieldset layout with tabs enabled nothing is written here and the field-box flag is
        // not set.
        if (useFieldSetFlagInModel) {
            if (!displaymodel.getUseTab()) {
                if (tplman == null) {
                    // A plain field box is used unless the display model asks for a titlePane
                    // group layout or foldable groups. In that case a title pane div is opened
                    // with its data-dojo-props string left unterminated; the label and the
                    // open/persist settings below complete it.
                    if (!"titlePane".equals(displaymodel.getGroupLayout())
                            && !displaymodel.getFoldable()) {
                        sb.append("<div class=\"field_box\">");
                    } else {
                        // The pane id joins the capitalized action type, the idref after capFirst,
                        // the capitalized parent name and "TitlePane", so each action and
                        // container pair gets its own id.
                        StringBuilder id = new StringBuilder();
                        id.append("jfc").append(StringUtils.capitalize(action.getType()))
                                .append(SourceGenerator.capFirst(action.getIdref()))
                                .append(StringUtils.capitalize(getParentName())).append("TitlePane");
                        sb.append("<div id=\"")
                                .append(id.toString())
                                .append("\" data-dojo-type=\"wagby/TitlePane\"")
                                .append(" data-dojo-props=\"title: '");
                    }

                    // Records that a div was opened, so gAfterContent writes the matching closing
                    // div after the loop; this is the only place the flag is set.
                    isOutputDivForFieldBox = true;
                }

                // For a title pane the label text becomes the title inside the props string; for a
                // plain field box it is wrapped in an h4.
                if (label != null) {
                    if (tplman == null) {
                        if (!"titlePane".equals(
                                        displaymodel.getGroupLayout())
                                && !displaymodel.getFoldable()) {
                            sb.append("<h4 class=\"field_box_label\">");
                        }
                    }

                    String rkey = createResourceKey(label);
                    JFCAppResourceGenerator.put(rkey, label);
                    StringBuilder sb0 = new StringBuilder();
                    sb0.append("<fmt:message key=\"");
                    sb0.append(rkey);
                    sb0.append("\"/>");

                    if (tplman == null) {
                        insertWagbyBlockTag(rkey + ".label", sb0);
                        sb.append(sb0.toString());
                    } else {
                        insertWagbyCommentInTemplate(sb0);
                        tplman.addContent(rkey + ".label", sb0.toString());
                    }

                    if (tplman == null) {
                        if (!"titlePane".equals(
                                        displaymodel.getGroupLayout())
                                && !displaymodel.getFoldable()) {
                            sb.append("</h4>");
                        } else {
                            // Closes the props string. The pane is open unless the display model
                            // marks it as folded, and persist is always true.
                            sb.append("', open: ")
                                    .append(!displaymodel.getFolded())
                                    .append(", persist: true\">");
                        }
                    }
                } else if (tplman == null
                        && ("titlePane".equals(displaymodel.getGroupLayout())
                                || displaymodel.getFoldable())) {
                    // Without a label the title stays empty, but the props string still has to be
                    // closed, or the div tag would remain unterminated.
                    sb.append("', open: ")
                            .append(!displaymodel.getFolded())
                            .append(", persist: true\">");
                }
            }
        } else {
            // Table layout writes the table start and the th/td wrappers only when writing
            // directly; with tplman set, only the label is registered.
            if (tplman == null) {
                Map<String, Object> attrMap = new LinkedHashMap<>();
                attrMap.put("class", "display_table");
                attrMap.put("width", "100%");
                attrMap.put("cellspacing", "1");

                gBeginTable(sb, createAttrMap(displaymodel, attrMap));
            }

            /* addbutton */
            if (tplman == null) {
                Map<String, Object> attrMap = new LinkedHashMap<>();
                sb.append("<tr>");

                /* ラベル */
                sb.append("<th");
                // attrMap here is new and empty, so the label cell always gets display_label.
                if (!attrMap.keySet().contains("labelClass")) {
                    attrMap.put(
                            "labelClass", "display_label");
                }
                String[] attrs = new String[]{"labelClass", "nowrap"};
                gExpandAttrMap(attrMap, attrs, sb);

                String labelwidth = null;
                // Unlike the empty-list view, only the group's label width is used here, with no
                // fallback to the display item.
                if (ditemg != null) labelwidth = ditemg.getLabelwidth();

                if (labelwidth != null && labelwidth.length() > 0) {
                    sb.append(gAttrTag("width", labelwidth));
                }
                sb.append(">");
            }
            if (label != null) {
                /* 項目のラベルがある場合 */
                String rkey = createResourceKey(label);
                JFCAppResourceGenerator.put(rkey, label);
                StringBuilder sb0 = new StringBuilder();
                sb0.append("<fmt:message key=\"");
                sb0.append(rkey);
                sb0.append("\"/>");

                if (tplman == null) {
                    insertWagbyBlockTag(rkey + ".label", sb0);
                    sb.append(sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(rkey + ".label", sb0.toString());
                }
            }

            if (tplman == null) {
                sb.append("</th>");
            }
            if (tplman == null) {
                sb.append("<td");
                Map<String, Object> _attrMap = new LinkedHashMap<>();
                _attrMap.put("valueClass", "display_field_inner");
                String[] attrs = new String[]{"valueClass"};
                gExpandAttrMap(_attrMap, attrs, sb);

                sb.append(">");
            }
        }

        // The td, tr and table opened above are closed only for the table layout; the fieldset
        // layout leaves its div open for gAfterContent.
        if (tplman == null && !useFieldSetFlagInModel) {
            sb.append("</td>");
            sb.append("</tr>");
            gEndTable(sb);
        }
    }

    /**
     * Always true, so the base generator uses the header append button hook for this page.
     */
    @Override
    protected boolean useHeaderAppendButton() {
        return true;
    }

    /**
     * Reports whether a row item needs extra markup beside it: true when the autokey add button
     * applies or when the clear button rule matches.
     */
    @Override
    protected boolean gStartElement_has_additional(
            final Displayitem ditem, final Modelitem pitem, final Modelitem sitem) {
        if (isRule_autokey(ditem, pitem, sitem)) return true;

        if (isRule_clear(ditem, pitem, sitem)) return true;

        return false;
    }

    /**
     * 追加ボタン表示ルールに合致するか判定する。
     *
     * @param ditem Displayitemオブジェクト
     * @param pitem Modelitemオブジェクト
     * @param sitem Modelitemオブジェクト
     * @return 追加ボタン表示ルールに合致する場合、true
     */
    protected boolean isRule_autokey(
            final Displayitem ditem, final Modelitem pitem, final Modelitem sitem) {

        // An item matches only when its schema item exists, is an autokey item and
        // getUseAutokeyitem agrees; a null schema item never matches.
        if(sitem != null){
            if (sitem.getAutokey() == true && getUseAutokeyitem(ditem)) {
                return true;
            }
        }

        return false;
    }

    /**
     * autokeyitemを使用するかどうかを判断する.
     * @param ditem Displayitemオブジェクト
     * @return boolean 使用する場合、true
     */
    protected boolean getUseAutokeyitem(Displayitem ditem) {
        // Always true here; subclasses can override it to withhold the autokey add button for a
        // given display item.
        return true;
    }

    /**
     * The three outputs are checked independently. An item can get an add button and a clear
     * button, and also the clear script from the no-button rule.
     */
    @Override
    protected void gStartElement_additional(
            final StringBuilder sb,
            final Displayitem ditem,
            final Modelitem pitem,
            final Modelitem sitem,
            String id,
            final Map<String, Object> attrMap) {
        /* 追加ボタン */
        if (isRule_autokey(ditem, pitem, sitem)) {
            gStartElement_additional_rule_autokey(sb, ditem, pitem, sitem, id, attrMap);
        }

        /* クリアボタン */
        if (isRule_clear(ditem, pitem, sitem)) {
            gStartElement_additional_rule_clear(sb, ditem, pitem, sitem, id, attrMap);
        }
        if (isRule_clear_nobutton(ditem, pitem, sitem)) {
            gStartElement_additional_script_clear(sb, ditem, pitem, sitem, id, attrMap);
        }
    }

    /**
     * 追加ボタンを出力する。
     *
     * @param sb 出力用StringBuilder
     * @param ditem Displayitemオブジェクト
     * @param pitem Modelitemオブジェクト
     * @param sitem Modelitemオブジェクト
     * @param id ID値
     * @param attrMap 属性値のマップ
     */
    protected void gStartElement_additional_rule_autokey(
            final StringBuilder sb,
            final Displayitem ditem,
            final Modelitem pitem,
            final Modelitem sitem,
            final String id,
            final Map<String, Object> attrMap) {
        String rkey = null;
        // "${__position.count}" is the 1-based row number of the enclosing forEach, so each row's
        // add button gets a distinct id.
        String multiplemark_outer = "${__position.count}";
        gStartElement_additional_rule_autokey(
                sb, ditem, pitem, sitem, id, attrMap, rkey, multiplemark_outer);
    }

    /**
     * 追加ボタンを出力する。
     *
     * @param sb 出力用StringBuilder
     * @param ditem Displayitemオブジェクト
     * @param pitem Modelitemオブジェクト
     * @param sitem Modelitemオブジェクト
     * @param id ID値
     * @param attrMap 属性値のマップ
     * @param rkey ボタンのリソースキー、nullの場合はボタンラベルから決定する
     * @param multiplemark_outer マルチプルマーク
     */
    protected void gStartElement_additional_rule_autokey(
            final StringBuilder sb,
            Displayitem ditem,
            Modelitem pitem,
            Modelitem sitem,
            String id,
            final Map<String, Object> attrMap,
            String rkey,
            String multiplemark_outer) {
        // The container id item and its display item are used directly, so both must exist for
        // sitem in the screen model and the presentation.
        Modelitem container_id = AppSchemaUtil.getContainerIdItem(sitem, smodel);

        Displayitem container_ditem =
                AppSchemaUtil.getDisplayitem(container_id.getName(), presentation);
        String showcondition = container_ditem.getAddbuttonshowcondition();
        // An add-button show condition of "false", in any letter case, suppresses the button
        // entirely, including its readonly and maxOccurs wrappers.
        if ("false".equalsIgnoreCase(showcondition)) return;

        String parentname = getParentName();
        Modelitem parentsmitem = AppSchemaUtil.getModelitem(parentname, smodel);

        // The node name is the part of sitem's name before the first "/", so "lines/amount" gives
        // "lines". A name without "/" makes substring throw.
        String nodename = sitem.getName().substring(0, sitem.getName().indexOf("/"));

        StringBuilder sb0 = new StringBuilder();

        // The id argument is replaced by the match target. Callers passing the parent name, as the
        // empty-list view does, therefore get the same id prefix as the per-row calls.
        id = getMatchTarget();

        Modelitem _pitem = AppSchemaUtil.getModelitem(nodename, pmodel);

        // The readonly control is read from the container's model item, not from sitem, so the
        // c:if below tests the container's controlType.
        Control control = AppSchemaUtil.getControlTypeIsReadonly(_pitem);

        // A caller-supplied key wins. Otherwise a non-empty add-button label is registered under a
        // key built from the child part and ".addbutton"; an empty label uses the common add key.
        if (rkey == null) {
            String addbuttonlabel = ditem.getAddbuttonlabel();

            if (addbuttonlabel == null || addbuttonlabel.length() == 0) {
                rkey = "__jfc_common.link.button.add";
            } else {
                rkey =
                        createResourceKey(
                                AppSchemaUtil.getChildPart(sitem.getName()) + ".addbutton",
                                addbuttonlabel);
                JFCAppResourceGenerator.put(rkey, addbuttonlabel);
            }
        }

        if (control != null) {
            sb0.append("<c:if test=\"${");
            sb0.append(convertELId(nodename));
            sb0.append(".controlType != 'readonly'}\">");
        }

        boolean outputIfClauseAdd = false;
        // When the show condition names a condition method, the button is also wrapped in a call
        // to jfc:buttonControl_conditionMulti. The call passes the screen and presentation model
        // ids, the method name and the zero-based __position.index, and the button renders only
        // when the result is true.
        if (isValidShowcondition(showcondition)) {
            String methodname =
                    JspGenerator.getMethodName4ButtonControlAddCondition(
                            container_ditem, pmodel, presentation);
            if (StringUtils.isNotBlank(methodname)) {
                sb0.append("<c:if test=\"");
                sb0.append(
                        "${jfc:buttonControl_conditionMulti");
                sb0.append("(pageContext.request,'");
                sb0.append(smodel.getId());
                sb0.append("','");
                sb0.append(pmodel.getId());
                sb0.append("','");
                sb0.append(methodname);
                sb0.append("',__position.index");
                sb0.append(")==true");
                sb0.append("}");
                sb0.append("\">");
                outputIfClauseAdd = true;
            }
        }

        // A positive maxOccurs on the parent container caps the row count. The page variable
        // disabled is reset to empty, then set to a disabled attribute once the list length
        // reaches the cap; with maxOccurs 5, a list of 5 rows disables the button. A maxOccurs of
        // 0 or less writes no disabled attribute.
        if (parentsmitem != null && parentsmitem.getMaxOccurs() > 0) {
            sb0.append("<c:set var=\"disabled\" value=\"\"/>");
            sb0.append("<c:if test=\"${fn:length(");
            sb0.append(convertELId(getMatchTarget()));
            sb0.append(".");
            sb0.append(convertELProperty(parentname));
            sb0.append(") >= "
            + parentsmitem.getMaxOccurs()
            + "}\">");
            sb0.append("<c:set var=\"disabled\" value=\"disabled=&quot;disabled&quot;\"/>");
            sb0.append("</c:if>");
        }

        // Only the literal parts pass through convertJavaVariableString; the multiple mark is
        // appended unconverted because it may be an EL expression evaluated by the page.
        StringBuilder elementId = new StringBuilder();
        elementId.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
        elementId.append(convertJavaVariableString("["));
        elementId.append(multiplemark_outer);
        elementId.append(convertJavaVariableString("]"));

        // The scroll target is the add button in the row where the new row appears. That is row 1
        // for add-first, length + 1 for add-last, and the next row for a normal add; clicking in
        // row 3 gives mark 4.
        String nextMultipleMark;
        if ("__jfc_common.link.button.addfirst".equals(rkey)) {
            /* 最初に行追加の場合、移動先は一番目（固定値） */
            nextMultipleMark = "1";
        } else if ("__jfc_common.link.button.addlast".equals(rkey)) {
            nextMultipleMark = "${fn:length(" + id + "." + convertELProperty(nodename) + ") + 1}";
        } else {
            nextMultipleMark = "${__position.count + 1}";
        }
        StringBuilder nextElementId = new StringBuilder();
        nextElementId.append(convertJavaVariableString("btnAdd_" + id + "/" + nodename));
        nextElementId.append(convertJavaVariableString("["));
        nextElementId.append(nextMultipleMark);
        nextElementId.append(convertJavaVariableString("]"));

        // The submitted action names the container at "a:" followed by length + 1, one past the
        // current last row, whichever row's button was clicked. setScrollPosition then records the
        // next button's id.
        StringBuilder onclickCode = new StringBuilder();
        onclickCode.append("doSubmitForm(this.valueNode.form, 'action_Add_");
        onclickCode.append(convertJavaVariableString(id + "/" + nodename + "["));
        onclickCode.append(convertJavaVariableString("a:"));
        onclickCode.append("${fn:length(")
                .append(convertELId(getMatchTarget()))
                .append(".");
        onclickCode.append(convertELProperty(getParentName()));
        onclickCode.append(")+1}").append(convertJavaVariableString("]")).append("', true);");
        onclickCode.append("setScrollPosition('").append(nextElementId.toString()).append("');");

        String enterKeyAction = ditem != null ?
                ditem.getEnterKeyAction() : null;
        // A scriptlet try/catch wraps the button tag, so an exception while rendering it is
        // printed to standard error and the rest of the page still renders.
        sb0.append("<% try { %>");
        sb0.append("<tags:display_button");
        sb0.append(" name=\"").append(elementId.toString()).append("\"");
        sb0.append(" messageKey=\"").append(rkey).append("\"");
        sb0.append(" type=\"button\"");
        sb0.append(" onclick=\"").append(onclickCode.toString()).append("\"");
        if (StringUtils.isNotBlank(enterKeyAction)) {
            sb0.append(" enterKeyAction=\"").append(enterKeyAction).append("\"");
        }
        if (parentsmitem != null && parentsmitem.getMaxOccurs() > 0) {
            sb0.append(" disabled=\"${disabled}\"");
        }
        // The tab index is written only for positive values or -1; 0 and other negative values
        // leave the default tab order.
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            sb0.append(" tabIndex=\"").append(ditem.getTabindex()).append("\" ");
        }
        sb0.append("/>");
        sb0.append("<% } catch (Exception e) { e.printStackTrace(); } %>");

        // Closings come in the reverse of the opening order: the condition c:if first, then the
        // readonly c:if.
        if (outputIfClauseAdd) {
            sb0.append("</c:if>");
        }

        if (control != null) {
            sb0.append("</c:if>");
        }

        sb.append(sb0.toString());
    }

    /**
     * クリアボタンを出力する。
     *
     * @param sb 出力用StringBuilder
     * @param ditem Displayitemオブジェクト
     * @param pitem Modelitemオブジェクト
     * @param sitem Modelitemオブジェクト
     * @param id ID値
     * @param attrMap 属性値のマップ
     */
    @Override
    protected void gStartElement_additional_rule_clear(
            final StringBuilder sb,
            final Displayitem ditem,
            final Modelitem pitem,
            final Modelitem sitem,
            String id,
            final Map<String, Object> attrMap) {

        // Only container children (names with a child part) that carry a relation get a clear
        // button; anything else returns without output.
        if (!AppSchemaUtil.hasChildPart(sitem.getName())) {
            return;
        }

        Relation relation = AppSchemaUtil.getRelation(sitem);
        if (relation == null) return;

        StringBuilder sb0 = new StringBuilder();

        String type = AppSchemaUtil.getRelationType(relation, project);
        if ("check".equals(type)) {
            type = "checkbox";
        }

        // Either way the label id starts with "<matchTarget>/". A given id is left out of it,
        // while a null id is first set to the match target and then used as that prefix.
        String labelid = "";

        if (id == null) {
            id = getMatchTarget();
        } else {
            labelid = convertJavaVariableString(getMatchTarget() + "/");
        }

        String name = sitem.getName().substring(0, sitem.getName().indexOf("/"));
        String childname = sitem.getName().substring(sitem.getName().indexOf("/") + 1);

        // The text "\" + i + \"" closes and reopens a JavaScript string literal around the
        // variable i, so the generated function builds the row-specific name at run time, shaped
        // like name[" + i + "]/childname.
        labelid =
                labelid
                        + ("".equals(labelid) ? convertJavaVariableString(id + "/") : "")
                        + name
                        + convertJavaVariableString("[")
                        + "\" + i + \""
                        + convertJavaVariableString("]/")
                        + childname;

        /* 参照項目のID生成用に元のlabelidを保持する */
        String rK_labelid = labelid;

        // rK_labelid keeps the id without the type suffix so reference ids can be appended to it
        // later. Radio and search controls address "[1]/@id", while checkbox ids end with an open
        // bracket.
        if ("radio".equals(type) || "search".equals(type)) {
            labelid = labelid + convertJavaVariableString("[1]/@id");
        } else if ("checkbox".equals(type)) {
            labelid = labelid + convertJavaVariableString("[");
        }

        boolean readOnlyFlag = false;
        boolean readOnlyInContainerFlag = false;

        // The item's own readonly control takes precedence. Only when it has none is the enclosing
        // container checked, and then the c:if tests the container's controlType instead of the
        // first value's.
        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        if (control != null) {
            readOnlyFlag = true;
        } else {
            Modelitem _pitem = AppSchemaUtil.getContainerItem(pitem, pmodel);
            if (_pitem != null) {
                control = AppSchemaUtil.getControlTypeIsReadonly(_pitem);
                if (control != null) {
                    readOnlyInContainerFlag = true;
                }
            }
        }

        if (readOnlyFlag || readOnlyInContainerFlag) {
            sb0.append("<c:if test=\"${");
            sb0.append(convertELId(id));
            if (!readOnlyInContainerFlag) {
                sb0.append(".");
                sb0.append(convertELProperty(childname));
                sb0.append("[0]");
            }
            sb0.append(".controlType != 'readonly'}\">");
        }

        String rkey = null;

        boolean useDefaultImage = false;

        String clearbuttonlabel = ditem != null ? ditem.getClearbuttonlabel() : "";

        // The label "__jfc_clearicon" switches to an icon-only button with no resource key. A
        // missing display item or an empty label uses the common clear key.
        if ("__jfc_clearicon".equals(clearbuttonlabel)) {
            useDefaultImage = true;
        } else {
            if (clearbuttonlabel == null || clearbuttonlabel.length() == 0) {
                rkey = "__jfc_common.link.button.clear";
            } else {
                rkey =
                        createResourceKey(
                                AppSchemaUtil.getChildPart(sitem.getName()) + ".clearbutton",
                                clearbuttonlabel);
                JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
            }
        }

        // The function name is "doClear" followed by capFirst of the node name and of the child
        // name. The same clearId names the server action "action_Clear..." and is the key for
        // deduplicating the script.
        String clearId =
                "Clear"
                        + JavaSourceGenerator.capFirst(name)
                        + JavaSourceGenerator.capFirst(childname);
        String functionName = "do" + clearId;

        boolean needsReload = false;

        // Only search, radio and checkbox clears can force a reload here: when the item's onchange
        // handler contains a submit, or when other items are restricted by this one.
        if ("search".equals(type) || "radio".equals(type) || "checkbox".equals(type)) {
            // is autosubmit
            String _onchange = jspgen_ditem.gSetOnChangeEvent(ditem);
            if (StringUtils.isNotBlank(_onchange) && StringUtils.contains(_onchange, "submit")) {
                needsReload = true;
            }

            // when restrict target items exist
            if (!needsReload) {
                Modelitem[] _targetitems = AppSchemaUtil.getModelitem_InRestrict(smodel, sitem);
                if (_targetitems != null && _targetitems.length > 0) {
                    needsReload = true;
                }
            }
        }

        gClearTipsMessage(ditem.getName(), ditem.getCleartips(), sb0);

        sb0.append("<button data-dojo-type=\"wagby/Button\"");
        sb0.append(
                gAttrTag(
                        "id",
                        addSpecialIdentifier(
                                "btnClear_"
                                        + AppSchemaUtil.createNameAttribute_header(
                                        ditem.getName(), pmodel))));
        sb0.append(
                gAttrTag(
                        "name",
                        "btnClear_"
                                + AppSchemaUtil.createNameAttribute_header(ditem.getName(), pmodel)));
        sb0.append(gAttrTag("type", "button"));

        sb0.append(gAttrTag("onClick"));

        // For the all-check button variant no clear function is called, and nothing further is
        // written into onClick.
        if (!AppSchemaUtil.isUseAllCheckButton(ditem, type)) {
            sb0.append("var changeelem = ");
            sb0.append(functionName + "(this.valueNode.form, ");
            sb0.append("${__position.count}");
            sb0.append(");");
        }

        boolean useConditionControl = AppSchemaUtil.hasConditionControl(smodel, pmodel);

        // A full form submit is used when the schema requires a reload, when needsReload was set
        // above, or when the models have condition controls. Otherwise the page passes the changed
        // element returned by the clear function to updateContent, with "btnClear=<Name>_<row>".
        if (!AppSchemaUtil.isUseAllCheckButton(ditem, type)
                && (AppSchemaUtil.needsReload(project, smodel, sitem)
                || needsReload
                || useConditionControl)) {
            sb0.append("setScrollPosition(this.id);");
            sb0.append("this.valueNode.form.SENDACTION.name='action_" + clearId + "';");
            sb0.append("buttonOff();this.valueNode.form.submit();");
        } else if (!AppSchemaUtil.isUseAllCheckButton(ditem, type)) {
            sb0.append("if (changeelem != null) updateContent(null, changeelem");
            sb0.append(", 'btnClear=").append(JavaSourceGenerator.capFirst(name));
            sb0.append("_").append("${__position.count}");
            sb0.append("'").append(");");
        }
        // This quote closes the onClick attribute value begun by gAttrTag("onClick") above.
        sb0.append("\"");
        /* アイコン画像を出力 */
        if (useDefaultImage) {
            sb0.append(gAttrTag("class", "btnClear"));
            if (!AppSchemaUtil.isUseAllCheckButton(ditem, type)) {
                sb0.append(gAttrTag("iconClass", "clearButtonIcon"));
            } else {
                sb0.append(gAttrTag("iconClass", "dijitCheckBoxIcon"));
            }
            sb0.append(gAttrTag("showLabel", "false"));
        }

        // The clear button is always taken out of the tab order with tabIndex -1.
        sb0.append(" tabIndex=\"-1\"");
        sb0.append(">");

        /* 表示名称は動的ラベルを利用 */
        if (!useDefaultImage) {
            // Text is written only when no icon is used; the icon variant hides its label through
            // showLabel false.
            sb0.append(createRValueStatement(rkey));
        }

        sb0.append("</button>");
        sb0.append("</span>");

        if (readOnlyFlag || readOnlyInContainerFlag) {
            sb0.append("</c:if>");
        }

        // The JavaScript clear function is generated once per function name, however many rows or
        // items reference it.
        if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
            String vname =
                    name
                            + convertJavaVariableString("[")
                            + "\" + i + \""
                            + convertJavaVariableString("]/")
                            + childname;
            // The value path comes from a copy-role mapping when one exists for the item,
            // otherwise from the content name attribute of the row value.
            String copyRolecontent = createNameAttributeValue_copyRolecontent(sitem, true);
            String content = null;
            if (copyRolecontent != null) {
                content = copyRolecontent;
            } else {
                content = createNameAttributeValue_content(getMatchTarget(), vname);
            }
            Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(smodel, sitem);

            List<String> refList = null;
            List<String> refClearList = null;
            // Items that reference this one are cleared too. References between two container
            // children are collected for separate clear functions and get an empty suffix. Other
            // references get the referencing item's name attribute with the row index and this
            // item's child name.
            if (refitems != null) {
                refList = new ArrayList<>();
                refClearList = new ArrayList<>();
                for (int k = 0; k < refitems.length; k++) {
                    String _ref_name = refitems[k].getName().substring(0, refitems[k].getName().indexOf("/"));
                    String _vname = null;

                    /*
                     * コンテナ内のコンテナに対する参照の場合、コンテナ名の無いname属性で出力する
                     */
                    if (AppSchemaUtil.hasChildPart(sitem.getName())
                            && AppSchemaUtil.hasChildPart(refitems[k].getName())) {
                        _vname = "";
                        refClearList.add(refitems[k].getName());
                    } else {
                        _vname = createNameAttributeValue(id, _ref_name);
                        _vname = _vname + convertJavaVariableString("[") + "\" + i + \""
                                + convertJavaVariableString("]/") + childname;
                    }

                    String _ref_labelid = rK_labelid + _vname;
                    refList.add(_ref_labelid);
                }
            }

            // The main function body is written without its return, so calls that clear the
            // referencing items can be added before "return changeelem;" ends it.
            TabBuffer __sb = new TabBuffer();
            gJavaScript_doClearWithoutReturn(__sb, labelid, type, functionName, content, refList);

            StringBuilder addCodeBuf = new StringBuilder();
            /* リファレンス先もクリアされる場合 */
            if (refClearList != null && refClearList.size() > 0) {
                for (String refclearitemname : refClearList) {
                    String a_functionName =
                            "doClear"
                                    + JavaSourceGenerator.capFirst(name)
                                    + JavaSourceGenerator.capFirst(
                                    AppSchemaUtil.getChildPart(refclearitemname));
                    // Each collected reference gets a call inside the main function. It also gets
                    // its own search-style clear function, addressed through the presentation
                    // model id and "[1]/@id", appended after the main function.
                    __sb.indent();
                    __sb.append(a_functionName + "(f,i);");
                    __sb.cr();

                    Modelitem a_item = AppSchemaUtil.getModelitem(refclearitemname, smodel);
                    Relation a_relation = AppSchemaUtil.getRelationTypeIsRef(a_item);
                    // A referencing item without a ref relation returns from the whole method, so
                    // neither the script nor the button markup collected so far is emitted.
                    if (a_relation == null) return;

                    String a_vname =
                            name
                                    + convertJavaVariableString("[")
                                    + "\" + i + \""
                                    + convertJavaVariableString("]/")
                                    + AppSchemaUtil.getChildPart(refclearitemname);

                    String a_labelid =
                            convertJavaVariableString(pmodel.getId() + "/")
                                    + a_vname
                                    + convertJavaVariableString("[1]/@id");
                    String a_content = createNameAttributeValue_content(pmodel.getId(), a_vname);

                    List<String> a_refList = new ArrayList<>();
                    a_refList.add(
                            convertJavaVariableString(pmodel.getId() + "/") + a_vname);

                    String addJsCode =
                            gJavaScript_doClear(
                                    a_labelid, "search", a_functionName, a_content, a_refList);
                    addCodeBuf.append(addJsCode);
                }
            }

            __sb.indent();
            __sb.append("return changeelem;");
            __sb.cr();

            __sb.back();
            __sb.append("}");
            __sb.cr();
            // The closing brace ends the main function; the extra reference functions follow after
            // a line break, and the whole code is registered under labelid and the function name.
            String jsCode = __sb.toString() + CR + addCodeBuf.toString();
            jsman.addJavaScriptDoClearFunctionCode(labelid, functionName, jsCode);
        }

        if (tplman == null) {
            // The block key joins match target, display item name and resource key; for the
            // icon-only button the key is null and appears as the text null.
            insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0.toString());
        }
    }

    /**
     * コンテナ側を処理するかどうかを返す。
     * @return コンテナ側を処理する場合、true
     */
    @Override
    protected boolean gJavaScript_doClear_inContainer() {
        // Always true, so the shared clear-script generation also handles the container side.
        return true;
    }

    /**
     * 自動キー制御ボタンを追加する。
     * @param id name属性の値
     * @param pname Modelitem名（Presentation）
     * @param mitem Modelitem項目オブジェクト
     * @param _pitem Modelitem項目オブジェクト（ターゲットの1つ上の階層）
     * @param ditem Displayitem項目オブジェクト
     * @param control Control項目オブジェクト
     * @param sb 出力用StringBuilder
     */
    @Override
    protected void gSetAutoKey(
            final String id,
            final String pname,
            final Modelitem mitem,
            final Modelitem _pitem,
            final Displayitem ditem,
            final Control control,
            final StringBuilder sb) {
        // Row controls (move, insert, remove) are written only for autokey items, and only when
        // the display model enables the multiple add button or the multiple remove button.
        if (!mitem.getAutokey()) {
            return;
        }

        // 追加・削除ボタンをどちらも使わない場合は出力しない
        if (!displaymodel.getMultipleAddButton() && !displaymodel.getMultipleRemoveButton()) {
            return;
        }

        StringBuilder sb0 = new StringBuilder();

        boolean notNullFlag = false;
        // A Notnull rule on the container item whose warning flag is false excludes the first row
        // from the whole control block; a warning-only Notnull does not count. With 3 rows, only
        // rows 2 and 3 get these buttons.
        if (_pitem != null) {
            IModelitemChoice[] pimic = _pitem.getContent();
            if (pimic != null) {
                for (int i = 0; i < pimic.length; i++) {
                    if (pimic[i] instanceof Notnull) {
                        // Warning_ignoreの場合nullが成立するため、この場合はチェックしない
                        if(((Notnull)pimic[i]).getWarning() == false){
                            notNullFlag = true;
                            break;
                        }
                    }
                }
            }
        }
        if (notNullFlag) {
            sb0.append("<c:if test=\"${__position.first != true}\">");
        }

        // for isAutoKeyControl ifブロック
        if (control != null && "readonly".equals(control.getType())) {
            sb0.append("<c:if test=\"${");
            sb0.append(convertELId(pname));
            sb0.append(".controlType != 'readonly'}\">");
        }

        // Move buttons are left out when every item of the container is transient, or when the
        // move show condition is "false".
        boolean isAllTransient = AppSchemaUtil.isAllTransientInContainer(mitem, smodel);
        StringBuilder mvUp = new StringBuilder();

        // The element id and the scroll target are the same string, so after the postback the page
        // scrolls back to the clicked move button; row 2 uses mark [2].
        StringBuilder moveUpElementId = new StringBuilder("btnMoveUp_");
        moveUpElementId.append(convertJavaVariableString(id + "/" + pname + "["));
        moveUpElementId.append("${__position.count}");
        moveUpElementId.append(convertJavaVariableString("]"));

        StringBuilder moveUpScrollPosition = new StringBuilder();
        moveUpScrollPosition.append("btnMoveUp_");
        moveUpScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
        moveUpScrollPosition.append("${__position.count}");
        moveUpScrollPosition.append(convertJavaVariableString("]"));

        String showcondition = ditem.getMovebuttonshowcondition();
        boolean outputIfClauseMove = false;
        if (!"false".equalsIgnoreCase(showcondition) && !isAllTransient) {
            if (isValidShowcondition(showcondition)) {
                String methodname =
                        JspGenerator.getMethodName4ButtonControlMoveCondition(
                                ditem, pmodel, presentation);
                if (StringUtils.isNotBlank(methodname)) {
                    mvUp.append("<c:if test=\"");
                    mvUp.append(
                            "${jfc:buttonControl_conditionMulti");
                    mvUp.append("(pageContext.request,'");
                    mvUp.append(smodel.getId());
                    mvUp.append("','");
                    mvUp.append(pmodel.getId());
                    mvUp.append("','");
                    mvUp.append(methodname);
                    mvUp.append("',__position.index");
                    mvUp.append(")==true");
                    mvUp.append("}");
                    mvUp.append("\">");
                    outputIfClauseMove = true;
                }
            }

            StringBuilder onclickCode = new StringBuilder();
            // Move buttons do not call doSubmitForm. They rename the SENDACTION field to this
            // row's move action and let the image input, a submit control, send the form.
            onclickCode.append("SENDACTION.name='action_MoveUp_");
            onclickCode.append(convertJavaVariableString(id + "/" + pname + "["));
            onclickCode.append("${__position.count}");
            onclickCode.append(convertJavaVariableString("]")).append("';");
            onclickCode.append("setScrollPosition('" + moveUpScrollPosition.toString() + "');");

            mvUp.append("<input type=\"image\"");
            mvUp.append(" id=\"").append(moveUpElementId.toString()).append("\"");
            mvUp.append(" name=\"").append(moveUpElementId.toString()).append("\"");
            mvUp.append(" src=\"img/sortmarkNormal.png\"");
            mvUp.append(" tabindex=\"-1\"");
            mvUp.append(" onclick=\"").append(onclickCode.toString()).append("\"");
            mvUp.append("/>");

            if (outputIfClauseMove) {
                mvUp.append("</c:if>");
            }
        }

        StringBuilder mvDown = new StringBuilder();

        StringBuilder moveDownElementId = new StringBuilder("btnMoveDown_");
        moveDownElementId.append(convertJavaVariableString(id + "/" + pname + "["));
        moveDownElementId.append("${__position.count}");
        moveDownElementId.append(convertJavaVariableString("]"));

        StringBuilder moveDownScrollPosition = new StringBuilder();
        moveDownScrollPosition.append("btnMoveDown_");
        moveDownScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
        moveDownScrollPosition.append("${__position.count}");
        moveDownScrollPosition.append(convertJavaVariableString("]"));

        // Move down repeats the move up checks with the same show condition and condition method.
        // outputIfClauseMove is not reset, so its value from the move up block carries over.
        showcondition = ditem.getMovebuttonshowcondition();
        if (!"false".equalsIgnoreCase(showcondition) && !isAllTransient) {
            if (isValidShowcondition(showcondition)) {
                String methodname =
                        JspGenerator.getMethodName4ButtonControlMoveCondition(
                                ditem, pmodel, presentation);
                if (StringUtils.isNotBlank(methodname)) {
                    mvDown.append("<c:if test=\"");
                    mvDown.append(
                            "${jfc:buttonControl_conditionMulti");
                    mvDown.append("(pageContext.request,'");
                    mvDown.append(smodel.getId());
                    mvDown.append("','");
                    mvDown.append(pmodel.getId());
                    mvDown.append("','");
                    mvDown.append(methodname);
                    mvDown.append("',__position.index");
                    mvDown.append(")==true");
                    mvDown.append("}");
                    mvDown.append("\">");
                    outputIfClauseMove = true;
                }
            }

            StringBuilder onclickCode = new StringBuilder();
            onclickCode.append("SENDACTION.name='action_MoveDown_");
            onclickCode.append(convertJavaVariableString(id + "/" + pname + "["));
            onclickCode.append("${__position.count}");
            onclickCode.append(convertJavaVariableString("]")).append("';");
            onclickCode.append("setScrollPosition('" + moveDownScrollPosition.toString() + "');");

            mvDown.append("<input type=\"image\"");
            mvDown.append(" id=\"").append(moveDownElementId.toString()).append("\"");
            mvDown.append(" name=\"").append(moveDownElementId.toString()).append("\"");
            mvDown.append(" src=\"img/sortmarkReverse.png\"");
            mvDown.append(" tabindex=\"-1\"");
            mvDown.append(" onclick=\"").append(onclickCode.toString()).append("\"");
            mvDown.append("/>");

            if (outputIfClauseMove) {
                mvDown.append("</c:if>");
            }
        }

        // A 16px-wide column holds whichever move buttons were produced; nothing is written when
        // both are suppressed.
        if (mvUp.length() > 0 || mvDown.length() > 0) {
            sb0.append("<div style=\"margin-right: 4px; width: 16px;\">");
            if (mvUp.length() > 0) {
                sb0.append(mvUp);
            }
            if (mvDown.length() > 0) {
                sb0.append(mvDown);
            }
            sb0.append("</div>");
        }

        String rkey = null;

        StringBuilder addBtn = new StringBuilder();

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

        // The insert button is emitted unless its show condition is "false". A label containing an
        // EL expression is used as the message key unchanged; any other label is registered under
        // a key built from the child part and ".insertbutton".
        showcondition = ditem.getInsertbuttonshowcondition();
        if (!"false".equalsIgnoreCase(showcondition)) {
            if (isValidShowcondition(showcondition)) {
                String methodname =
                        JspGenerator.getMethodName4ButtonControlInsertCondition(
                                ditem, pmodel, presentation);
                if (StringUtils.isNotBlank(methodname)) {
                    addBtn.append("<c:if test=\"");
                    addBtn.append(
                            "${jfc:buttonControl_conditionMulti");
                    addBtn.append("(pageContext.request,'");
                    addBtn.append(smodel.getId());
                    addBtn.append("','");
                    addBtn.append(pmodel.getId());
                    addBtn.append("','");
                    addBtn.append(methodname);
                    addBtn.append("',__position.index");
                    addBtn.append(")==true");
                    addBtn.append("}");
                    addBtn.append("\">");

                    outoutIfClauseInsert = true;
                }
            }

            String parentname = getParentName();
            Modelitem parentsmitem = AppSchemaUtil.getModelitem(parentname, smodel);

            String insertbuttonlabel = ditem.getInsertbuttonlabel();

            if (insertbuttonlabel == null || insertbuttonlabel.length() == 0) {
                rkey = "__jfc_common.link.button.insert";
            } else {
                if (!isIncludeELExpr(insertbuttonlabel)) {
                    rkey =
                            createResourceKey(
                                    AppSchemaUtil.getChildPart(mitem.getName()) + ".insertbutton",
                                    insertbuttonlabel);
                    JFCAppResourceGenerator.put(rkey, insertbuttonlabel);
                } else {
                    rkey = insertbuttonlabel;
                }
            }

            // Insert submits "action_Add_" with "a:" and the current row count, whereas the header
            // add button uses length + 1. The page then scrolls back to this row's insert button.
            StringBuilder onclickCode = new StringBuilder();
            onclickCode.append("doSubmitForm(this.valueNode.form, 'action_Add_");
            onclickCode.append(convertJavaVariableString(id + "/" + pname + "[a:"));
            onclickCode.append("${__position.count}");
            onclickCode.append(convertJavaVariableString("]")).append("', true);");
            onclickCode.append("setScrollPosition('").append(addScrollPosition.toString()).append("');");

            String enterKeyAction = ditem != null ? ditem.getEnterKeyAction() : null;

            addBtn.append("<% try { %>");
            addBtn.append("<tags:display_button");
            addBtn.append(" name=\"").append(addElementId.toString()).append("\"");
            addBtn.append(" messageKey=\"").append(rkey).append("\"");
            addBtn.append(" type=\"button\"");
            addBtn.append(" style=\"margin: 0;\"");
            addBtn.append(" onclick=\"").append(onclickCode.toString()).append("\"");
            if (StringUtils.isNotBlank(enterKeyAction)) {
                addBtn.append(" enterKeyAction=\"").append(enterKeyAction).append("\"");
            }
            // The insert button uses the page variable disabled that the add-button markup sets
            // from maxOccurs, so it is disabled once the container is full.
            if (parentsmitem != null && parentsmitem.getMaxOccurs() > 0) {
                addBtn.append(" disabled=\"${disabled}\"");
            }
            if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
                addBtn.append(" tabIndex=\"").append(ditem.getTabindex()).append("\" ");
            }
            addBtn.append("/>");
            addBtn.append("<% } catch (Exception e) { e.printStackTrace(); } %>");

            if (outoutIfClauseInsert) {
                addBtn.append("</c:if>");
            }
        }

        StringBuilder removeBtn = new StringBuilder();

        StringBuilder removeElementId = new StringBuilder("btnRemove_");
        removeElementId.append(convertJavaVariableString(id + "/" + pname + "["));
        removeElementId.append("${__position.count}");
        removeElementId.append(convertJavaVariableString("]"));

        StringBuilder removeScrollPosition = new StringBuilder();
        removeScrollPosition.append("btnRemove_");
        removeScrollPosition.append(convertJavaVariableString(id + "/" + pname + "["));
        // After removing row n the page scrolls to the remove button of row n - 1; removing row 3
        // targets mark 2.
        removeScrollPosition.append("${__position.count-1}");
        removeScrollPosition.append(convertJavaVariableString("]"));

        boolean outoutIfClauseRemove = false;

        showcondition = ditem.getRemovebuttonshowcondition();
        if (!"false".equalsIgnoreCase(showcondition)) {
            if (isValidShowcondition(showcondition)) {
                String methodname =
                        JspGenerator.getMethodName4ButtonControlRemoveCondition(
                                ditem, pmodel, presentation);
                if (StringUtils.isNotBlank(methodname)) {
                    removeBtn.append("<c:if test=\"");
                    removeBtn.append(
                            "${jfc:buttonControl_conditionMulti");
                    removeBtn.append("(pageContext.request,'");
                    removeBtn.append(smodel.getId());
                    removeBtn.append("','");
                    removeBtn.append(pmodel.getId());
                    removeBtn.append("','");
                    removeBtn.append(methodname);
                    removeBtn.append("',__position.index");
                    removeBtn.append(")==true");
                    removeBtn.append("}");
                    removeBtn.append("\">");

                    outoutIfClauseRemove = true;
                }
            }

            // rkey is reused across buttons. The block key at the end holds the remove key when
            // that button is shown, otherwise the insert key, or null when neither is shown.
            rkey = null;
            String removebuttonlabel = ditem.getRemovebuttonlabel();

            if (removebuttonlabel == null || removebuttonlabel.length() == 0) {
                rkey = "__jfc_common.link.button.remove";
            } else {
                if (!isIncludeELExpr(removebuttonlabel)) {
                    rkey =
                            createResourceKey(
                                    AppSchemaUtil.getChildPart(mitem.getName()) + ".removebutton",
                                    removebuttonlabel);
                    JFCAppResourceGenerator.put(rkey, removebuttonlabel);
                } else {
                    rkey = removebuttonlabel;
                }
            }

            StringBuilder onclickCode = new StringBuilder();
            onclickCode.append("doSubmitForm(this.valueNode.form, 'action_Remove_");
            onclickCode.append(convertJavaVariableString(id + "/" + pname + "["));
            onclickCode.append("${__position.count}");
            onclickCode.append(convertJavaVariableString("]")).append("', true);");
            onclickCode.append("setScrollPosition('").append(removeScrollPosition.toString()).append("');");

            String enterKeyAction = ditem != null ? ditem.getEnterKeyAction() : null;

            removeBtn.append("<% try { %>");
            removeBtn.append("<tags:display_button");
            removeBtn.append(" name=\"").append(removeElementId.toString()).append("\"");
            removeBtn.append(" messageKey=\"").append(rkey).append("\"");
            removeBtn.append(" type=\"button\"");
            removeBtn.append(" style=\"margin: 0;\"");
            removeBtn.append(" onclick=\"").append(onclickCode.toString()).append("\"");
            if (StringUtils.isNotBlank(enterKeyAction)) {
                removeBtn.append(" enterKeyAction=\"").append(enterKeyAction).append("\"");
            }
            // The remove button has no disabled attribute; only adding is limited by maxOccurs.
            if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
                removeBtn.append(" tabIndex=\"").append(ditem.getTabindex()).append("\" ");
            }
            removeBtn.append("/>");
            removeBtn.append("<% } catch (Exception e) { e.printStackTrace(); } %>");

            if (outoutIfClauseRemove) {
                removeBtn.append("</c:if>");
            }
        }

        // Insert and remove share a non-wrapping div so they stay on one line.
        if (addBtn.length() > 0 || removeBtn.length() > 0) {
            sb0.append("<div style=\"white-space: nowrap;\">");
            if (addBtn.length() > 0) {
                sb0.append(addBtn);
            }
            if (removeBtn.length() > 0) {
                sb0.append(removeBtn);
            }
            sb0.append("</div>");

            sb0.append(
            "<!--BEGIN_IGNORE_INDENT-->");
            sb0.append("<!--END_IGNORE_INDENT-->");
        }

        // Both closings are the same </c:if>, so together they end the Notnull and readonly tests
        // opened at the top of the method.
        if (notNullFlag) {
            sb0.append("</c:if>");
        }

        // for isAutoKeyControl ifブロック
        if (control != null && "readonly".equals(control.getType())) {
            sb0.append("</c:if>");
        }

        // The block key uses the last rkey value as described above, with the match target and the
        // display item name.
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(
                    getMatchTarget() + "." + ditem.getName() + "." + rkey, sb0.toString());
        }
    }

    /**
     * gModelitem.
     * 指定したModelitem要素を出力する。
     *
     * @param sb 出力用StringBuilder
     * @param ditem Displayitemオブジェクト
     * @param ptarget プレゼンテーションのターゲットとなるModelitem
     * @param pmodel Modelオブジェクト
     * @param attrMap 属性値を格納したマップ
     * @param id name属性の値
     * @param isChildFlag 子供項目の場合、trueを指定
     */
    @Override
    protected void gModelitem(
            final StringBuilder sb,
            final Displayitem ditem,
            final Modelitem ptarget,
            final Model pmodel,
            final Map<String, Object> attrMap,
            String id,
            final boolean isChildFlag) {
        /* JSTL変数のスコープに合わせて親要素名をidとする */
        if (id == null) {
            // Without an id, the parent part of the target's name, or of the display item's name,
            // is used. This matches the forEach variable named after the parent container, so
            // value expressions resolve against the current row.
            if (ptarget != null) {
                id = AppSchemaUtil.getParentPart(ptarget.getName());
            } else if (ditem != null) {
                id = AppSchemaUtil.getParentPart(ditem.getName());
            }
        }
        super.gModelitem(sb, ditem, ptarget, pmodel, attrMap, id, isChildFlag);
    }

    /**
     * 後処理を行う。
     * @param sb 出力用StringBuilder
     */
    @Override
    protected void gAfterContent(final StringBuilder sb) {
        // Closes what gAfterActionLink and gHeaderAppendButton opened, in reverse order: the
        // forEach, then in fieldset layout c:otherwise and c:choose. The div is closed only if
        // gHeaderAppendButton recorded one.
        if (tplman == null) {
            sb.append(comment("gAfterContent"));
            sb.append("</c:forEach>");

            if (useFieldSetFlagInModel) {
                sb.append("</c:otherwise>");
                sb.append("</c:choose>");

                if (isOutputDivForFieldBox) {
                    sb.append("</div>");
                }
            }
        }

        // The guard closings run even when tplman is set, because gTemplate also registers its
        // openings in that case.
        gHiddenIfEnd(sb);
    }

    /**
     * 非表示制御およびログイン判定の終了タグ出力を行う。
     * @param sb 出力用StringBuilder
     */
    protected void gHiddenIfEnd(StringBuilder sb) {
        // Mirrors gTemplate in reverse: the hidden-control c:if is closed first and the login
        // check's after part follows, so the tags nest around the loop.
        String parentname = getParentName();

        Modelitem pitem = AppSchemaUtil.getModelitem(parentname, pmodel);
        if (pitem == null) {
            logger.error("[Internal Error] Illegal parentname, model " + pmodel.getId() + " modelitem " + parentname + " is nothing");
            return;
        }

        Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
        if (control_hidden != null) {
            StringBuilder sb0 = new StringBuilder();
            sb0.append("</c:if>");
            if (tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + "." + parentname + ".post_control", sb0);
                sb.append(sb0.toString());
            } else {
                insertWagbyCommentInTemplate(sb0);
                tplman.addContent(getMatchTarget() + "." + parentname + ".post_control",
                        sb0.toString());
            }
        }

        Displayitem ditem = getFirstDisplayitem();

        // The after part is emitted under ".post_iflogon" only when non-empty, matching the
        // ".pre_iflogon" part written by gTemplate.
        if (ditem != null) {
            /* afterPart */
            JspComponent_ifLogon jcl =
                    new JspComponent_ifLogon(
                            ditem.getPrincipals(),
                            ditem.getPermname(),
                            ditem.getPermclass(),
                            ditem.getPermactions(),
                            ditem.getLabel(),
                            idref,
                            this);
            String jcl_src1 = jcl.getAfterPart("");
            if (jcl_src1 != null && jcl_src1.length() > 0) {
                StringBuilder _sb0 = new StringBuilder();
                _sb0.append(jcl_src1);

                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + parentname + ".post_iflogon", _sb0);
                    sb.append(_sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(getMatchTarget() + "." + parentname + ".post_iflogon",
                            _sb0.toString());
                }
            }
        }
    }

    /**
     * 値式生成コマンドの出力を行う。
     * ${aaa.xxx}
     * aaaは親要素名となる。
     * @param ditem Displayitem項目オブジェクト
     * @param mitem Modelitem項目オブジェクト
     * @return 値式生成コマンド
     */
    @Override
    protected String gValueOf_vname(final Displayitem ditem, final Modelitem mitem) {
        // No multiple mark is passed here; the three-argument overload below is for callers that
        // need one.
        String vname = createValueOfName(ditem, mitem);
        return vname;
    }

    /**
     * 値式生成コマンドの出力を行う。
     * ${aaa.xxx}
     * aaaは親要素名と多重度マークとなる。
     * @param ditem Displayitem項目オブジェクト
     * @param mitem Modelitem項目オブジェクト
     * @param multiplemark 多重度マーク値
     * @return 値式生成コマンド
     */
    protected String gValueOf_vname(
            final Displayitem ditem, final Modelitem mitem, final String multiplemark) {
        // Not marked as an override; callers in this hierarchy invoke it directly with the mark
        // they need, such as "${__position.count}".
        String vname = createValueOfName(ditem, mitem, multiplemark);
        return vname;
    }
}
