package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.appschema.Block;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Generates the body markup of a show display: the top-level rendering loop
 * over display elements, tab containers, and the layout-pattern stack kept
 * in the attribute map.
 */
public class ThBodyGenerator_show extends ThBodyGenerator {
    /**
     * Taken from csslayoutdebug when the instance is created; later changes to that field are not
     * seen here.
     */
    protected boolean debug = csslayoutdebug;

    protected boolean useFieldSetFlagInModel;

    protected CSSLayout cssLayout;

    protected void gBody0(Model smodel, IModelChoice[] pimc, Object[] idmc,
            boolean isConfirm, StringBuilder sb) {
        Map<String,Object> attrMap = new LinkedHashMap<String,Object>();
        attrMap.put("class", "display_table");
        attrMap.put("width","100%");
        // The white background is set only when fieldsets are not used.
        if (!useFieldSetFlagInModel) {
            attrMap.put("style","background-color:white;");
        }

        boolean outputMain = false;
        // First pass: gather every tab-enabled group by tab group before anything is written, so a
        // container can hold panes declared far apart. Groups with an empty tab group share the
        // key "0". The TreeMap keeps the keys sorted.
        Map<String,List<Displayitemgroup>> tabContainerMap = new TreeMap<String,List<Displayitemgroup>>();
        Set<String> processedTabgroupSet = new HashSet<String>();

        for(Object o2 : idmc) {
            if(o2 instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup)o2;
                // A group takes part in tabs only with useTab set and a non-blank id; otherwise it
                // falls to the ordinary group branch below, even with useTab set.
                if(ditemg.getUseTab() && StringUtils.isNotBlank(ditemg.getId())) {
                    String tabgroup = ditemg.getTabgroup();
                    if(StringUtils.isEmpty(tabgroup)) {
                        tabgroup = "0";
                    }
                    List<Displayitemgroup> tabContainer = tabContainerMap.get(tabgroup);
                    if(tabContainer == null) {
                        tabContainer = new ArrayList<Displayitemgroup>();
                        tabContainerMap.put(tabgroup, tabContainer);
                    }
                    tabContainer.add(ditemg);
                }
            }
        }
        addSrcCtrlNameForTabManager(idmc);

        int countOfElement = 0;
        for(int i=0;i<idmc.length;i++) {
            if(idmc[i] instanceof Link) {
                countOfElement++;
                Link link = (Link)idmc[i];
                StringBuilder _sb = new StringBuilder();
                gForward(_sb,link,pmodel,createAttrMap(link));
                String _str = _sb.toString();
                // Link output that is empty or whitespace only is dropped and does not open the
                // wrapper.
                if(_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
                    // With a template manager, no wrapper divs are written for links.
                    if(!outputMain && tplman==null) {
                        gBeginDiv(sb, createAttrMap(displaymodel,attrMap), cssLayout, "gBody0 link");
                        outputMain = true;
                    }
                    String _name = link.getName();
                    if(_name == null || _name.length() == 0) {
                        _name = link.getForward();
                    }
                    sb.append(comment("begin link", false));
                    sb.append("<tr");
                    if(debug) sb.append(" 0a");
                    sb.append(">");

                    sb.append(_sb.toString());

                    sb.append("</tr");
                    if(debug) sb.append(" 0a");
                    sb.append(">");
                    sb.append(comment("end link", false));
                }
            } else if(idmc[i] instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup)idmc[i];
                if(ditemg.getUseTab() && StringUtils.isNotBlank(ditemg.getId())) {
                    if(tabContainerMap.size() > 0) {

                        boolean isFinishTabLayout = true;
                        String tabgroup = ditemg.getTabgroup();
                        if(StringUtils.isEmpty(tabgroup)) {
                            tabgroup = "0";
                        }
                        for(int j=i;j<idmc.length;j++) {
                            // まだtabが終了していない
                            if(idmc[j] instanceof Displayitemgroup) {
                                Displayitemgroup __ditemg = (Displayitemgroup)idmc[j];
                                if(__ditemg.getUseTab() && StringUtils.isNotBlank(__ditemg.getId())) {
                                    String _tabgroup = ditemg.getTabgroup();
                                    if(StringUtils.isEmpty(_tabgroup)) {
                                        _tabgroup = "0";
                                    }
                                    if(tabgroup.equals(_tabgroup)) {
                                        isFinishTabLayout = false;
                                        break;
                                    }
                                }
                            }
                        }
                        if(isFinishTabLayout && outputMain && tplman == null) {
                            gEndDiv(sb, "gBody0 isFinishTabLayout");
                            outputMain = false;
                        }

                        // Each tab group is written once, at its first member; its later members
                        // were already rendered inside this container, so they are skipped when
                        // the loop reaches them.
                        if(!processedTabgroupSet.contains(tabgroup)) {

                            StringBuilder tabContainerIdBuilder = new StringBuilder();
                            String modelId = smodel.getId();
                            // Container id is model id, "__", then the tab group; for example,
                            // model "order" with tab group "0" gives "order__0". A wizard appends
                            // "_P" plus the output file name after the action id, so "showOrder2"
                            // under action "showOrder" gives "order__0_P2".
                            tabContainerIdBuilder.append(modelId).append("__").append(tabgroup);
                            if(getAction().getWizard()) {
                                String wizardPageNum =
                                        StringUtils.substringAfter(displaymodel.getOutputfilename(),getAction().getId());
                                tabContainerIdBuilder.append("_P").append(wizardPageNum);
                            }
                            String tabContainerId = tabContainerIdBuilder.toString();

                            if(tplman==null) {
                                // The tab container is a sibling of the main wrapper, so any open
                                // wrapper is closed first.
                                if(outputMain) {
                                    gEndDiv(sb, "gBody0 tabgroup");
                                    outputMain = false;
                                }
                                sb.append("<div");
                                // The vertical margin is added only when some counted element came
                                // before. Tab groups themselves never raise the count.
                                if(countOfElement > 0) {
                                    sb.append(" style=\"margin-top: 8px; margin-bottom: 8px;\"");
                                }
                                sb.append(">").append(CR);
                                sb
                                .append("<div style=\"width: 100%;\"")
                                .append(" data-dojo-type=\"dijit/layout/TabContainer\" data-dojo-props=\"doLayout: false, persist: true\"")
                                .append(" id=\"").append(tabContainerId).append("\" class=\"tabContainer\">")
                                .append(CR);
                            }

                            List<Displayitemgroup> tabContainer = tabContainerMap.get(tabgroup);
                            for(Displayitemgroup c_ditemg : tabContainer) {
                                String title = c_ditemg.getTitle();
                                String tid = c_ditemg.getId();

                                String rkey = JFCAppResourceGenerator.createMessageResourceKey("tab", title, this);
                                JFCAppResourceGenerator.put(rkey, title);
                                sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\"")
                                  .append(" id=\"").append(tid).append("\"")
                                  .append(" th:title=\"#{").append(rkey).append("}\">").append(CR);
                                IDisplayitemgroupChoice[] _idmc = c_ditemg.getContent();
                                // Each pane's content is rendered by a recursive call into the
                                // same builder. That call keeps its own wrapper state and tab map
                                // and closes its own wrapper before the ContentPane is closed.
                                gBody0(smodel,pimc,_idmc,isConfirm,sb);
                                setTabVisibility(tabContainerId, tid, c_ditemg);
                                if(tplman == null) {
                                    gEndDiv(sb, "closeContentPane");
                                }
                                sb.append(CR);
                            }
                            if(tplman == null) {
                                gEndDiv(sb, "tabContainer");
                                // The marker is written between the TabContainer close and the
                                // outer wrapper close; anything searching for it depends on that
                                // position.
                                sb.append("$$$ENDTAB$$$").append(CR);
                                gEndDiv(sb, "last");
                            }
                            tabContainer = null;
                            processedTabgroupSet.add(tabgroup);
                        }
                    }
                } else {
                    countOfElement++;

                    // Without fieldsets, a group that follows a non-group element gets a fresh
                    // wrapper by closing and reopening it. With fieldsets, the wrapper is closed
                    // so the group stands outside it.
                    if(!useFieldSetFlagInModel && outputMain && i > 0 && !(idmc[i-1] instanceof Displayitemgroup) && tplman == null) {
                        gEndDiv(sb, "gBody0 displayitem !useFieldSetFlagInModel");
                        gBeginDiv(sb, createAttrMap(displaymodel,attrMap), cssLayout, "gBody0 displayitemcont");
                        outputMain = true;
                    } else if(useFieldSetFlagInModel && outputMain && tplman == null) {
                        gEndDiv(sb, "gBody0 displayitemgroup useFieldSetFlagInModel");
                        outputMain = false;
                    } else if(!useFieldSetFlagInModel && !outputMain && tplman == null) {
                        gBeginDiv(sb, createAttrMap(displaymodel,attrMap),cssLayout, "gBody0 displayitemgroup !useFieldSetFlagInModel");
                        outputMain = true;
                    }

                    StringBuilder sb0 = new StringBuilder();
                    boolean needsHiddenCheck = false;
                    // Each top-level group gets its own empty "#layout" list, which the
                    // layout-pattern helpers below read and change.
                    List<String> hiddenList = gBody_Displayitemgroup(ditemg, null, sb0, pmodel, createAttrMapWithLayout(ditemg));

                    if(tplman == null) {
                        // The wrapping block is added only when every item in the group is a
                        // hidden type. The returned expressions are joined with "or", so ["a","b"]
                        // gives ${a or b} and the group shows if any one holds.
                        if(hiddenList.size() > 0 && AppSchemaUtil.isAllHiddenType(ditemg, pmodel)) {
                            sb.append("<th:block th:if=\"${");
                            for(int v=0;v<hiddenList.size();v++) {
                                sb.append(hiddenList.get(v));
                                if(v<hiddenList.size()-1) {
                                    sb.append(" or ");
                                }
                            }
                            sb.append("}\">");
                            needsHiddenCheck = true;
                        }
                        if(!useFieldSetFlagInModel) {
                            sb.append(comment("begin outer ditemgroup", false));
                        }
                        sb.append(sb0.toString());
                        if(!useFieldSetFlagInModel) {
                            sb.append(comment("end outer ditemgroup", false));
                        }
                        if(needsHiddenCheck) {
                            sb.append("</th:block>");
                        }
                    }
                }
            } else if(idmc[i] instanceof Displayitem) {
                countOfElement++;

                Displayitem ditem = (Displayitem)idmc[i];
                if(AppSchemaUtil.isHiddenDisplayitem(ditem)) {
                    // Hidden items are only collected in hiddenlist here and produce no markup in
                    // this loop.
                    hiddenlist.add(ditem);
                } else {
                    if(!outputMain && tplman==null) {
                        Map<String,Object> _attrMap = createAttrMap(displaymodel,attrMap);
                        _attrMap.put("#valueClass",Boolean.TRUE);
                        gBeginDiv(sb, _attrMap, cssLayout,
                                "displayitem");
                        outputMain = true;
                    }
                    StringBuilder sb0 = new StringBuilder();
                    Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(),pmodel);
                    ThComponent_ifLogon jcl = new ThComponent_ifLogon(ditem.getPrincipals(),ditem.getPermname(),ditem.getPermclass(),
                            ditem.getPermactions(),ditem.getLabel(),idref,this);
                    String jcl_src0 = jcl.getBeforePart("");
                    String jcl_src1 = jcl.getAfterPart("");
                    if(StringUtils.isNotBlank(jcl_src0)) {
                        StringBuilder _sb0 = new StringBuilder();
                        _sb0.append(jcl_src0);
                        if(tplman==null) {
                            insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName()+".pre_iflogon",_sb0);
                            sb0.append(_sb0.toString());
                        } else {
                            insertWagbyCommentInTemplate(_sb0);
                            tplman.addContent(getMatchTarget()+"."+ditem.getName()+".pre_iflogon",_sb0.toString());
                        }
                    }
                    boolean isPrimaryKey = AppSchemaUtil.isPrimaryKey(smodel, ditem.getName());
                    // With hideIfReadonly, the item is shown only when its value array is
                    // non-empty and the first element's controlType is not 'readonly'. For a
                    // child-part name, the parent part is the EL id and the child part the
                    // property.
                    if(ditem.getHideIfReadonly()) {
                        StringBuilder _sb0 = new StringBuilder();
                        sb0.append("<th:block th:if=\"${");
                        if(!AppSchemaUtil.hasChildPart(ditem.getName())) {
                            _sb0.append(convertELId(getMatchTarget())).append(".");
                            _sb0.append(convertELProperty(ditem.getName()));
                        } else {
                            _sb0.append(convertELId(AppSchemaUtil.getParentPart(ditem.getName())))
                                .append(".");
                            _sb0.append(convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())));
                        }
                        sb0.append("!#arrays.isEmpty(").append(_sb0).append(") and ");
                        sb0.append(_sb0).append("[0].controlType ne 'readonly'}\">");
                    }
                    if(tplman==null) {
                        // On the confirm screen a primary-key item is shown only when
                        // __jfc_display_primary_key holds.
                        if(isPrimaryKey && isConfirm) {
                            sb0.append("<th:block th:if=\"${__jfc_display_primary_key}\">");
                        }

                        sb0.append("<div").append(gDisplayitemControlCondition(smodel,ditem,pitem));
                        // A CSS layout class is generated only for items without a layoutid;
                        // cssLayout must then be set.
                        if(StringUtils.isBlank(ditem.getLayoutid())) {
                            if(csslayoutdebug) sb0.append(" tr0c ");
                            String cssid = cssLayout.getCssId(pmodel.getIdref(),ditem);
                            cssLayout.createNewItem(cssid,ditem);
                            sb0.append(gAttrTag("th:class",getItemContainerCSSClass(ditem, cssid)));
                        }
                        sb0.append(">");
                    }
                    // ネスト内子オブジェクトで子オブジェクト一覧表示の場合
                    if(displaymodel.getMultiple() && !displaymodel.getUseFieldSet() && AppSchemaUtil.hasChildPart(ditem.getName())) {
                        Modelitem sitem = AppSchemaUtil.getModelitem(ditem.getName(),smodel);
                        if(sitem != null && sitem.getAutokey()) {
                            String _valueClass = ditem.getValueClass();
                            if(StringUtils.isBlank(_valueClass)) {
                                ditem.setValueClass("${valueClass}");
                            } else {
                                ditem.setValueClass(_valueClass+" ${valueClass}");
                            }
                        }
                    }
                    // The closing tags below mirror the opening order: div, primary-key block,
                    // hideIfReadonly block, then the post-iflogon part.
                    gModelitem(sb0,ditem,pmodel,createAttrMap(ditem),isChildNode());
                    if(tplman == null) {
                        sb0.append("<!-- BACK_INDENT -->");
                        sb0.append("</div");
                        if(csslayoutdebug) sb0.append(" tr0c");
                        sb0.append(">");
                        if(isPrimaryKey && isConfirm) {
                            sb0.append("</th:block>");
                        }
                    }
                    if(ditem.getHideIfReadonly()) {
                        StringBuilder _sb0 = new StringBuilder();
                        _sb0.append("</th:block>");
                        sb0.append(_sb0.toString());
                    }
                    if(jcl_src1 != null && jcl_src1.length() > 0) {
                        StringBuilder _sb0 = new StringBuilder();
                        _sb0.append(jcl_src1);
                        if(tplman==null) {
                            insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName()+".post_iflogon",_sb0);
                            sb0.append(_sb0.toString());
                        } else {
                            insertWagbyCommentInTemplate(_sb0);
                            tplman.addContent(getMatchTarget()+"."+ditem.getName()+".post_iflogon",_sb0.toString());
                        }
                    }
                    if(tplman == null) {
                        sb.append(sb0.toString());
                    }
                }
            } else if(idmc[i] instanceof Displaytext) {
                countOfElement++;

                Displaytext dtext = (Displaytext)idmc[i];
                // Text placed before or after links is not rendered here, though it has already
                // been counted.
                if("beforeLink".equals(dtext.getPosition()) || "afterLink".equals(dtext.getPosition())) {
                    continue;
                }
                if(!outputMain) {
                    gBeginDiv(sb, createAttrMap(displaymodel,attrMap), cssLayout,
                            "gBody0 displaytext");
                    outputMain = true;
                }
                if(tplman==null) sb.append(comment("begin dtext", false));
                gBody_Displaytext(dtext,null,sb,createAttrMap(dtext));
                if(tplman == null) sb.append(comment("end dtext", false));
            } else if(idmc[i] instanceof Displayimage) {
                countOfElement++;

                Displayimage dimage = (Displayimage)idmc[i];
                if(tplman == null) {
                    if(!outputMain) {
                        gBeginDiv(sb, createAttrMap(displaymodel,attrMap), cssLayout,
                                "gBody0 displayimage");
                        outputMain = true;
                    }
                    sb.append(comment("begin dimage", false));
                }
                gBody_Displayimage(dimage,sb,createAttrMap(dimage));
                if(tplman == null) sb.append(comment("end dimage", false));
            } else if(idmc[i] instanceof Block) {
                // 子テンプレートの結果を出力しない
            }
        }
        // Closes a wrapper still open after the last element so the markup stays balanced.
        if(outputMain && tplman == null) {
            gEndDiv(sb, "outputMain gBody0 finish");
            outputMain = false;
        }
    }

    /**
     * A null item counts as not column-aligned.
     */
    protected boolean isColumnAlign(Displayitem ditem) {
        if(ditem == null) {
            return false;
        } else {
            return "column".equals(ditem.getLabelalign());
        }
    }

    protected String getItemContainerCSSClass(Displayitem ditem, String cssid) {
        StringBuilder thClass = new StringBuilder(cssid);
        if(isColumnAlign(ditem)) {
            thClass.append(" vertical");
        }
        return getThLiteralReplacement(thClass.toString());
    }

    protected String getItemContainerCSSClass(Displayitemgroup ditemg, String cssid) {
        StringBuilder thClass = new StringBuilder(cssid);
        // If any item in the group uses column label alignment, the whole group container gets
        // "vertical".
        boolean isLabelAlignColumn = AppSchemaUtil.getDisplayitems(ditemg).stream().anyMatch(d -> "column".equals(d.getLabelalign()));
        if(isLabelAlignColumn) {
            thClass.append(" vertical");
        }
        return getThLiteralReplacement(thClass.toString());
    }

    /**
     * The "#layout" list is mutable; the layout-pattern helpers below add to it and remove from
     * it.
     */
    private Map createAttrMapWithLayout(Displayitemgroup ditemg) {
        Map map = createAttrMap(ditemg);
        map.put("#layout", new ArrayList());
        return map;
    }

    /**
     * Needs an exact "pattern_level" entry; a prefix match does not count.
     */
    private boolean hasLayoutPattern(Map map, int nestlevel, String pattern) {
        List<String> list = (List<String>)map.get("#layout");
        return list.contains(pattern+"_"+nestlevel);
    }

    private String findLayoutPattern(Map map, String pattern) {
        // Searches a reversed copy, so the newest entry wins and the stored order is left
        // unchanged. For example, in ["row_0","col_1","row_1"], the pattern "row" gives "row_1".
        List<String> list = new ArrayList((List<String>)map.get("#layout")); // copy
        Collections.reverse(list);
        for(String s : list) {
            if(s.startsWith(pattern)) {
                return s;
            }
        }
        return null;
    }

    private String findLayoutPattern(Map map, int nestlevel, String pattern) {
        List<String> list = new ArrayList((List<String>)map.get("#layout")); // copy
        Collections.reverse(list);
        for(String s : list) {
            if(s.startsWith(pattern)) {
                // The level is read after the first underscore. toInt gives 0 for non-numeric
                // text, so "a_b_2" reads "b_2" as level 0.
                int ptr = s.indexOf("_");
                String tmp = s.substring(ptr+1);
                int _nestlevel = NumberUtils.toInt(tmp);
                if(_nestlevel == nestlevel) {
                    return s;
                }
            }
        }
        return null;
    }

    private void addLayoutPattern(Map map, String pattern) {
        List<String> list = (List<String>)map.get("#layout");
        list.add(pattern);
    }

    /**
     * Entries with a level are stored as "pattern_level" and never duplicated. The overload
     * without a level adds the raw pattern with no duplicate check.
     */
    private void addLayoutPattern(Map map, int nestlevel, String pattern) {
        List<String> list = (List<String>)map.get("#layout");
        String n_pattern = pattern+"_"+nestlevel;
        if(!list.contains(n_pattern)) {
            list.add(n_pattern);
        }
    }

    private String popLayoutPattern(Map map, String pattern) {
        String s = findLayoutPattern(map, pattern);
        if(s != null) {
            List<String> list = (List<String>)map.get("#layout");
            // remove(Object) drops the first equal entry; duplicates can exist only through the
            // overload without a level.
            list.remove(s);
            return s;
        } else {
            return null;
        }
    }

    /**
     * Patterns are tried in the order given, so the first pattern with a match at this level wins,
     * even if a later pattern has a newer entry.
     */
    private String popLayoutPattern(Map map, int nestlevel, String... patterns) {
        for(String pattern : patterns) {
            String s = findLayoutPattern(map, nestlevel, pattern);
            if(s != null) {
                List<String> list = (List<String>)map.get("#layout");
                list.remove(s);
                return s;
            }
        }
        return null;
    }

    /**
     * Only reads the stack, as its string form such as "[row_0, col_1]"; nothing is removed.
     */
    private String peekLayoutPattern(Map map) {
        List<String> list = (List<String>)map.get("#layout");
        return list.toString();
    }

    /**
     * Returns the hidden-check expressions that gBody0 joins into a th:if; all remaining arguments
     * take the fixed values shown.
     */
    protected List<String> gBody_Displayitemgroup(Displayitemgroup ditemg,IDisplayitemgroupChoice parent,StringBuilder sb,Model pmodel,Map<String,Object> attrMap) {
        return gBody_Displayitemgroup(ditemg,parent,sb,pmodel,attrMap,0,-1,false,false,null);
    }

}
