package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes Thymeleaf markup for display item groups as nested div and fieldset wrappers. Each
 * wrapper it opens is recorded in the attribute map as a layout pattern key, and the matching pop
 * writes the closing tag.
 */
public class ThBodyGenerator_show extends ThBodyGenerator {
    protected boolean debug = csslayoutdebug;
    protected Logger logger = LogManager.getLogger(ThBodyGenerator_show.class.getName());

    /**
     * Turns on the fieldset wrappers for top-level groups, column layouts and fieldset layouts.
     */
    protected boolean useFieldSetFlagInModel;
    private boolean _displayHiddenLayoutAsEmptyFrame;

    /**
     * Static, so the titlePane counter is shared by every instance of this generator.
     */
    protected static int numOfTitlePane;

    protected CSSLayout cssLayout;

    /**
     * Renders one group and its children, recursing into child groups. Markup reaches sb_org only
     * at the very end. The returned list collects the hidden-item expressions of every descendant
     * item. nestlevel is the depth, with 0 for a top-level group, and callCount is this group's
     * index within its parent. The "#" entries in attrMap are flags from the parent call; the "&"
     * entries are left for the caller.
     */
    protected List<String> gBody_Displayitemgroup(Displayitemgroup ditemg, IDisplayitemgroupChoice parent, StringBuilder sb_org,
                                                  Model pmodel, Map<String, Object> attrMap, int nestlevel, int callCount, boolean isPreviousTatenarabi, boolean isPreviousYokonarabi, Boolean useCompositeInnerTable) {
        StringBuilder sb = new StringBuilder();
        List<String> hiddenList = new ArrayList<>();
        if (debug) {
            sb.append("<!-- ditemg (nestlevel:" + nestlevel + ",tate=" + isPreviousTatenarabi + ",yoko=" + isPreviousYokonarabi + ",inner=" + useCompositeInnerTable + ",attrMap=" + attrMap + ") -->");
        }
        // An empty group writes nothing and returns an empty list.
        if (ditemg.sizeContent() == 0) {
            return hiddenList;
        }

        // A null map is replaced by a fresh one, so flags this call stores in it do not reach the
        // caller.
        if (attrMap == null) {
            attrMap = new LinkedHashMap<>();
        }
        // An empty label is turned into null, so later checks only need to test for null.
        String label = ditemg.getLabel();
        if (label == null || label.length() == 0) {
            label = null;
        }
        boolean hasInnerTableFlag = ditemg.getInnerTable();
        boolean useTableFlag = ditemg.getUseTable();
        boolean isLineFeedFlag = false;
        // A separate of "0" sets isLineFeedFlag. Any other non-empty value is split on commas and
        // spaces, with runs of delimiters skipped, so "30%, 70%" gives ["30%", "70%"]. A null or
        // empty value leaves sepWidthList null.
        String separate = ditemg.getSeparate();
        List<String> sepWidthList = null;
        if (separate != null && "0".equals(separate)) {
            isLineFeedFlag = true;
        } else if (separate != null && separate.length() > 0) {
            sepWidthList = new ArrayList<>();
            StringTokenizer st = new StringTokenizer(separate, ", ");
            while (st.hasMoreTokens()) {
                sepWidthList.add(st.nextToken());
            }
        }

        // A second width list, built from the separate value as cssLayout adjusts it for hidden
        // items. It stays null when that value is null or "0".
        String separateWithoutHidden = cssLayout.adjustDisplayitemgroupSeparateValue(ditemg);
        List<String> sepWidthListWithoutHidden = null;
        if (separateWithoutHidden != null && !"0".equals(separateWithoutHidden)) {
            sepWidthListWithoutHidden = new ArrayList<>();
            StringTokenizer st = new StringTokenizer(separateWithoutHidden, ", ");
            while (st.hasMoreTokens()) {
                sepWidthListWithoutHidden.add(st.nextToken());
            }
        }

        IDisplayitemgroupChoice[] idgc = ditemg.getContent();
        if (idgc == null || idgc.length == 0) {
            return hiddenList;
        }

        // When every item is hidden, nothing is written for this group. Children are still
        // rendered into throwaway builders so their hidden expressions are collected and returned.
        boolean isAllHiddenItemFlag = AppSchemaUtil.isAllHiddenItem(ditemg);

        if (isAllHiddenItemFlag) {
            for (int i = 0; i < idgc.length; i++) {
                if (idgc[i] instanceof Displayitemgroup) {
                    Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];
                    StringBuilder dummy_sb0 = new StringBuilder();
                    Map<String, Object> dummy_attrMap2 = createAttrMap(_ditemg, attrMap);
                    List<String> hiddenList0 = gBody_Displayitemgroup(_ditemg, ditemg, dummy_sb0, pmodel, dummy_attrMap2, nestlevel + 1, i, false, false, useCompositeInnerTable);
                    if (hiddenList0.size() > 0) {
                        hiddenList.addAll(hiddenList0);
                    }
                } else if (idgc[i] instanceof Displayitem) {
                    Displayitem ditem = (Displayitem) idgc[i];
                    Map<String, Object> dummy_attrMap2 = createAttrMap(ditem, attrMap);
                    StringBuilder dummy_sb0 = new StringBuilder();
                    hiddenList.addAll(gBody_Displayitem(ditem, dummy_sb0, pmodel, dummy_attrMap2, true));
                }
            }
            return hiddenList;
        }

        // In a multiple displaymodel whose top level mixes display items and groups, a group with
        // more than one child is forced into the isLineFeedFlag layout.
        if (!isLineFeedFlag && idgc.length > 1 && displaymodel != null && displaymodel.getMultiple()) {
            boolean hasDisplayitemFlag = false;
            boolean hasDisplayitemgroupFlag = false;
            IDisplaymodelChoice[] _idmc = displaymodel.getContent();
            for (int k = 0; k < _idmc.length; k++) {
                if (_idmc[k] instanceof Displayitem) {
                    hasDisplayitemFlag = true;
                } else if (_idmc[k] instanceof Displayitemgroup) {
                    hasDisplayitemgroupFlag = true;
                }
            }
            if (hasDisplayitemFlag && hasDisplayitemgroupFlag) {
                isLineFeedFlag = true;
            }
        }

        // maxSepWidth is the largest number of comma-separated widths among direct child groups; a
        // separate of "0" or null counts as none. Children with "20%,80%" and "10%,20%,70%" give
        // 3. Only commas split here. The value reaches items as "#sepWidth", or as null when it is
        // 0.
        int maxSepWidth = 0;
        for (int i = 0; i < idgc.length; i++) {
            if (idgc[i] instanceof Displayitemgroup) {
                Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];
                String _sep = _ditemg.getSeparate();
                int count = 0;
                if (_sep != null && !"0".equals(_sep)) {
                    StringTokenizer st = new StringTokenizer(_sep, ",");
                    while (st.hasMoreTokens()) {
                        st.nextToken();
                        count++;
                    }
                }
                maxSepWidth = Math.max(maxSepWidth, count);
            }
        }

        boolean ThFlag1 = false;
        boolean TdFlag1 = false;
        boolean TrFlag2 = false;
        boolean TdFlag3 = false;
        boolean TdFlag3_1 = false;
        boolean TdFlag3a = false;
        boolean TdFlag3inYokonarabi = false;
        boolean outputCloseTd3 = false;
        boolean TrFlag3 = false;
        boolean TrFlag3plus = false;
        boolean TdFlag4 = false;
        boolean TrFlag4 = false;
        boolean TdFlag7 = false;
        boolean TrFlag4s = false;
        boolean TrFlag7 = false;
        Boolean p_TrFlag7 = null;
        boolean PreviousTrPatternFlag = false;
        boolean TdFlag9 = false;
        boolean isRestElementAllHidden = false;

        boolean useFieldSetFlagV2 = true;
        boolean isOutputFieldboxDivElement = false;
        boolean outputCloseFieldboxDivElement = false;
        boolean isOutputFieldboxTdElement = false;
        String td_cnt1 = null;

        boolean wakuTable = false;
        boolean needsTable4Tatenarabi = false;
        // The "#" entries are written by the parent call into the child's map just before
        // recursing. A missing entry, as at the top level, counts as false.
        Boolean _b = (Boolean) attrMap.get("#outputTable");
        if (_b != null) {
            needsTable4Tatenarabi = _b;
        }

        boolean needsTd4Yokonarabi = false;
        Boolean _b1 = (Boolean) attrMap.get("#TrFlag4");
        if (_b1 != null) {
            needsTd4Yokonarabi = _b1;
        }

        boolean needsTd4Tatenarabi = false;
        Boolean _b2 = (Boolean) attrMap.get("#TrFlag3");
        if (_b2 != null) {
            needsTd4Tatenarabi = _b2;
        }

        boolean hasDisplayitemgroupAsGrandchild_Parent = false;
        Boolean _b3 = (Boolean) attrMap.get("#hasDisplayitemgroupAsGrandchild");
        if (_b3 != null) {
            hasDisplayitemgroupAsGrandchild_Parent = _b3;
        }

        // A fieldset with separate "0", whose first child is a group whose own first child is also
        // a group. The flag is passed to children and stops TdFlag3_1 and "&outputCloseTd3" from
        // being set here.
        boolean hasDisplayitemgroupAsGrandchild = false;
        if ("fieldset".equals(ditemg.getGroupLayout()) && "0".equals(ditemg.getSeparate())) {
            if (ditemg.getContent() != null && ditemg.getContent(0) instanceof Displayitemgroup) {
                Displayitemgroup ditemg_child = (Displayitemgroup) ditemg.getContent(0);
                if (ditemg_child.getContent() != null && ditemg_child.getContent(0) instanceof Displayitemgroup) {
                    hasDisplayitemgroupAsGrandchild = true;
                }
            }
        }

        boolean hasOutputFieldboxDivElement = false;
        Boolean _b4 = (Boolean) attrMap.get("#hasOutputFieldboxDivElement");
        if (_b4 != null) {
            hasOutputFieldboxDivElement = _b4;
        }

        boolean processedTr7Begin = false;
        // Opens the tr7 wrapper. TrFlag7 records it so the closing tag is written at the end of
        // this method.
        if ((tplman == null && nestlevel > 0 && needsTable4Tatenarabi && (!isPreviousTatenarabi || (isPreviousTatenarabi && "0".equals(separate)))) || (nestlevel > 0 && isContainerTatenarabi(ditemg) && !"0".equals(separate))) {
            Boolean _b_TrFlag3plus = (Boolean) attrMap.get("#TrFlag3plus");
            String paddingBottom = "0px";
            if ((_b_TrFlag3plus == null || !_b_TrFlag3plus) && callCount > 0) {
                IDisplayitemgroupChoice[] _idgcs = ditemg.getContent();
                if (_idgcs != null && _idgcs.length > 0 && _idgcs[0] instanceof Displayitemgroup) {
                    paddingBottom = "1px";
                }
            }
            Boolean _b_TdFlag3a = (Boolean) attrMap.get("#TdFlag3a");

            gBeginDiv(sb, createAttrMap(displaymodel, attrMap), cssLayout, " tr7");
            TrFlag7 = true;
            processedTr7Begin = true;
        }
        // Counts leading child groups whose label width number is "0". Counting stops at the first
        // child that is not a group, or whose content holds a group with separate "0". Only when
        // all children are counted is useFieldSetFlagV2 cleared, which makes the loop write one
        // fieldset per child instead of one around the group.
        if (!isLineFeedFlag) {
            int numOfDisplayitemgroup = 0;
            l1:
            for (int i = 0; i < idgc.length; i++) {
                if (!(idgc[i] instanceof Displayitemgroup)) {
                    break;
                }
                Displayitemgroup c_ditemg = (Displayitemgroup) idgc[i];
                for (IDisplayitemgroupChoice _c_ditemg : c_ditemg.getContent()) {
                    if (_c_ditemg instanceof Displayitemgroup) {
                        Displayitemgroup cc_ditemg = (Displayitemgroup) _c_ditemg;
                        if ("0".equals(cc_ditemg.getSeparate())) {
                            break l1;
                        }
                    }
                }
                String c_labelwidth = extractNumber(c_ditemg.getLabelwidth());
                if ("0".equals(c_labelwidth)) {
                    numOfDisplayitemgroup++;
                }
            }
            if (numOfDisplayitemgroup == idgc.length) {
                useFieldSetFlagV2 = false;
            }
        }

        boolean useColumnLayout = isColumnLayout(ditemg);

        // A null useCompositeInnerTable means the caller left it open. It is looked up from the
        // group only when separate is "0", and any remaining null becomes false. From here on it
        // is never null, which the booleanValue call in the loop relies on.
        if (useCompositeInnerTable == null && "0".equals(separate)) {
            useCompositeInnerTable = getUseCompositeInnerTable(ditemg);
        }
        if (useCompositeInnerTable == null) {
            useCompositeInnerTable = false;
        }

        // A fieldset is needed for a fieldset layout, or for a labeled group with a non-blank
        // separate. _displayHiddenLayoutAsEmptyFrame forces it in every other case.
        boolean isNeedFieldSet = ditemg != null && ("fieldset".equals(ditemg.getGroupLayout()) || (ditemg.getLabel() != null && StringUtils.isNotBlank(ditemg.getSeparate())));
        if (!isNeedFieldSet) {
            if (_displayHiddenLayoutAsEmptyFrame) {
                isNeedFieldSet = true;
            }
        }
        if (!"table".equals(ditemg.getGroupLayout()) && (useFieldSetFlagInModel && (nestlevel == 0 || useColumnLayout || "fieldset".equals(ditemg.getGroupLayout())))) {
            // No fieldset is opened when the group has an id, when an ancestor already wrote one
            // ("#hasOutputFieldboxDivElement"), or when useHeaderAppendButton() is set. The "FB"
            // key at this nestlevel makes the closing loops write </fieldset>.
            if (useFieldSetFlagV2 && !useHeaderAppendButton() && (nestlevel == 0 || (nestlevel > 0 && "fieldset".equals(ditemg.getGroupLayout()))) && StringUtils.isBlank(ditemg.getId()) && !hasOutputFieldboxDivElement && isNeedFieldSet) {
                if (tplman == null && !"titlePane".equals(ditemg.getGroupLayout())) {
                    String fieldId = cssLayout.createNewFieldsetId(pmodel.getIdref(), null, parent, callCount, "margin-bottom:4px");
                    sb.append("<fieldset");
                    if (csslayoutdebug) {
                        sb.append(" 2");
                    }
                    if (debug) {
                        sb.append(" nestlevel=" + nestlevel + " callCount=" + callCount);
                    }
                    sb.append(" class=\"");
                    sb.append(fieldId);
                    sb.append("\">");
                    isOutputFieldboxDivElement = true;
                    addLayoutPattern(attrMap, nestlevel, "FB");
                }
                if (label != null && !StringUtil.isWhitespace(label)) {
                    String rkey = createResourceKey(label);
                    JFCAppResourceGenerator.put(rkey, label);
                    String rkeyEl = wrapMessageEl(rkey);
                    if (tplman == null) {
                        if ("titlePane".equals(ditemg.getGroupLayout())) {
                            ++numOfTitlePane;
                            StringBuilder id = new StringBuilder();
                            // The titlePane id joins "jfc", the capitalized action type, the
                            // action idref with a capital first letter, "TitlePane_" and the
                            // counter. numOfTitlePane is static, so the number keeps rising across
                            // all groups and all generator instances rather than starting over per
                            // page.
                            id.append("jfc").append(StringUtils.capitalize(getAction().getType())).append(SourceGenerator.capFirst(getAction().getIdref())).append("TitlePane_").append(numOfTitlePane);
                            if (action.getWizard()) {
                                String _oname = displaymodel.getOutputfilename();
                                if (_oname != null) {
                                    // Wizard actions add "w" plus whatever follows the last "P" in
                                    // the output file name, so "showP2" gives "w2". When there is
                                    // no "P", or it is the first or the last character, only "w"
                                    // is added. A null file name adds nothing.
                                    int _ptr = _oname.lastIndexOf("P");
                                    String _rest = _ptr > 0 && _oname.length() > _ptr + 1 ? _oname.substring(_ptr + 1) : "";
                                    id.append("w").append(_rest);
                                }
                            }
                            sb.append("<div id=\"")
                                    .append(id.toString())
                                    .append("\" data-dojo-type=\"wagby/TitlePane\"")
                                    .append(" th:data-dojo-props=\"|title: '").append(rkeyEl).append("'");
                        } else {
                            sb.append("<legend th:text=\"").append(rkeyEl).append("\">");
                        }
                    }

                    if ("titlePane".equals(ditemg.getGroupLayout())) {
                        sb.append(", open: ").append(!ditemg.getFolded()).append(", persist: true|\">");
                    } else {
                        sb.append("</legend>");
                    }
                    // Only the update generator adds the group's buttons after the legend.
                    if (this instanceof ThBodyGenerator_update) {
                        sb.append(gGroupFButtons(ditemg));
                    }
                }
            }
        } else {
            if (!hasOutputFieldboxDivElement && label != null && !StringUtil.isWhitespace(label)) {
                String newGroupFrameId = null;
                if (tplman == null) {
                    String tmpid = createContatinateId(ditemg);
                    // A group with no display items produces a blank concatenated id.
                    // ExcelFunction.RANDSTR(10) is used in its place so a label id can still be
                    // built, and a warning is logged.
                    if (StringUtils.isBlank(tmpid)) {
                        logger.warn("displayitemgroup has no displayitem. " + ditemg);
                        tmpid = ExcelFunction.RANDSTR(10);
                    }
                    String labelid = AppSchemaUtil.createNameAttribute_th(project, "itemgroup_" + tmpid, pmodel);
                    sb.append("<div").append(gAttrTag("id", "label_" + labelid));
                    // labelClass is worked out only when the caller did not supply one. It becomes
                    // "clabel notnull" as soon as one item of the group maps to a not-null model
                    // item, and "clabel normal" otherwise. It is stored in attrMap, so it stays
                    // for the rest of this call.
                    if (!attrMap.keySet().contains("labelClass")) {
                        boolean isNotNullFlag = false;
                        List<Displayitem> __ditems = AppSchemaUtil.getDisplayitems(ditemg);
                        if (__ditems != null) {
                            for (Displayitem __ditem : __ditems) {
                                Modelitem __pitem = AppSchemaUtil.getModelitem(__ditem.getName(), pmodel);
                                isNotNullFlag = AppSchemaUtil.hasNotnull(__pitem, null);
                                if (isNotNullFlag) {
                                    break;
                                }
                            }
                        }
                        if (isNotNullFlag) {
                            attrMap.put("labelClass", "clabel notnull");
                        } else {
                            attrMap.put("labelClass", "clabel normal");
                        }
                    }
                    if (tmpid != null) {
                        String s = (String) attrMap.get("labelClass");
                        if (s != null) {
                            // The concatenated id is prefixed, so tmpid "name" gives "name_label
                            // clabel normal".
                            s = tmpid + "_label " + s;
                            attrMap.put("labelClass", s);
                        }
                    }
                    String[] attrs = {"labelClass", "nowrap"};
                    gExpandAttrMap(attrMap, attrs, sb);
                    StringBuilder label_css_sb = new StringBuilder();
                    String labelwidth = ditemg.getLabelwidth();
                    // A group without a label width gets a label column of 25%.
                    if (labelwidth == null || labelwidth.length() <= 0) {
                        labelwidth = "25%";
                    }
                    label_css_sb.append(gAttrTag("width", labelwidth));
                    String labelheight_ = ditemg.getLabelheight();
                    // A negative label height is dropped. NumberUtils.toInt returns 0 for text it
                    // cannot parse, so a value such as "auto" is kept and written as is.
                    if (StringUtils.isNotEmpty(labelheight_)) {
                        int n = NumberUtils.toInt(labelheight_);
                        if (n < 0) {
                            labelheight_ = null;
                        }
                    }
                    if (labelheight_ != null) {
                        label_css_sb.append(gAttrTag("height", labelheight_));
                    }
                    String labelAlign = ditemg.getThalign();
                    // "center" is not written out; only other alignments add a text-align rule.
                    if (StringUtils.isNotBlank(labelAlign) && !"center".equals(labelAlign)) {
                        label_css_sb.append(gAttrTag("text-align", labelAlign));
                    }
                    String labelVAlign = ditemg.getThvalign();
                    // "middle" is not written out; only other alignments add a vertical-align
                    // rule.
                    if (StringUtils.isNotBlank(labelVAlign) && !"middle".equals(labelVAlign)) {
                        label_css_sb.append(gAttrTag("vertical-align", labelVAlign));
                    }
                    sb.append(">");
                    // The pseudo item carries only the label width and the concatenated id, which
                    // is what cssLayout needs to register the label's CSS rule.
                    Displayitem pseudoitem = new Displayitem();
                    pseudoitem.setLabelwidth(labelwidth);
                    pseudoitem.setName(tmpid);
                    cssLayout.addLabel(pmodel, pseudoitem, "label_" + labelid, label_css_sb.toString(), false);
                }
                // "#ThFlag1" is stored as the String "true", not as a Boolean like the other "#"
                // flags.
                ThFlag1 = true;
                attrMap.put("#ThFlag1", "true");
            }

            if (label != null) {
                if (!StringUtil.isWhitespace(label)) {
                    if (!hasOutputFieldboxDivElement) {
                        String rkey = createResourceKey(label);
                        JFCAppResourceGenerator.put(rkey, label);
                        StringBuilder sb0 = new StringBuilder();
                        sb0.append("[[").append(wrapMessageEl(rkey)).append("]]");
                        gStartElement_addText(sb0, ditemg, null);
                        sb.append(sb0.toString());
                    }
                }
            }
            if (ThFlag1) {
                gDisplayitemgroupElement_addTips(sb, ditemg);

                if (tplman == null) {
                    // Closes the label div opened above. Both the open and the close depend on
                    // tplman being null.
                    sb.append("</div");
                    if (csslayoutdebug) {
                        sb.append(" ditemg addTips");
                    }
                    sb.append(">");
                }
            }
            if (wakuTable) {
                if ("0".equals(ditemg.getSeparate())) {
                    String n_width = calcContentWidth(ditemg);
                    sb.append("<div");
                    if (csslayoutdebug) {
                        sb.append(" innerframe");
                    }
                    sb.append(" th:class=\"");
                    sb.append(cssLayout.createNewInnerFrame(pmodel.getIdref(), ditemg, n_width));
                    sb.append("\">");
                }
            }

            if (!wakuTable) {
                if (!ThFlag1) {
                    if (parent != null) {
                        // parent is cast to Displayitemgroup here. Whenever no label column was
                        // written and parent is set, parent must therefore be a group.
                        Displayitemgroup __parent_ditemg = (Displayitemgroup) parent;
                        if (("fieldset".equals(__parent_ditemg.getGroupLayout()) && !"0".equals(__parent_ditemg.getSeparate())) ||
                                !"0%".equals(ditemg.getLabelwidth()) && "0".equals(ditemg.getSeparate()) &&
                                        !isWrappedColumnItem(ditemg) &&
                                        !hasLayoutPattern(attrMap, nestlevel - 1, "B")) {
                            sb.append("<div");
                            if (csslayoutdebug) {
                                sb.append(" pattern-H __parent_ditemg.getSeparate()=" + __parent_ditemg.getSeparate() + ",ditemg.getLabelwidth()=" + ditemg.getLabelwidth()
                                        + ",ditemg.getSeparate()=" + ditemg.getSeparate() + "," + isWrappedColumnItem(ditemg) + "," + attrMap.keySet());
                            }
                            sb.append(" th:class=\"");
                            sb.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), __parent_ditemg, ditemg, null));
                            sb.append("\">");
                            addLayoutPattern(attrMap, nestlevel, "H");
                        }
                    }
                }
            }

            Map<String, Object> _attrMap = new LinkedHashMap<>(attrMap);
            if (tplman == null) {
                if (displaymodel != null && displaymodel.getMultiple()) {
                    _attrMap.put("valueClass", "${valueClass}");
                } else {
                    _attrMap.put("valueClass", "inner");
                }
            }

            if (((nestlevel == 0 && sepWidthList == null) || !useTableFlag || nestlevel > 0 || ThFlag1 || (isContainerTatenarabi(ditemg) && TdFlag7))) {
                String labelwidth = extractNumber(ditemg.getLabelwidth());
                int n_labelwidth = StringUtil.intValue(labelwidth);
                Boolean _previousTdFlag1 = (Boolean) attrMap.get("#TdFlag1");
                Boolean __TdFlag3_1 = (Boolean) attrMap.get("#TdFlag3_1");
                Boolean __TdFlag3a = (Boolean) attrMap.get("#TdFlag3a");
                if ((isContainerTatenarabi(ditemg) && TdFlag7) || nestlevel == 0 ||
                        (((useCompositeInnerTable && ditemg.getLabelwidth() == null && !"0".equals(separate)) ||
                        ((("0".equals(labelwidth)) || n_labelwidth > 0) && "0".equals(separate)))
                        && (_previousTdFlag1 == null || !_previousTdFlag1 || TdFlag7)
                        && ((__TdFlag3_1 == null || !__TdFlag3_1) || (__TdFlag3a == null || !__TdFlag3a))
                        && !hasOutputFieldboxDivElement)) {
                    TdFlag1 = true;
                }
            }
        }
        boolean hasChildElement = hasChildDisplayitemgroup(ditemg);
        if (debug) {
            sb.append("<!-- check pattern B, nestlevel=" + nestlevel + ",hasChildElement=" + hasChildElement + ",ditemg.sep=" + ditemg.getSeparate()
                    + ",callCount=" + callCount + ",useCompositeInnerTable=" + useCompositeInnerTable + ",ditemg.id=" + ditemg.getId() + ",isContainerTatenarabi(ditemg)=" + isContainerTatenarabi(ditemg)
                    + ",TdFlag1=" + TdFlag1 + " ,labelwidth=" + ditemg.getLabelwidth() + ",attrMap=" + attrMap.keySet() + " -->");
        }
        if ((nestlevel <= 0 && (nestlevel != 0 || ditemg.getSeparate() != null))
                || (!hasChildElement && !"0".equals(ditemg.getSeparate()))
                || ((callCount != 0 || useCompositeInnerTable || !StringUtils.isBlank(ditemg.getId())) && (callCount <= 0 || !useCompositeInnerTable))
                || "fieldset".equals(ditemg.getGroupLayout())
                || isContainerTatenarabi(ditemg)
                || TdFlag1
                || hasLayoutPattern(attrMap, nestlevel, "H")
        ) {
            if (((nestlevel != 0 && !useCompositeInnerTable) || !StringUtils.isBlank(ditemg.getId())) && !(isContainerTatenarabi(ditemg) && TdFlag1)) {
                if (tplman == null) {
                    String csscontent = null;
                    boolean isContainedDisplayitemgroup = false;
                    for (IDisplayitemgroupChoice idic : ditemg.getContent()) {
                        if (idic instanceof Displayitemgroup) {
                            isContainedDisplayitemgroup = true;
                            break;
                        }
                    }

                    // A tab with a position, or a group that holds child groups and has a separate
                    // other than "0", becomes display:flex. Any other case here is logged and gets
                    // no extra CSS.
                    if (ditemg.getUseTab() && StringUtils.isNotBlank(ditemg.getPosition())) {
                        csscontent = "display:flex";
                    } else {
                        if (isContainedDisplayitemgroup && ditemg.getSeparate() != null && !"0".equals(ditemg.getSeparate())) {
                            csscontent = "display:flex;";
                        } else {
                            logger.warn("[Found pattern-A2] " + ditemg.toString().substring(0, Math.min(128, ditemg.toString().length() - 1)));
                        }
                    }
                    sb.append("<div");

                    if (csslayoutdebug) {
                        sb.append(" pattern-A2_" + nestlevel);
                    }
                    sb.append(" th:class=\"");
                    sb.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, ditemg, csscontent));
                    sb.append("\"");
                    sb.append(">");
                    addLayoutPattern(attrMap, nestlevel, "A2");
                }
                TrFlag2 = true;
            } else if (tplman == null) {
                boolean isFoundFieldset = findLayoutPattern(attrMap, nestlevel, "FB") != null;
                if ("0".equals(ditemg.getSeparate()) && !isFoundFieldset) {
                    if ("0".equals(ditemg.getSeparate())) {
                        Displayitemgroup _parent_ditemg = (parent != null && parent instanceof Displayitemgroup) ? (Displayitemgroup) parent : null;
                        String _parent_ditemg_separate = _parent_ditemg != null ? _parent_ditemg.getSeparate() : null;
                        // indexOf(",") > 0 needs a comma after at least one character. A parent
                        // separate with a single width therefore opens no pattern-A div.
                        if (_parent_ditemg_separate != null && _parent_ditemg_separate.indexOf(",") > 0) {
                            String csscontent = "width:100%;";
                            sb.append("<div");
                            if (csslayoutdebug) {
                                sb.append(" pattern-A_" + nestlevel);
                            }
                            if (debug) {
                                sb.append(" nestlevel=" + nestlevel + " csscontent=" + csscontent + " " + attrMap.keySet());
                            }
                            sb.append(" th:class=\"");
                            sb.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, ditemg, csscontent));
                            sb.append("\"");
                            sb.append(">");
                            addLayoutPattern(attrMap, nestlevel, "A");
                        }
                    }
                } else {
                    sb.append("<div");
                    if (csslayoutdebug) {
                        sb.append(" pattern-A_" + nestlevel);
                    }
                    StringBuilder thClass = new StringBuilder();
                    String n_width = calcContentWidth(ditemg);
                    String _ditemg_separate = ditemg.getSeparate();
                    Displayitemgroup _parent_ditemg = (parent != null && parent instanceof Displayitemgroup) ? (Displayitemgroup) parent : null;
                    String _parent_ditemg_separate = _parent_ditemg != null ? _parent_ditemg.getSeparate() : null;
                    if (debug) {
                        sb.append(" n_width=" + n_width + " _ditemg_separate=" + _ditemg_separate + " _parent_ditemg_separate=" + _parent_ditemg_separate);
                    }
                    // A separate of "0" gets no CSS, and several widths under a root parent or a
                    // "0" parent give a flex row. All other cases take their width from the
                    // parent's separate value.
                    if ("0".equals(_ditemg_separate)) {
                        if (debug) {
                            sb.append(" *A1");
                        }
                        String csscontent = "";
                        thClass.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, ditemg, csscontent));
                    } else if (_ditemg_separate != null && _ditemg_separate.indexOf(",") > 0 && (_parent_ditemg_separate == null || "0".equals(_parent_ditemg_separate))) {
                        if (debug) {
                            sb.append(" *A2");
                        }
                        String csscontent = "display:flex";
                        thClass.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, ditemg, csscontent));
                    } else {
                        if (debug) {
                            sb.append(" *A3");
                        }
                        if (_parent_ditemg_separate != null && _parent_ditemg_separate.indexOf(",") > 0) {
                            boolean b = hasLayoutPattern(attrMap, nestlevel, "H");
                            if (debug) {
                                sb.append(" *A4 callCount=" + callCount + " b=" + b);
                            }
                            if (b) {
                                if (debug) {
                                    sb.append(" *A5");
                                }
                                String[] tokens = _parent_ditemg_separate.split(",");
                                if (callCount >= 0 && callCount < tokens.length) {
                                    if (debug) {
                                        sb.append(" *A6");
                                    }
                                    n_width = "";
                                    // With an H div already open at this level, the group becomes
                                    // a flex row unless every item in it is column-aligned, in
                                    // which case no CSS is added.
                                    if (!isAllColumnAlign(ditemg)) {
                                        n_width += "display:flex;";
                                    }
                                }
                            } else {
                                if (debug) {
                                    sb.append(" *A7");
                                }
                                String[] tokens = _parent_ditemg_separate.split(",");
                                if (callCount >= 0 && callCount < tokens.length) {
                                    if (debug) {
                                        sb.append(" *A8");
                                    }
                                    // Under a parent with several widths and no open H div, the
                                    // width comes from the parent's token at callCount. For
                                    // example, parent "30%,70%" with callCount 1 gives
                                    // "width:70%;min-width:70%;". An index past the tokens falls
                                    // back to a full-width flex row.
                                    n_width = "width:" + tokens[callCount] + ";min-width:" + tokens[callCount] + ";";
                                } else {
                                    if (debug) {
                                        sb.append(" *A9");
                                    }
                                    n_width = "width:100%;display:flex";
                                }
                            }
                        } else {
                            n_width = "display:flex";
                        }
                        thClass.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, ditemg, n_width));
                    }
                    sb.append(gAttrTag("th:class", getItemContainerCSSClass(ditemg, thClass.toString()))).append(">");
                    addLayoutPattern(attrMap, nestlevel, "A");
                }
                TrFlag2 = true;
            }
        } else if (tplman == null) {
            boolean isFoundOuterPatternB = findLayoutPattern(attrMap, "B") != null;
            if (debug) {
                sb.append("<!-- check pattern B(2), isFoundOuterPatternB=" + isFoundOuterPatternB + ",grouplayout=" + ditemg.getGroupLayout() + ",labelwidth=" + ditemg.getLabelwidth() + ",sep=" + ditemg.getSeparate() + " -->");
            }
            String _separate = null;
            Displayitemgroup d_parent = null;
            int count = 0;
            if (!isFoundOuterPatternB && !"0%".equals(ditemg.getLabelwidth()) && !"fieldset".equals(ditemg.getGroupLayout()) || (isFoundOuterPatternB && "0".equals(ditemg.getSeparate()) && ditemg.getGroupLayout() == null)) {
                if (debug) {
                    sb.append("<!-- check pattern B(3) -->");
                }
                boolean needsFlex = false;
                if (nestlevel > 0 && parent != null && parent instanceof Displayitemgroup) {
                    d_parent = (Displayitemgroup) parent;
                    String prev_separate = cssLayout.adjustDisplayitemgroupSeparateValue(d_parent);
                    if (debug) {
                        sb.append("<!-- check pattern B(4), d_parent.sep=" + d_parent.getSeparate() + ", prev_sep=" + prev_separate + " -->");
                    }
                    // 親の区切り幅のうち、この要素の位置にあたる値を使う
                    if (StringUtils.isNotBlank(prev_separate) && !"0".equals(prev_separate)) {
                        String[] tokens = prev_separate.split(",");
                        // The parent's separate value, as adjusted by cssLayout, supplies this
                        // group's width at position callCount. Past the end the last width is
                        // reused: with "20%,30%,50%" and callCount 4 the width is "50%".
                        _separate = ((callCount >= 0 && callCount < tokens.length) ? tokens[callCount] : tokens[tokens.length - 1]);
                    }
                    if (debug) {
                        sb.append("<!-- _separate=" + _separate + " -->");
                    }
                    // 先頭から続く、ラベルなしの縦並びグループは数えるだけで読み飛ばす
                    for (IDisplayitemgroupChoice c_ditemg : d_parent.getContent()) {
                        if (c_ditemg instanceof Displayitemgroup) {
                            Displayitemgroup __ditemg = (Displayitemgroup) c_ditemg;
                            if ("0".equals(__ditemg.getSeparate()) && StringUtils.isBlank(__ditemg.getLabel())) {
                                count++;
                                continue;
                            }
                            needsFlex = true;
                            if (debug) {
                                sb.append("<!-- [1] find c_ditemg -->");
                            }
                            break;
                        } else if (c_ditemg instanceof Displayitem) {
                            needsFlex = true;
                            if (debug) {
                                sb.append("<!-- [2] find ditem-->");
                            }
                            break;
                        } else {
                            needsFlex = true;
                            if (debug) {
                                sb.append("<!-- [3] find c_ditemg -->");
                            }
                            break;
                        }
                    }
                }
                // When every child of the parent is an unlabeled group with separate "0", count
                // equals the parent's size and no pattern-I div is written.
                if (d_parent != null && d_parent.sizeContent() == count) {
                    if (debug) {
                        sb.append("<!-- SKIP count=" + count + ",needsFlex=" + needsFlex + " -->");
                    }
                } else {
                    if (needsFlex) {
                        sb.append("<div");
                        if (csslayoutdebug) {
                            sb.append(" #pattern-I callCount=" + callCount);
                        }
                        String csscontent = null;
                        if (_separate != null) {
                            // d_parent is never null here, because _separate is only assigned
                            // inside the branch that also sets d_parent.
                            if (!(nestlevel > 0 && isPreviousYokonarabi && useCompositeInnerTable && "fieldset".equals(d_parent.getGroupLayout()))) {
                                csscontent = "width:" + _separate + ";";
                            }
                        } else {
                            csscontent = "display:flex;";
                            if (_separate == null) {
                                csscontent += "width:100%;";
                            }
                        }
                        sb.append(" th:class=\"");
                        sb.append(cssLayout.createNewInnerFrame(pmodel.getIdref(), ditemg, csscontent));
                        sb.append("\">");
                        addLayoutPattern(attrMap, nestlevel, "I");
                    }
                }
            }
            // A pattern-B div is written only for groups whose separate is not "0", that are not
            // fieldsets, and that do not consist only of groups. Its width is the position-based
            // _separate when present, otherwise the first hidden-adjusted width.
            // resetSeparateValue follows each use.
            if (ditemg == null || "0".equals(ditemg.getSeparate()) || "fieldset".equals(ditemg.getGroupLayout()) || isAllDisplayitemgroup(ditemg)) {
            } else {
                sb.append("<div");
                if (debug) {
                    sb.append(" pattern-B_" + nestlevel + " separate=" + ditemg.getSeparate() + " _separate=" + _separate + " ");
                }
                String csscontent = "";
                boolean hasInnerDisplayitemgroup = false;
                for (IDisplayitemgroupChoice _idgc : ditemg.getContent()) {
                    if (_idgc instanceof Displayitemgroup) {
                        hasInnerDisplayitemgroup = true;
                        break;
                    }
                }
                if (hasInnerDisplayitemgroup) {
                    csscontent = "display:flex;";
                }
                if (_separate != null) {
                    csscontent += "width:" + _separate;
                } else if (sepWidthListWithoutHidden != null && sepWidthListWithoutHidden.size() > 0) {
                    csscontent += "width:" + sepWidthListWithoutHidden.get(0);
                }
                sb.append(" th:class=\"");
                sb.append(cssLayout.createNewInnerFrame(pmodel.getIdref(), ditemg, csscontent));
                sb.append("\"");
                sb.append(">");
                cssLayout.resetSeparateValue();
                addLayoutPattern(attrMap, nestlevel, "B");
            }
            TrFlag2 = true;
        }

        /** 項目要素のオートアライメント処理 */
        int width = 100 / ((idgc.length > 0) ? idgc.length : 1);

        if (isLineFeedFlag) {
            // TdFlag3_1 is set only when the parent has not set it, or when the tr7 wrapper is
            // open and the parent has not set TdFlag3a.
            if (TrFlag2) {
                Boolean __TdFlag3_1 = (Boolean) attrMap.get("#TdFlag3_1");
                Boolean __TdFlag3a = (Boolean) attrMap.get("#TdFlag3a");
                if (tplman == null && !hasDisplayitemgroupAsGrandchild) {
                    if (__TdFlag3_1 == null || !__TdFlag3_1 || (TrFlag7 && (__TdFlag3a == null || !__TdFlag3a))) {
                        TdFlag3_1 = true;
                    }
                }
                TdFlag3 = true;
            }
            if (idgc.length > 0) {
                if (tplman == null && ((isPreviousYokonarabi && StringUtils.isNotBlank(ditemg.getLabelwidth()) && !"0".equals(extractNumber(ditemg.getLabelwidth()))) || (StringUtils.isBlank(ditemg.getLabelwidth())))) {
                    boolean skipFlag = false;
                    if (!skipFlag && !hasDisplayitemgroupAsGrandchild_Parent) {
                        TdFlag9 = true;
                        TdFlag3inYokonarabi = true;
                    }
                }
            }
        } else if (idgc.length == 1 && (sepWidthList == null || !useTableFlag)) {
            if (TrFlag2) {
                if (idgc.length > 0 && nestlevel > 0) {
                    if (!(idgc[0] instanceof Displayitemgroup)) {
                        TdFlag3 = true;
                    }
                }
            }
        }

        boolean yokonarabi = sepWidthList != null && useTableFlag;
        boolean firstTable4 = false;
        int sepWidthCount = 0;
        String tableCss = null;
        boolean isOutputDiv4CloseElement = false;
        for (int i = 0; i < idgc.length; i++) {
            if (debug) {
                sb.append("<!-- i:" + i + ", length:" + idgc.length + " -->");
            }
            // Hidden items get no column wrapper. In yokonarabi mode a hidden item that is not
            // column-aligned also marks isOutputDiv4CloseElement.
            boolean skipTrFlag = false;
            if (idgc[i] instanceof Displayitem) {
                Displayitem _ditem = (Displayitem) idgc[i];
                if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
                    skipTrFlag = true;
                    if (debug) {
                        sb.append("<!-- hidden, yokonarabi=" + yokonarabi + "-->");
                    }
                    if (yokonarabi) {
                        if (!"0%".equals(ditemg.getLabelwidth())) {
                            boolean isColumn = isColumnAlign(_ditem);
                            if (!isColumn) {
                                isOutputDiv4CloseElement = true;
                            }
                        }
                    }
                }
            }
            if (!skipTrFlag) {
                if (yokonarabi) {
                    // Before each later visible item in yokonarabi mode, the previous item's
                    // column div is closed unless the item is column-aligned.
                    // isOutputDiv4CloseElement records that this close was written.
                    if (firstTable4) {
                        if (TdFlag4) {
                            if (tplman == null) {
                                if (idgc[i] instanceof Displayitem && !"0%".equals(ditemg.getLabelwidth())) {
                                    Displayitem _ditem = (Displayitem) idgc[i];
                                    boolean isColumn = isColumnAlign(_ditem);
                                    if (!isColumn) {
                                        sb.append("<!-- BACK_INDENT -->");
                                        sb.append("</div");
                                        if (csslayoutdebug) {
                                            sb.append(" 4");
                                        }
                                        sb.append(">");
                                        isOutputDiv4CloseElement = true;
                                    }
                                }
                            }
                        }
                    }
                    if (!firstTable4 && !(TrFlag2 && !TdFlag3) && !TrFlag3 && !(nestlevel > 0 && !TdFlag3)) {

                    } else {
                        //<th> フィールドの出力
                        //idgc[i] instanceof Displayitem だけ
                        if (tplman == null && idgc[i] instanceof Displayitem) {
                            Displayitem _ditem = (Displayitem) idgc[i];
                            boolean isContainedDisplayitemgroup = false;
                            for (IDisplayitemgroupChoice idic : ditemg.getContent()) {
                                if (idic instanceof Displayitemgroup) {
                                    isContainedDisplayitemgroup = true;
                                }
                            }
                            if (!"0".equals(ditemg.getSeparate())) {
                                isContainedDisplayitemgroup = true;
                            }
                            if (!AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
                                String csscontent = "width:100%";
                                // Widths are chosen by the count of entries handled so far
                                // (sepWidthCount), not by i. The last width is reused when there
                                // are more entries than widths, so with ["40%", "60%"] a third
                                // entry also gets "60%".
                                String _width = (sepWidthCount < sepWidthListWithoutHidden.size()) ? sepWidthListWithoutHidden.get(sepWidthCount) : sepWidthListWithoutHidden.get(sepWidthListWithoutHidden.size() - 1);
                                if (isContainedDisplayitemgroup && StringUtils.isNotBlank(_width)) {
                                    csscontent = "width:" + _width;
                                }
                                if (isContainedDisplayitemgroup) {
                                    // Groups that hold child groups, or whose separate is not "0",
                                    // get a 1px bottom margin on each item column.
                                    csscontent += (csscontent.length() > 0 ? ";" : "") + "margin-bottom:1px";
                                }
                                StringBuilder cssClass = new StringBuilder();
                                if (isColumnAlign(_ditem)) {
                                    cssClass.append(getItemContainerCSSClass(_ditem, cssLayout.getCssId(pmodel.getIdref(), _ditem)));
                                    cssLayout.createNewHorizonLayout(pmodel.getIdref(), _ditem, csscontent, false);
                                } else {
                                    cssClass.append(cssLayout.createNewHorizonLayout(pmodel.getIdref(), _ditem, csscontent));
                                    // An autokey model item behind a child-part field adds the
                                    // ${valueClass} placeholder to its column class.
                                    if (AppSchemaUtil.hasChildPart(_ditem.getName())) {
                                        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
                                        Modelitem sitem = AppSchemaUtil.getModelitem(_ditem.getName(), smodel);
                                        if (sitem != null && sitem.getAutokey()) {
                                            cssClass.append(" ${valueClass}");
                                        }
                                    }
                                    if (!_ditem.getDisplaylabel()) {
                                        cssClass.append(" cgroupfield");
                                    }
                                    // Wrapping the class list in "|...|" makes it a Thymeleaf
                                    // literal substitution. The ${valueClass} placeholder added
                                    // above is then evaluated at render time instead of being
                                    // written out verbatim.
                                    cssClass.insert(0, "|").append("|");
                                    if (csslayoutdebug) {
                                        cssClass.append(" horizonlayout 4");
                                    }
                                }
                                sb.append("<div").append(gAttrTag("th:class", cssClass.toString())).append(">");
                                TdFlag4 = true;
                                // An item with a layoutid has its column div closed at once, so
                                // the item is written outside it and TdFlag4 stays false.
                                if (StringUtils.isNotBlank(_ditem.getLayoutid())) {
                                    gEndDiv(sb, "layoutid");
                                    TdFlag4 = false;
                                }
                            }
                        }
                        sepWidthCount++;
                    }
                    // With useFieldSetFlagV2 only TrFlag4 is set. Otherwise each child gets its
                    // own fieldset, using the child group's label or this group's label for an
                    // item.
                    if (useFieldSetFlagV2) {
                        if (nestlevel == 0 || useCompositeInnerTable || (isContainerTatenarabi(ditemg) && TdFlag4)) {
                            TrFlag4 = true;
                        }
                    } else {
                        String _label = null;
                        if (idgc[i] instanceof Displayitemgroup) {
                            Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];
                            _label = _ditemg.getLabel();
                        } else {
                            _label = ditemg.getLabel();
                        }
                        if (tplman == null) {
                            String fieldId = cssLayout.createNewFieldsetId(pmodel.getIdref(), ditemg, parent, i, null);
                            sb.append("<fieldset ");
                            if (csslayoutdebug) {
                                sb.append("1 ");
                            }
                            sb.append("class=\"");
                            if (debug) {
                                sb.append(" nestlevel=" + nestlevel);
                            }
                            sb.append(fieldId);
                            sb.append("\">");
                            // The per-child fieldset is recorded one level deeper, at the level
                            // the child is rendered at.
                            addLayoutPattern(attrMap, nestlevel + 1, "FB");
                        }
                        if (_label != null) {
                            if (!StringUtil.isWhitespace(_label)) {
                                String rkey = createResourceKey(_label);
                                JFCAppResourceGenerator.put(rkey, _label);
                                if (tplman == null) {
                                    sb.append("<legend th:text=\"").append(wrapMessageEl(rkey)).append("\">");
                                }
                                sb.append("</legend>");
                                // Once a legend is written, this call and its children do not
                                // write the label again.
                                attrMap.put("#hasOutputFieldboxDivElement", Boolean.TRUE);
                                hasOutputFieldboxDivElement = true;
                            }
                        }
                    }
                    firstTable4 = true;
                }
            }
            // TdFlag3a asks items for their own cell. It is set only for isLineFeedFlag groups
            // without a composite inner table, and once set it stays set for the remaining
            // children.
            if (!TdFlag4) {
                boolean outputTd = isLineFeedFlag & (!useCompositeInnerTable);
                String _sep = null;
                if (idgc[i] instanceof Displayitemgroup) {
                    Displayitemgroup __ditemg = (Displayitemgroup) idgc[i];
                    _sep = __ditemg.getSeparate();
                    if (!"0".equals(_sep)) {
                        outputTd = false;
                    }
                }
                if (outputTd && (tplman != null || !TdFlag3_1 || _sep == null)) {
                    TdFlag3a = true;
                }
            }

            if (idgc[i] instanceof Link) {
                Link _link = (Link) idgc[i];
                Map<String, Object> attrMap2 = createAttrMap(_link, attrMap);
                StringBuilder _sb = new StringBuilder();
                gForward(_sb, _link, pmodel, attrMap2);
                String _str = _sb.toString();
                if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
                    String _name = _link.getName();
                    if (_name == null || _name.length() == 0) {
                        _name = _link.getForward();
                    }
                    sb.append(_sb.toString());
                }
            } else if (idgc[i] instanceof Displayitemgroup) {
                Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];
                Map<String, Object> attrMap2 = createAttrMap(_ditemg, attrMap);
                if (TrFlag3) {
                    boolean isAllDisplayitemElement = false;
                    if (_ditemg.getContent() != null) {
                        if (_ditemg.getContent().length <= 1) {
                            isAllDisplayitemElement = false;
                        } else {
                            if (!("0".equals(_ditemg.getSeparate()))) {
                                IDisplayitemgroupChoice[] content = _ditemg.getContent();
                                for (IDisplayitemgroupChoice _ditemgc : content) {
                                    if (!(_ditemgc instanceof Displayitem)) {
                                        isAllDisplayitemElement = false;
                                        break;
                                    }
                                }
                            } else {
                                isAllDisplayitemElement = false;
                            }
                        }
                    }
                    if (isAllDisplayitemElement) {
                        attrMap2.put("#outputTable", Boolean.FALSE);
                    } else {
                        attrMap2.put("#outputTable", Boolean.TRUE);
                    }
                } else {
                    attrMap2.put("#outputTable", Boolean.FALSE);
                }
                // Passes this call's layout state to the child, which reads it back from its
                // attrMap.
                attrMap2.put("#useCompositeInnerTable", useCompositeInnerTable.booleanValue());
                attrMap2.put("#TrFlag3", TrFlag3);
                attrMap2.put("#TrFlag4", TrFlag4);
                attrMap2.put("#TdFlag3_1", TdFlag3_1);
                attrMap2.put("#TdFlag3a", TdFlag3a);
                attrMap2.put("#TdFlag1", TdFlag1);
                attrMap2.put("#TrFlag3plus", TrFlag3plus);
                if (tableCss != null) {
                    attrMap2.put("#tableCss", tableCss);
                }
                attrMap2.put("#hasDisplayitemgroupAsGrandchild", hasDisplayitemgroupAsGrandchild);
                attrMap2.put("#hasOutputFieldboxDivElement", hasOutputFieldboxDivElement);

                // The child group is rendered into its own builder rather than sb. That way, once
                // its hidden list is known, a th:if wrapper can still be written in front of it.
                StringBuilder sb0 = new StringBuilder();
                boolean needsHiddenCheck = false;

                // The child receives whether this group's separate is "0", and the yokonarabi
                // flag, as its isPrevious flags. Its own composite-table setting is looked up
                // fresh.
                boolean isTatenarabi = "0".equals(separate);
                Boolean _useCompositeInnerTable = getUseCompositeInnerTable(_ditemg);
                List<String> hiddenList0 = gBody_Displayitemgroup(_ditemg, ditemg, sb0, pmodel, attrMap2, nestlevel + 1, i, isTatenarabi, yokonarabi, _useCompositeInnerTable);
                List<String> removeKeyList = null;

                // Closing order keeps the tags nested. Between child groups only this level's B
                // divs are closed, so the next sibling starts a fresh B frame. After the last
                // child, the A divs close first and then the fieldsets.
                if (i < idgc.length - 1) {
                    String _key = null;
                    while ((_key = popLayoutPattern(attrMap, nestlevel, "B")) != null) {
                        if (debug) {
                            sb0.append("<!-- find B: " + _key + ",nestlevel=" + nestlevel + " -->");
                        }
                        gEndDiv(sb0, _key + ":2350");
                    }
                } else {
                    String _key = null;
                    while ((_key = popLayoutPattern(attrMap, nestlevel, "A")) != null) {
                        if (debug) {
                            sb0.append("<!-- find A: " + _key + ",nestlevel=" + nestlevel + " -->");
                        }
                        gEndDiv(sb0, _key + ":2369");
                    }
                    while ((_key = popLayoutPattern(attrMap, nestlevel, "FB")) != null) {
                        if (debug) {
                            sb0.append("<!-- find:field_box " + _key + ",nestlevel=" + nestlevel + ",TdFlag4=" + TdFlag4 + " -->");
                        }
                        // An open item column div has to be closed before its enclosing fieldset.
                        // Otherwise the </fieldset> would land inside the div.
                        if (i == idgc.length - 1 && TdFlag4) {
                            sb0.append("<!-- BACK_INDENT -->");
                            sb0.append("</div");
                            if (csslayoutdebug) {
                                sb0.append(" 4 before close field");
                            }
                            sb0.append(">");
                            TdFlag4 = false;
                        }
                        sb0.append("</fieldset");
                        if (csslayoutdebug) {
                            sb0.append(" 1 ").append(_key);
                        }
                        sb0.append(">").append(CR);
                    }
                }

                if (hiddenList0.size() > 0) {
                    hiddenList.addAll(hiddenList0);
                    //すべて Hidden で構成されているときは、囲いを th:if で包む
                    if (AppSchemaUtil.isAllHiddenType(_ditemg, pmodel)) {
                        // When the child group consists only of hidden items, its markup is
                        // wrapped in a th:block whose th:if joins the child's hidden expressions
                        // with "or". For ["a", "b"] the guard is th:if="${a or b}". The opening
                        // tag goes into sb before sb0 is copied, and the block is closed right
                        // after.
                        sb.append("<th:block th:if=\"${");
                        for (int v = 0; v < hiddenList0.size(); v++) {
                            sb.append(hiddenList0.get(v));
                            if (v < hiddenList0.size() - 1) {
                                sb.append(" or ");
                            }
                        }
                        sb.append("}\">");
                        needsHiddenCheck = true;
                    }
                }
                sb.append(sb0.toString());
                if (needsHiddenCheck) {
                    sb.append("</th:block>");
                }
            } else if (idgc[i] instanceof Displayitem) {
                Displayitem ditem = (Displayitem) idgc[i];
                Map<String, Object> attrMap2 = createAttrMap(ditem, attrMap);
                Boolean b = (Boolean) attrMap2.get("autoalignment");
                if (b != null && b) {
                    attrMap2.put("width", width + "%");
                } else attrMap2.remove("width");
                // "#innerTable" is true unless separate is exactly the empty string, so a null
                // separate also counts.
                if (hasInnerTableFlag && !("".equals(separate))) {
                    attrMap2.put("#innerTable", Boolean.TRUE);
                } else {
                    attrMap2.put("#innerTable", Boolean.FALSE);
                }
                if (useTableFlag) {
                    attrMap2.put("#useTable", Boolean.TRUE);
                } else {
                    attrMap2.put("#useTable", Boolean.FALSE);
                }
                // TdFlag3a always makes the item write its own cell. An open row (TrFlag3 without
                // TdFlag4, or TrFlag4), or the tr7 wrapper without TdFlag7, makes it write none.
                // With none of these flags set, it writes none either.
                if (TdFlag3 || TdFlag3a || TrFlag3 || TdFlag4 || TrFlag4 || TdFlag3a) {
                    if (TdFlag3a) {
                        attrMap2.put("#outputTd", Boolean.TRUE);
                    } else {
                        if ((TrFlag3 && !TdFlag4)
                                || (TrFlag4 && !TdFlag3a)
                        ) {
                            attrMap2.put("#outputTd", Boolean.FALSE);
                        } else {
                            if (TrFlag7 && !TdFlag7) {
                                attrMap2.put("#outputTd", Boolean.FALSE);
                            } else {
                                attrMap2.put("#outputTd", Boolean.TRUE);
                            }
                        }
                    }
                } else {
                    attrMap2.put("#outputTd", Boolean.FALSE);
                }
                if (maxSepWidth > 0) {
                    attrMap2.put("#sepWidth", maxSepWidth);
                } else {
                    attrMap2.put("#sepWidth", null);
                }
                attrMap2.put("#nestlevel", nestlevel);

                StringBuilder sb0 = new StringBuilder();

                // In a group with separate "0", each visible item gets a pattern-C div. An item
                // with a layoutid gets a plain div without a class. The "C" key carries no level
                // and is popped right after the item.
                if (!TrFlag4) {
                    if ("0".equals(ditemg.getSeparate()) && TrFlag2 && tplman == null && !AppSchemaUtil.isHiddenDisplayitem(ditem)) {
                        sb0.append("<div");
                        if (StringUtils.isBlank(ditem.getLayoutid())) {
                            String cssid = cssLayout.getCssId(pmodel.getIdref(), ditem);
                            cssLayout.createNewItem(cssid, ditem);
                            if (csslayoutdebug) {
                                sb0.append(" pattern-C");
                            }
                            sb0.append(gAttrTag("th:class", getItemContainerCSSClass(ditem, cssid)));
                        }
                        sb0.append(">");
                        addLayoutPattern(attrMap, "C");
                    }
                }

                // This changes the Displayitem object itself, so the appended ${valueClass} stays
                // on it after this call.
                if (AppSchemaUtil.hasChildPart(ditem.getName())) {
                    String _valueClass = ditem.getValueClass();
                    if (StringUtils.isBlank(_valueClass)) {
                        ditem.setValueClass("${valueClass}");
                    } else {
                        ditem.setValueClass(_valueClass + " ${valueClass}");
                    }
                }

                List<String> hiddenListByDitem = gBody_Displayitem(ditem, sb0, pmodel, attrMap2, true);
                hiddenList.addAll(hiddenListByDitem);
                sb.append(sb0.toString());
            } else if (idgc[i] instanceof Displaytext) {
                Displaytext dtext = (Displaytext) idgc[i];
                if ("beforeLink".equals(dtext.getPosition()) || "afterLink".equals(dtext.getPosition())) {
                    //何もしない
                } else {
                    Map<String, Object> attrMap2 = createAttrMap(dtext, attrMap);
                    Boolean b = (Boolean) attrMap2.get("autoalignment");
                    if (b != null && b) {
                        attrMap2.put("width", width + "%");
                    } else if (sepWidthList != null
                            && ((i < sepWidthList.size()))
                    ) {
                        attrMap2.put("width", (String) sepWidthList.get(i));
                    } else {
                        attrMap2.remove("width");
                    }
                    gBody_Displaytext(dtext, null, sb, attrMap2);
                }
            } else if (idgc[i] instanceof Displayimage) {
                Displayimage dimage = (Displayimage) idgc[i];
                Map<String, Object> attrMap2 = createAttrMap(dimage, attrMap);
                gBody_Displayimage(dimage, sb, attrMap2);
            }

            if (popLayoutPattern(attrMap, "C") != null) {
                sb.append("<!-- BACK_INDENT -->");
                gEndDiv(sb, "previous pattern-C " + attrMap.keySet());
            }

            int dsize = ditemg.sizeContent();
            if (debug) {
                sb.append("<!-- i=" + i + ",callCount=" + callCount + ",parent.size=" + dsize + ", num of childs=" + idgc.length + " -->");
            }

            // On the last child of a group whose separate is not "0", this level's A divs are
            // popped. When an item column div is still open after a child group, the key is
            // removed without writing a closing tag.
            if (!("0".equals(ditemg.getSeparate())) && i == dsize - 1) {
                String _key = null;
                while ((_key = popLayoutPattern(attrMap, nestlevel, "A")) != null) {
                    if (debug) {
                        sb.append("<!-- find: " + _key + ",nestlevel=" + nestlevel + " -->");
                    }
                    if (TdFlag4 && !isOutputDiv4CloseElement && (idgc[i] instanceof Displayitemgroup) && (hasChildElement || needsTd4CloseTag(ditemg))) {
                        if (debug) {
                            sb.append("<!-- TdFlag4=" + TdFlag4 + ",isOutputDiv4CloseElement=" + isOutputDiv4CloseElement + ",hasChildElement=" + hasChildElement + ",needsTd4CloseTag(ditemg)=" + needsTd4CloseTag(ditemg) + " me=" + idgc[i].getClass().getName() + " -->");
                        }
                    } else {
                        sb.append("<!-- BACK_INDENT -->");
                        gEndDiv(sb, _key + ":2631");
                    }
                }
            }

            if (i < idgc.length - 1) {
                if (TrFlag3 && tplman == null && !(isContainerTatenarabi(ditemg) && TrFlag4)) {
                    boolean isFirstLoop = true;
                    for (int j = i + 1; j < idgc.length; j++) {
                        if (isFirstLoop) {
                            isRestElementAllHidden = true;
                            isFirstLoop = false;
                        }
                        if (idgc[j] instanceof Displayitem) {
                            Displayitem __ditem = (Displayitem) idgc[j];
                            if (!("hidden".equals(__ditem.getType()))) {
                                isRestElementAllHidden = false;
                                break;
                            }
                        } else if (idgc[j] instanceof Displayitemgroup) {
                            Displayitemgroup __ditemg = (Displayitemgroup) idgc[j];
                            if (!AppSchemaUtil.isAllHiddenItem(__ditemg)) {
                                isRestElementAllHidden = false;
                                break;
                            }
                        }
                    }
                }
            }

            if (csslayoutdebug) {
                sb.append("<!-- TdFlag4=" + TdFlag4 + ",isOutputDiv4CloseElement=" + isOutputDiv4CloseElement + " " + peekLayoutPattern(attrMap) + " -->");
            }
            // The item column div is closed at the end of each iteration, so the next item opens a
            // fresh one.
            if (tplman == null && TdFlag4) {
                sb.append("<!-- BACK_INDENT -->");
                sb.append("</div");
                if (csslayoutdebug) {
                    sb.append(" 4");
                }
                sb.append(">");
                TdFlag4 = false;
            }
        }
        if (csslayoutdebug) {
            sb.append("<!-- finish loop: TdFlag4=" + TdFlag4 + ",isOutputDiv4CloseElement=" + isOutputDiv4CloseElement + " " + peekLayoutPattern(attrMap) + " -->");
        }
        if (tplman == null) {
            if (TdFlag4 && isOutputDiv4CloseElement) {
                sb.append("<!-- BACK_INDENT -->");
                sb.append("</div");
                if (csslayoutdebug) {
                    sb.append(" 4 last");
                }
                sb.append(">");
            } else if (TdFlag4 && !isOutputDiv4CloseElement) {
                if (hasChildElement) {
                    sb.append("<!-- BACK_INDENT -->");
                    sb.append("</div");
                    if (csslayoutdebug) {
                        sb.append(" 4 firstclose");
                    }
                    sb.append(">");
                    TdFlag4 = false;
                } else if (needsTd4CloseTag(ditemg)) {
                    sb.append("<!-- BACK_INDENT -->");
                    sb.append("</div");
                    if (csslayoutdebug) {
                        sb.append(" 4 specialclose");
                    }
                    sb.append(">");
                    TdFlag4 = false;
                }
            }
            if (TrFlag3) {
                TrFlag3 = false;
                TrFlag3plus = false;
            }
            // "&outputCloseTd3" tells the caller, through attrMap, to close the cell opened for
            // TdFlag3.
            if (TdFlag3 && !hasDisplayitemgroupAsGrandchild) {
                attrMap.put("&outputCloseTd3", Boolean.TRUE);
            }
        }
        if (TrFlag2) {
            if (tplman == null) {
                TrFlag2 = false;
            }
        }
        if (tplman == null) {
            // この階層で開いたレイアウト要素を閉じる
            int dsize = ditemg.sizeContent();
            boolean innerFlag = false;
            String _key = null;
            // A and H divs are popped first, then I, then FB. This way the innermost wrappers
            // close before the fieldset that encloses them.
            while ((_key = popLayoutPattern(attrMap, nestlevel, "A", "H")) != null) {
                innerFlag = true;
                Integer psize = ((parent != null && parent instanceof Displayitemgroup) ? ((Displayitemgroup) parent).sizeContent() : 0);
                if (debug) {
                    sb.append("<!-- findLAST:pattern " + _key + ",nestlevel=" + nestlevel + ",callCount=" + callCount + ",parent.size=" + psize + ",dsize=" + dsize + ", num of childs=" + idgc.length + " -->");
                }
                if (_key.startsWith("H")) {
                    sb.append("<!-- BACK_INDENT -->");
                    gEndDiv(sb, _key + ":2764");
                } else {
                    sb.append("<!-- BACK_INDENT -->");
                    gEndDiv(sb, _key + ":2770");
                }
            }
            while ((_key = popLayoutPattern(attrMap, nestlevel, "I")) != null) {
                if (debug) {
                    sb.append("<!-- findLAST B0 :pattern " + _key + ",nestlevel=" + nestlevel + ",callCount=" + callCount + ",dsize=" + dsize + ", num of childs=" + idgc.length + " -->");
                }
                gEndDiv(sb, "pattern-B0_end " + attrMap.keySet());
            }
            while ((_key = popLayoutPattern(attrMap, nestlevel, "FB")) != null) {
                if (debug) {
                    sb.append("<!-- findLAST:fieldbox " + _key + ",nestlevel=" + nestlevel + " -->");
                }
                sb.append("</fieldset");
                if (csslayoutdebug) {
                    sb.append(" 2 ").append(_key);
                }
                sb.append(">").append(CR);
            }
        }

        if (wakuTable) {
            if ("0".equals(ditemg.getSeparate())) {
                gEndDiv(sb, "innerframe");
            }
        }

        if (tplman == null) {
            if ("titlePane".equals(ditemg.getGroupLayout())) {
                if (!isContainerTatenarabi(ditemg)) {
                    sb.append("</div");
                    if (csslayoutdebug) {
                        sb.append(" titlePane");
                    }
                    sb.append(">");
                }

            }
            // The same conditions that opened the top fieldset decide whether the caller is asked,
            // through "&outputCloseFieldboxDivElement", to close it.
            if (isOutputFieldboxDivElement) {
                if (useFieldSetFlagInModel && !useHeaderAppendButton()) {
                    if (nestlevel == 0 || ((nestlevel > 0) && (useColumnLayout || "fieldset".equals(ditemg.getGroupLayout())))) {
                        if (StringUtils.isBlank(ditemg.getId())) {
                            attrMap.put("&outputCloseFieldboxDivElement", Boolean.TRUE);
                        }
                    }
                }
            }
            // "&outputCloseTd1" asks the caller to close the label cell marked by TdFlag1.
            if (TdFlag1) {
                attrMap.put("&outputCloseTd1", Boolean.TRUE);
            }
        }

        boolean processedTr7End = false;
        if (tplman == null && !TrFlag7 && nestlevel > 0 && needsTable4Tatenarabi && (!isPreviousTatenarabi || (isPreviousTatenarabi && "0".equals(separate)))) {
            gEndDiv(sb, "TrFlag7");
            processedTr7End = true;
        }

        if (tplman == null && !useFieldSetFlagInModel && nestlevel == 0) {
            if (!useFieldSetFlagInModel && !processedTr7End) {
            }
        }
        // Closes the tr7 div opened at the start of this method.
        if (tplman == null && TrFlag7) {
            gEndDiv(sb, "TrFlag7-2nd");
        }

        // Markup reaches the caller's builder only here. The early returns above leave sb_org
        // untouched. The all-hidden path renders its children into throwaway builders only to
        // collect their hidden expressions.
        sb_org.append(sb.toString());
        return hiddenList;
    }
}
