package jp.dravovio.jfc.gen.ui.th;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds the template body for display items, display texts,
 * display images and model items.
 */
public class ThBodyGenerator_show
extends     ThBodyGenerator {

    /**
     * gModelitem実行中はtrue
     */
    private boolean useNBSPFlag;

    /**
     * 範囲指定の区切りテキストをstyle属性で出力する場合はtrue
     */
    protected boolean isThGenCondition = false;

    /**
     * 内容部の幅(%)の書式
     */
    private static DecimalFormat nf;

    /**
     * 右寄せ列か判定
     * @param ditemg
     * @return 右寄せ列=true
     */
    private boolean isWrappedColumnItem(Displayitemgroup ditemg) {
        if (ditemg == null) {
            return false;
        }
        // Only a group with no group layout, no separate, and exactly one entry counts, and that
        // entry must be a column-aligned display item. A null group gives false.
        if (StringUtils.isBlank(ditemg.getGroupLayout())
                && StringUtils.isBlank(ditemg.getSeparate())
                && ditemg.sizeContent() == 1) {
            for (IDisplayitemgroupChoice _idgc: ditemg.getContent()) {
                if (_idgc instanceof Displayitem) {
                    Displayitem ditem = (Displayitem) _idgc;
                    if (isColumnAlign(ditem)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * グループ用のボタンを生成します. ここでは出力しません.
     * @param ditemg
     * @return 空文字列
     */
    protected String gGroupFButtons(Displayitemgroup ditemg) {
        return "";
    }

    /**
     * 内容部の幅指定(style)を算出
     * @param ditemg
     * @return 幅指定。レイアウトID指定がある場合は空文字列
     */
    private String calcContentWidth(Displayitemgroup ditemg) {
        // Any display item with a layout id turns off the width style for the whole group,
        // whatever the label width.
        for (IDisplayitemgroupChoice idimc : ditemg.getContent()) {
            if (idimc instanceof Displayitem) {
                Displayitem ditem = (Displayitem) idimc;
                if (StringUtils.isNotBlank(ditem.getLayoutid())) {
                    // レイアウトID指定があるものは除外
                    return "";
                }
            }
        }

        String n_width = "width:75%;";

        // ラベル幅が%指定の場合は、その残りを内容部の幅とする
        String labelwidth = ditemg.getLabelwidth();
        if (StringUtils.isNotBlank(labelwidth) && labelwidth.endsWith("%") && labelwidth.indexOf(",") < 0) {
             // Percent label widths leave the rest to the content area. For example, "30%" gives
             // 70 and the style "width:70%;". A label width of 100% or more leaves no positive
             // rest, so the 75% default stays. A comma-separated width is not parsed here. A
             // non-numeric value before "%" makes Double.valueOf throw NumberFormatException.
             double rest = 100 - Double.valueOf(labelwidth.substring(0,labelwidth.length()-1));
             if (rest>0) {
                 n_width = nf.format(rest);
                 // The format may render a whole number with a trailing ".0", which is cut off
                 // here. So "70.0" becomes "70", while "62.5" is kept.
                 if (n_width.endsWith(".0")) {
                     n_width = n_width.substring(0, n_width.length()-".0".length());
                 }
                 n_width = "width:"+n_width+"%;";
             }
        }

        return n_width;
    }

    /**
     * 内包する項目名(子の部分)を連結します.
     * @param ditemg
     * @return 連結した文字列
     */
    private String createContatinateId(Displayitemgroup ditemg) {
        StringBuilder nsb = new StringBuilder();
        // Children are joined in order, with nested groups handled recursively and depth first.
        // Other entries add nothing, so an empty group gives "".
        for (IDisplayitemgroupChoice _idgc: ditemg.getContent()) {
            if (_idgc instanceof Displayitem) {
                Displayitem _ditem = (Displayitem)_idgc;
                nsb.append(AppSchemaUtil.getChildPart(_ditem.getName()));
            } else if (_idgc instanceof Displayitemgroup) {
                Displayitemgroup _ditemg = (Displayitemgroup)_idgc;
                nsb.append(createContatinateId(_ditemg));
            }
        }
        return nsb.toString();
    }

    /**
     * 縦並びのコンテナか判定します. ここでは常にfalseです.
     * @param ditemg
     * @return false
     */
    protected boolean isContainerTatenarabi(Displayitemgroup ditemg) {
        return false;
    }

    /**
     * デバッグ用コメントを出力する場合はtrue
     */
    protected boolean debug = csslayoutdebug;

    /**
     * selfが集約項目の場合に、パターンを変更するか判定します.
     *
     * @param ditemg 注目するdisplayitemgroup
     * @return selfが集約項目の場合はtrue
     */
    private boolean isColumnLayout(Displayitemgroup ditemg) {
        boolean useColumnLayout = false;

        // Both labelwidth (after its number is extracted) and separate must be "0". The group must
        // also have no direct child group; a nested group keeps the regular pattern.
        String c_labelwidth = extractNumber(ditemg.getLabelwidth());
        String separate = ditemg.getSeparate();

        // labelwidth="0" かつ separate="0"の場合は集約項目
        if ("0".equals(c_labelwidth) && "0".equals(separate)) {

            boolean isNestStructure = false;
            for (IDisplayitemgroupChoice __idmg : ditemg.getContent()) {
                if (__idmg instanceof Displayitemgroup) {
                    isNestStructure = true;
                    break;
                }
            }
            if (isNestStructure == false) {
                // 直下にdisplayitemgroupを持たない.-> column layout用パターンを利用.
                useColumnLayout = true;
            }

            return useColumnLayout;
        }

        return useColumnLayout;
    }

    /**
     * 集約項目内で複合パターンのinner tableを使うか判定します.
     *
     * @param ditemg 注目するdisplayitemgroup
     * @return 直下の複数のdisplayitemgroupのラベル幅が統一されている場合、
     *         または直下がdisplayitemのみの場合はtrue。それ以外はnull
     */
    private Boolean getUseCompositeInnerTable(Displayitemgroup ditemg) {
        // Yields Boolean.TRUE or null, never FALSE. Callers must test for null before unboxing, or
        // they get a NullPointerException.
        Boolean ret = null;
        Set<String> labelWidthPatternSet4ditemg = null;
        Set<String> labelWidthPatternSet4ditem = null;

        int __count = 0; //内包するdisplayitemgroupの数
        for (IDisplayitemgroupChoice _idmg : ditemg.getContent()) {
            if (_idmg instanceof Displayitemgroup) {
                Displayitemgroup c_ditemg = (Displayitemgroup) _idmg;
                __count++;

                // Scanning stops at the first child group whose separate is not "0". That group is
                // already counted, but its label width is not recorded. Later children, display
                // items included, are not seen.
                if (!"0".equals(c_ditemg.getSeparate())) {
                    // separate="0"以外のものが現れたら走査を打ち切る
                    break;
                }

                String _c_labelwidth = c_ditemg.getLabelwidth();

                if (labelWidthPatternSet4ditemg == null) {
                    labelWidthPatternSet4ditemg = new HashSet<String>();
                }
                labelWidthPatternSet4ditemg.add(_c_labelwidth);

            }else if (_idmg instanceof Displayitem) {
                Displayitem c_ditem = (Displayitem) _idmg;
                String _c_labelwidth = c_ditem.getLabelwidth();

                if (labelWidthPatternSet4ditem == null) {
                    labelWidthPatternSet4ditem = new HashSet<String>();
                }
                labelWidthPatternSet4ditem.add(_c_labelwidth);
            }
        }

        // True when more than one child group was counted and all recorded label widths are equal,
        // e.g. two groups both "20%". Also true when there are no child groups and at least one
        // display item. A single child group always gives null. Null label widths count as one
        // pattern too.
        if ((__count > 1
                && labelWidthPatternSet4ditemg != null
                && labelWidthPatternSet4ditemg.size()==1) // パターンが統一されている場合
                ||
            (__count == 0
                && labelWidthPatternSet4ditem != null
                && labelWidthPatternSet4ditem.size()>=1)) {
            ret = true;
        }

        return ret;
    }

    /**
     * テーブル行を追加します. ここでは何もしません.
     *
     * @param sb thファイル
     * @param attrMap 属性マップ
     */
    protected void addTableRowInTrFlag2(
            StringBuilder sb,
            Map<String, Object> attrMap) {

        // NOP
    }

    /**
     * 集約項目のつくり方パターンを選択します.
     *
     * @param nestlevel ditemgのネストレベル
     * @return 集約項目のつくり方パターン
     */
    protected boolean needsSpacePattern(int nestlevel) {
        return needsSpacePattern(nestlevel, null);
    }

    /**
     * 集約項目のつくり方パターンを選択します.
     *
     * @param nestlevel ditemgのネストレベル
     * @param ditemg ditemg
     * @return 集約項目のつくり方パターン
     */
    protected boolean needsSpacePattern(int nestlevel, Displayitemgroup ditemg) {
            boolean ret = false;
            // Depends only on useHeaderAppendButton(). The nest level and the group are not
            // consulted.
            if (useHeaderAppendButton()) {
                ret = true;

            }
            return ret;
    }


    /**
     * gBody_Displayitem
     *
     * @param ditem ditem
     * @param sb sb
     * @param pmodel pmodel
     * @param attrMap attrMap
     * @return 非表示判定に使う式のリスト
     */
    @Override
    protected List<String> gBody_Displayitem(Displayitem ditem, StringBuilder sb,
            Model pmodel, Map<String, Object> attrMap) {
        return gBody_Displayitem(ditem, sb, pmodel, attrMap, false);
    }

    /**
     * gBody_Displayitem
     *
     * @param ditem ditem
     * @param sb sb
     * @param pmodel pmodel
     * @param attrMap attrMap
     * @param isChildFlag boolean
     *
     * @return 非表示判定に使う式のリスト
     */
    @Override
    protected List<String> gBody_Displayitem(Displayitem ditem,
            StringBuilder sb, Model pmodel, Map<String, Object> attrMap, boolean isChildFlag) {
        // 本メソッドにてditemのhiddenlistキャッシュに投入
        List<String> hiddenList = new ArrayList<String>();

        boolean TdFlag6 = false;
        boolean TrFlag6 = false;

        // Hidden items are recorded in the shared hiddenlist and produce no markup, so the
        // returned list stays empty.
        if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
            hiddenlist.add(ditem);
            return hiddenList;
        }

        if (debug) {
            sb.append("<!-- begin displayitem " + ditem.getName() + " " + attrMap + " -->");
        }

        String name = ditem.getName();
        IModelChoice[] pimc = pmodel.getContent();

        Modelitem ptarget = null;
        // The first model item with the same name wins. When none matches, ptarget stays null and
        // no hidden-control check is made.
        for (int i = 0; i < pimc.length; i++) {
            if (pimc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem) pimc[i];
                if (mitem.getName().equals(name)) {
                    ptarget = mitem;
                    break;
                }
            }
        }

        ThComponent_ifLogon jcl = new ThComponent_ifLogon(
                ditem.getPrincipals(),
                ditem.getPermname(),
                ditem.getPermclass(),
                ditem.getPermactions(),
                ditem.getLabel(),
                idref,
                this);
        // The login-condition part opens before any hidden or readonly th:if block, and its
        // closing part comes after them, so the nesting stays balanced. Without a template manager
        // the part is written inline with a block tag. With one, it is stored under
        // "<target>.<name>.pre_iflogon" and not written to sb.
        String jcl_src0 = jcl.getBeforePart("");
        String jcl_src1 = jcl.getAfterPart("");
        if (StringUtils.isNotBlank(jcl_src0)) {
            StringBuilder _sb0 = new StringBuilder();
            _sb0.append(jcl_src0);
            if (tplman==null) {
                insertWagbyBlockTag(this.getMatchTarget()+"."+name+".pre_iflogon", _sb0);
                sb.append(_sb0.toString());
            } else {
                insertWagbyCommentInTemplate(_sb0);
                tplman.addContent(this.getMatchTarget()+"."+name+".pre_iflogon", _sb0.toString());
            }
        }

        boolean isControlHiddenFlag = false;

        if (ptarget!=null) {
            Control control = AppSchemaUtil.getControlTypeIsHidden(ptarget);
            if (control!=null) {
                Model smodel = (Model)pmodel.getIdrefAsIRNode();
                Modelitem sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
                        project,
                        smodel.getId(),
                        AppSchemaUtil.getModelitem(name, smodel));
                boolean isMultiple = sitem.getMultiple();
                Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
                boolean isRelation = relation != null;
                boolean isDualinput = false;
                if ("combo".equals(sitem.getDualinputmethod())) {
                    isDualinput = true;
                }

                StringBuilder sb0 = new StringBuilder();
                if (AppSchemaUtil.hasChildPart(name)) {
                    sb0.append(convertELId(this.getParentName(ditem))).append(".");
                    sb0.append(convertELProperty(this.createSelectName(ditem, null)));
                } else {
                    sb0.append(convertELId(this.getMatchTarget()) + ".");
                    sb0.append(convertELProperty(name));
                }
                // Multiple-valued, related and combo dual-input items hold arrays, so visibility
                // tests that the array is non-empty. Other items test for non-null.
                if (isMultiple || isRelation || isDualinput) {
                    sb0.insert(0, "#arrays.length(");
                    sb0.append(") gt 0");
                } else {
                    sb0.append(" ne null");
                }

                if (sb0.length()>0) {
                    // The caller receives the bare expression, without the ${} wrapper, for its
                    // hide checks.
                    hiddenList.add(sb0.toString()); // 非表示要素のリストに追加
                    sb0.insert(0, "<th:block th:if=\"${");
                    sb0.append("}\">");
                }

                sb.append(sb0.toString());
                isControlHiddenFlag = true;
            }
        }

        // 読み取り専用の場合は非表示
        if (ditem.getHideIfReadonly()) {
            StringBuilder sb0 = new StringBuilder();
            sb0.append("<th:block th:if=\"${");
            if (AppSchemaUtil.hasChildPart(name)) {
                sb0.append(convertELId(this.getParentName(ditem))).append(".");
                sb0.append(convertELProperty(this.createSelectName(ditem, null)));
            } else {
                sb0.append(convertELId(this.getMatchTarget()) + ".");
                sb0.append(convertELProperty(name));
            }
            // Only the first element's control type is tested.
            sb0.append("[0].controlType ne 'readonly'}\">");
            sb.append(sb0.toString());
        }

        // "#innerTable"は近いTable閉じタグまでの間の要素が表示項目だったかを判定するキーワード。
        boolean hasInnerTableFlag = true;
        // Each of these attrMap keys falls back to its default when absent. A value of another
        // type causes a ClassCastException.
        Boolean innerTableValue = (Boolean) attrMap.get("#innerTable");
        if (innerTableValue != null) {
            hasInnerTableFlag = innerTableValue.booleanValue();
        }

        // "#outputTd"は近いTable閉じタグまでの間で、Td要素を出力済みかの判定
        boolean alreadyOutputTdFlag = false;
        Boolean outputTdValue = (Boolean) attrMap.get("#outputTd");
        if (outputTdValue != null) {
            alreadyOutputTdFlag = outputTdValue.booleanValue();
        }

        // "#useTable"は複合ラベルの領域
        boolean useTableFlag = false;
        Boolean useTableValue = (Boolean) attrMap.get("#useTable");
        if (useTableValue != null) {
            useTableFlag = useTableValue.booleanValue();
        }

        // "#nestlevel"　集約項目のlayer
        int nestlevel = 0;
        Integer nestLevelValue = (Integer) attrMap.get("#nestlevel");
        if (nestLevelValue != null) {
            nestlevel = nestLevelValue.intValue();
        }

        // "#useCompositeInnerTable"　近いTable閉じタグまでが複合補助ラベルの場合はtrue.
        boolean useCompositeInnerTable = false;
        Boolean compositeValue = (Boolean) attrMap.get("#useCompositeInnerTable");
        if (compositeValue != null) {
            useCompositeInnerTable = compositeValue.booleanValue();
        }

        // innerTableFlagが設定されている、かつTdが未出力のときは、new TD
        if (hasInnerTableFlag && !alreadyOutputTdFlag && useTableFlag) {
            if (nestlevel == 0
                    || useCompositeInnerTable
                    || !alreadyOutputTdFlag) {
                boolean isPrevCloseTd = false;
                if (!isPrevCloseTd && tplman==null) {
                    TdFlag6 = true;
                }
            }
        }
        if (hasInnerTableFlag && useTableFlag) {
            TrFlag6 = true;
        }

        // Kept true only for this nested gModelitem call, so other callers of gModelitem see
        // false.
        useNBSPFlag = true;
        gModelitem(sb, ditem, ptarget, pmodel, attrMap, null, isChildFlag);
        useNBSPFlag = false;

        if (debug) {
            sb.append("<!-- end displayitem " + ditem.getName() + " -->");
        }

        // An empty ignore-indent marker pair is written unless the caller set "&TrFlag3plus".
        if (attrMap.get("&TrFlag3plus") == null) {
            sb.append("<!--BEGIN_IGNORE_INDENT-->"
                      + "<!--END_IGNORE_INDENT-->");
        }

        // 非表示対応
        if (isControlHiddenFlag || ditem.getHideIfReadonly()) {
            StringBuilder sb0 = new StringBuilder();
            sb0.append("</th:block>");
            sb.append(sb0.toString());
        }

        // Mirror of the pre part. It is emitted after the hidden blocks close, and with a template
        // manager it is stored under the ".post_iflogon" key.
        if (jcl_src1 != null && jcl_src1.length() > 0) {
            StringBuilder _sb0 = new StringBuilder();
            _sb0.append(jcl_src1);
            if (tplman==null) {
                insertWagbyBlockTag(this.getMatchTarget()+"."+name+".post_iflogon", _sb0);
                sb.append(_sb0.toString());
            } else {
                insertWagbyCommentInTemplate(_sb0);
                tplman.addContent(this.getMatchTarget()+"."+name+".post_iflogon", _sb0.toString());
            }
        }
        return hiddenList;
    }

    /**
     * gBody_Displaytext
     *
     * @param dtext dtext
     * @param ditem ditem
     * @param sb sb
     * @param attrMap attrMap
     */
    @Override
    protected void gBody_Displaytext(Displaytext dtext, Displayitem ditem,
            StringBuilder sb, Map<String, Object> attrMap) {
        gBody_Displaytext(dtext, ditem, sb, attrMap, false);
    }

    /**
     * gBody_Displaytext
     *
     * @param dtext dtext
     * @param ditem ditem
     * @param osb osb
     * @param attrMap attrMap
     * @param containerFlag containerFlag
     */
    @Override
    protected void gBody_Displaytext(Displaytext dtext, Displayitem ditem,
            StringBuilder osb, Map<String, Object> attrMap, boolean containerFlag) {
        String cnt = dtext.getContent();
        String rkey = createResourceKey(cnt);
        // Raw content is never placed in the resource bundle. Other text is emitted through its
        // resource key.
        if (!dtext.getRawContent()) {
            JFCAppResourceGenerator.put(rkey, cnt);
        }

        // The text goes before the last closing div, so it ends up inside the preceding block. A
        // "</div>" at index 0 is treated like none, and the text is appended instead.
        int offset = osb.lastIndexOf("</div>");

        // Raw content is inserted with a leading <br/> before the last closing div, or appended
        // when there is none. No wrapping div is built for it.
        if (dtext.getRawContent()) {
            if (offset > 0) {
                osb.insert(offset, "<br/>" + cnt);
            } else {
                osb.append(cnt);
            }
            return;
        }

        StringBuilder sb = new StringBuilder();

        String _width = null;

        if (attrMap != null) {
            _width = (String) attrMap.get("width");

            // A caller-supplied valueClass is kept. Only when it is missing is a default chosen,
            // based on whether the display model is multiple and on the text's position.
            if (attrMap.keySet().contains("valueClass")==false) {
                if (displaymodel!=null && displaymodel.getMultiple()) {
                    if ("label".equals(dtext.getPosition())) {
                        attrMap.put("valueClass", "");
                    } else {
                        attrMap.put("valueClass", "${valueClass}");
                    }
                } else if ("field".equals(dtext.getPosition()) && !containerFlag) {
                    attrMap.put("valueClass", "cfield noalign");
                }
            }
            if (attrMap.keySet().contains("align")==false) {
                attrMap.put("align", "left");
            }
        }

        sb.append("<div");
        // Label and field texts always get the chelpMessage class. For example, "cfield noalign"
        // becomes "cfield noalign chelpMessage", and a blank class becomes just "chelpMessage".
        if ("label".equals(dtext.getPosition()) || "field".equals(dtext.getPosition())) {
            String valueClass = (String)attrMap.get("valueClass");
            if (StringUtils.isBlank(valueClass)) {
                valueClass = "chelpMessage";
            } else {
                valueClass +=
                        " chelpMessage";
            }
            attrMap.put("valueClass",valueClass);
        }

        // START STYLE ATTRIBUTE ///////////////////////////////////////////////
        String _style = createStyle(pmodel, dtext, ditem);
        if (StringUtils.isNotBlank(_style)) {
            sb.append(this.gAttrTag("style", _style));
        }
        // END STYLE ATTRIBUTE //////////////////////////////////////////////////

        String[] attrs = {"valueClass","nowrap","align","valign","colspan"};
        // 範囲指定の区切り("～" または "...")はstyle属性で配置を指定する
        if (isThGenCondition
                && "field".equals(dtext.getPosition())
                && ("～".equals(dtext.getContent()) || "...".equals(dtext.getContent()))) {
            StringBuilder style = new StringBuilder();
            String align = (String)attrMap.get("align");
            if (StringUtils.isNotBlank(align)) {
                // Align "left" and width "20px" give "text-align: left;width: 20px;". Without a
                // width, the separator gets a 5px horizontal margin instead.
                style.append("text-align: ").append(align).append(";");
            }
            String width = (String)attrMap.get("width");
            if (StringUtils.isNotBlank(width)) {
                style.append("width: ").append(attrMap.get("width"));
                style.append(";");
            } else {
                style.append("margin: 0 5px;");
            }
            sb.append(this.gAttrTag("style", style.toString()));
            // Range separators are always appended at the end rather than inserted before a
            // closing div. The other attributes, such as valueClass, are not expanded for them.
            offset = 0;
        } else {
            // Inside a container the width attribute is left out.
            if (_width != null && _width.length()>0
                    && containerFlag==false ) {
                sb.append(this.gAttrTag("width", _width));
            }

            this.gExpandAttrMap(attrMap, attrs, sb);
        }

        // th:utext outputs the resolved message without HTML escaping.
        sb.append(" th:utext=\"#{").append(rkey).append("}\"");

        sb.append(">");
        StringBuilder sb1 = new StringBuilder();
        sb.append(sb1.toString());
        sb.append("</div");
        if (csslayoutdebug) {
            sb.append(" displaytext");
        }
        sb.append(">");

        if (sb.indexOf("<div>") > 0) {
            if (offset > 0) {
                // テキストがタグの場合は、keisen用の<br/>は付けない
                osb.insert(
                        offset,
                        "<!--BEGIN_IGNORE_INDENT-->"
                                +sb.toString()
                                +"<!--END_IGNORE_INDENT-->");

            } else {
                osb.append("<!--BEGIN_IGNORE_INDENT-->"+sb.toString()+"<!--END_IGNORE_INDENT-->");
            }

        } else if (ditem != null && AppSchemaUtil.hasChildPart(ditem.getName())) {
            // 集約項目の場合は、keisen用の<br/>を付ける
            if (offset > 0) {
                // Texts of items with a child part get a leading <br/> for the ruled-line layout.
                osb.insert(
                        offset,
                        "<!--BEGIN_IGNORE_INDENT--><br/>"
                                +sb.toString()
                                +"<!--END_IGNORE_INDENT-->");

            } else {
                osb.append("<!--BEGIN_IGNORE_INDENT--><br/>"+sb.toString()+"<!--END_IGNORE_INDENT-->");
            }

        } else {
            if (offset > 0) {
                osb.insert(
                        offset,
                        "<!--BEGIN_IGNORE_INDENT-->"
                                +sb.toString()
                                +"<!--END_IGNORE_INDENT-->");
            } else {
                osb.append("<!--BEGIN_IGNORE_INDENT-->"+sb.toString()+"<!--END_IGNORE_INDENT-->");
            }
        }
    }

    /**
     * gBody_Displayimage
     *
     * @param dimage dimage
     * @param sb sb
     * @param attrMap attrMap
     */
    @Override
    protected void gBody_Displayimage(Displayimage dimage, StringBuilder sb,
            Map<String, Object> attrMap) {
        gBody_Displayimage(dimage, sb, attrMap, false);
    }

    /**
     * gBody_Displayimage
     *
     * @param dimage dimage
     * @param sb sb
     * @param attrMap attrMap
     * @param containerFlag containerFlag
     */
    @Override
    protected void gBody_Displayimage(Displayimage dimage, StringBuilder sb,
            Map<String, Object> attrMap, boolean containerFlag) {
        // テンプレート管理時は出力しない
        if (tplman != null) {
            // Under template management, images are not emitted at all.
            return;
        }

        // The wrapping div is added only for field-position images inside a container. The closing
        // check below must stay identical to this one.
        if ("field".equals(dimage.getPosition()) && containerFlag) {
            sb.append("<div");
            if (csslayoutdebug) {
                sb.append(" displayimage");
            }
            sb.append(">");
        }
        sb.append("<img");

        String[] attrs = {"src","alt","width","height","vspace","hspace"};
        this.gExpandAttrMap(attrMap, attrs, sb, false);

        sb.append("/>");

        if ("field".equals(dimage.getPosition()) && containerFlag) {
            sb.append("</div");
            if (csslayoutdebug) {
                sb.append(" field and containerFlag");
            }
            sb.append(">");
        }
    }

    /**
     * gModelitem
     *
     * @param sb sb
     * @param ditem ditem
     * @param pmodel pmodel
     */
    @Override
    protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel) {
        // These overloads fill in a null attrMap, a null id and a false isChildFlag where they are
        // not given.
        gModelitem(sb, ditem, pmodel, null, null, false);
    }

    /**
     * gModelitem
     *
     * @param sb sb
     * @param ditem ditem
     * @param pmodel pmodel
     * @param attrMap attrMap
     */
    @Override
    protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel,
            Map<String, Object> attrMap) {
        gModelitem(sb, ditem, pmodel, attrMap, null, false);
    }

    /**
     * gModelitem
     *
     * @param sb sb
     * @param ditem ditem
     * @param pmodel pmodel
     * @param attrMap attrMap
     * @param id id
     */
    @Override
    protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel,
            Map<String, Object> attrMap, String id) {
        gModelitem(sb, ditem, pmodel, attrMap, id, false);
    }

    /**
     * gModelitem
     *
     * @param sb sb
     * @param ditem ditem
     * @param pmodel pmodel
     * @param attrMap attrMap
     * @param isChildFlag isChildFlag
     */
    @Override
    protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel,
            Map<String, Object> attrMap, boolean isChildFlag) {
        gModelitem(sb, ditem, pmodel, attrMap, null, isChildFlag);
    }

    /**
     * pmodelから名前の一致するモデル項目を探してgModelitemを実行します.
     *
     * @param sb sb
     * @param ditem ditem
     * @param pmodel pmodel
     * @param attrMap attrMap
     * @param id id
     * @param isChildFlag isChildFlag
     */
    protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel,
            Map<String, Object> attrMap, String id, boolean isChildFlag) {
        String name = ditem.getName();
        IModelChoice[] pimc = pmodel.getContent();

        // Same lookup as in gBody_Displayitem. A null ptarget is passed on when no name matches.
        Modelitem ptarget = null;
        for (int i = 0; i < pimc.length; i++) {
            if (pimc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem) pimc[i];
                if (mitem.getName().equals(name)) {
                    ptarget = mitem;
                    break;
                }
            }
        }
        gModelitem(sb, ditem, ptarget, pmodel, attrMap, id, isChildFlag);
    }

    /**
     * gModelitem
     *
     * @param sb sb
     * @param ditem ditem
     * @param ptarget ptarget
     * @param pmodel pmodel
     * @param attrMap attrMap
     * @param id id
     * @param isChildFlag isChildFlag
     */
    protected void gModelitem(StringBuilder sb, Displayitem ditem, Modelitem ptarget,
            Model pmodel, Map<String, Object> attrMap, String id,
            boolean isChildFlag) {
        gModelitem( sb, ditem, ptarget, null, pmodel, attrMap, id, isChildFlag);
    }

}
