package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import jp.dravovio.jfc.gen.appschema.Block;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;

/**
 * Generates the JSP body of a display page as table rows for links, items, texts and images, with
 * dojo TabContainers for tabbed item groups. When tplman is null, markup goes straight into the
 * buffer. Otherwise fragments are registered with tplman under keys of the form
 * "<matchTarget>.<name>.<suffix>", and no table markup is written.
 */
public class JspBodyGenerator_show extends JspBodyGenerator {

    /* デバッグモード */
    private boolean debug = false;
    
    /** モデルでフィールドセットが使用されているかどうか */
    protected boolean useFieldSetFlagInModel;
    
    /**
     * body要素メイン生成メソッド
     * @param idmc      コントロール
     * @param isConfirm 確認データの出力かどうか
     * @param sb        出力バッファ
     * @param callCount 呼び出し回数
     */
    protected void gBody0(Model smodel, IModelChoice[] pimc, Object[] idmc, boolean isConfirm, StringBuilder sb, Integer callCount) {
        
        // Insertion order matters: begin_pattern below spells out these attributes in this order,
        // so reordering or adding entries here stops empty tables from being found and removed.
        Map<String, Object> attrMap = new LinkedHashMap<String, Object>();
        attrMap.put("class", "display_table");
        attrMap.put("width", "100%");
        if (!useFieldSetFlagInModel) {
            attrMap.put("style", "background-color:white;");
        }
        //display_tableを開いているかどうか
        boolean outputTableFlag = false;

        //tabgroup - そのタブグループに属するditemgのリスト
        Map<String, List<Displayitemgroup>> tabContainerMap = new TreeMap<String, List<Displayitemgroup>>();
        // A tab group's container is written once, at the first of its tabs reached in idmc. All
        // its tabs come from tabContainerMap, so later members of the same group are skipped via
        // this set.
        Set<String> processedTabgroupSet = new HashSet<String>();
        
        /* 対象のタブ領域を検索 */
        for(Object o2 : idmc) {
            if(o2 instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup) o2;
                // Only groups with useTab and a non-blank id become tabs; others are rendered as
                // ordinary groups further down.
                if(ditemg.getUseTab() && StringUtils.isNotBlank(ditemg.getId())) {
                    String tabgroup = ditemg.getTabgroup();
                    // A null or empty tabgroup is filed under "0", so unset groups share one
                    // container with groups explicitly set to "0".
                    if(StringUtils.isEmpty(tabgroup)) {
                        tabgroup = "0"; // 未設定時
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

        // Counts elements handled so far in this list; a tab container gets top and bottom margins
        // only when something came before it.
        int countOfElement = 0;
        
        for(int i = 0; i < idmc.length; i++) {
            if(idmc[i] instanceof Link) {
                countOfElement ++;
                
                // Tables are opened lazily, only when a row-producing element arrives, and only in
                // direct-output mode.
                if(!outputTableFlag && tplman == null) {
                    gBeginTable(sb, createAttrMap(displaymodel, attrMap));
                    outputTableFlag = true;
                }
    
                Link link = (Link) idmc[i];
                
                StringBuilder _sb = new StringBuilder();
                gForward(_sb, link, pmodel, createAttrMap(link));
                String _str = _sb.toString();
                // A link is emitted only if gForward produced non-whitespace output. An empty name
                // falls back to the forward value for the block key.
                if(_str.length()>0 && !StringUtil.isWhitespace(_str)) {
                    String _name = link.getName();
                    if(_name == null || _name.length() == 0) _name = link.getForward();
                    
                    if(tplman == null) {
                        insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link", _sb);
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
                    else {
                        insertWagbyCommentInTemplate(_sb);
                        tplman.addContent(getMatchTarget() + "." + _name + ".link", _sb.toString());
                    }
                }
                
            } else if(idmc[i] instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup) idmc[i];
                if(ditemg.getUseTab() && StringUtils.isNotBlank(ditemg.getId())) {
                    if(tabContainerMap.size() > 0) {
                        // このタブグループに属する最後のタブを構成するところまで来ているかどうかの判定
                        boolean isFinishTabLayout = true;
                        String tabgroup = ditemg.getTabgroup();
                        if(StringUtils.isEmpty(tabgroup)) {
                            tabgroup = "0"; // 未設定時
                        }
                        for(int j = i; j < idmc.length; j++) {
                            if(idmc[j] instanceof Displayitemgroup) {
                                Displayitemgroup __ditemg = (Displayitemgroup)idmc[j];
                                if(__ditemg.getUseTab() && StringUtils.isNotBlank(__ditemg.getId())) {
                                    String _tabgroup = ditemg.getTabgroup();
                                    if(StringUtils.isEmpty(_tabgroup)) {
                                        _tabgroup = "0"; // 未設定時
                                    }
                                    if(tabgroup.equals(_tabgroup)) {
                                        isFinishTabLayout = false;
                                        break;
                                    }
                                }
                            }
                        }
                        /* このタブグループの最後のタブであればテーブルを閉じる */
                        if(isFinishTabLayout && outputTableFlag && tplman == null) {
                            gEndTable(sb);
                            outputTableFlag = false;
                        }
                        
                        if(!processedTabgroupSet.contains(tabgroup)) {
                            StringBuilder tabContainerIdBuilder = new StringBuilder();
                            String modelId = smodel.getId();
                            tabContainerIdBuilder.append(modelId).append("__").append(tabgroup);
                            if(action.getWizard()) {
                                // The wizard page number is whatever follows the action id in the
                                // output file name. Example: model "customer", unset group, action
                                // id "edit", file "edit2" gives container id "customer__0_P2". If
                                // the id is absent, substringAfter yields "" and the id ends in
                                // "_P".
                                String wizardPageNum = StringUtils.substringAfter(displaymodel.getOutputfilename(), action.getId());
                                tabContainerIdBuilder.append("_P").append(wizardPageNum);
                            }
                            String tabContainerId = tabContainerIdBuilder.toString();

                            if(tplman == null) {
                                // Closes the open table with a plain tag so the TabContainer div
                                // is not written inside it.
                                if(outputTableFlag) {
                                    sb.append("</table>");
                                    outputTableFlag = false;
                                }
                                sb.append("<div");
                                if(countOfElement > 0) sb.append(" style=\"margin-top:8px;margin-bottom:8px;\"");
                                sb.append(">").append(CR);
                                sb.append("<div style=\"width:100%;\"");
                                sb.append(" data-dojo-type=\"dijit/layout/TabContainer\"");
                                sb.append(" id=\"").append(tabContainerId).append("\" class=\"mainMenuContainer\" doLayout=\"false\">").append(CR);
                            }
                            List<Displayitemgroup> tabContainer = tabContainerMap.get(tabgroup);
                            for(Displayitemgroup c_ditemg : tabContainer) {
                                String title = c_ditemg.getTitle();
                                String tid = c_ditemg.getId();
                                // Each tab title is registered as a message resource and rendered
                                // through fmt:message, so the title attribute holds a JSP tag
                                // rather than literal text.
                                String rkey = JFCAppResourceGenerator.createMessageResourceKey("tab", title, this);
                                JFCAppResourceGenerator.put(rkey, title);
                                if(tplman == null) {
                                    sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\"").append(" id=\"").append(tid).append("\"").append(" title=\"<fmt:message key=\"").append(rkey).append("\"/>\">").append(CR);
                                }
                                IDisplayitemgroupChoice[] _idmc = c_ditemg.getContent();
                                // Assigning to callCount here means each following tab gets a
                                // count one higher than the one before. Example: entering with 1,
                                // three tabs are rendered with 2, 3 and 4.
                                gBody0(smodel, pimc, _idmc, isConfirm, sb, callCount = callCount + 1);
                                setTabVisibility(tabContainerId, tid, c_ditemg);
                                if(tplman == null) {
                                    sb.append("</div>");
                                }
                                sb.append(CR);
                            }
                            if(tplman == null) {
                                sb.append("</div>").append(CR);
                                sb.append("$$$ENDTAB$$$").append(CR);
                                sb.append("</div>").append(CR);
                            }
                            tabContainer = null;
                            processedTabgroupSet.add(tabgroup);
                        }
                    }
                } else {
                    countOfElement ++;
                    
                    // An ordinary group that follows a non-group element while a table is open
                    // starts in a fresh table, so its row is not merged into the preceding rows.
                    if(!useFieldSetFlagInModel && outputTableFlag && i > 0 && !(idmc[i-1] instanceof Displayitemgroup) && tplman == null) {
                        gEndTable(sb);
                        gBeginTable(sb, createAttrMap(displaymodel, attrMap));
                        outputTableFlag = true;
                    }
                    else if(useFieldSetFlagInModel && outputTableFlag && tplman == null) {
                        gEndTable(sb);
                        outputTableFlag = false;
                    }
                    else if(!useFieldSetFlagInModel && !outputTableFlag && tplman == null) {
                        gBeginTable(sb, createAttrMap(displaymodel, attrMap));
                        outputTableFlag = true;
                    }
        
                    StringBuilder sb0 = new StringBuilder();
                    boolean needsHiddenCheck = false;
                    List<String> hiddenList = gBody_Displayitemgroup(ditemg, null, sb0, pmodel, createAttrMap(ditemg));
                    
                    if(tplman == null) {
                        /* このグループ内のコントロールがすべてhiddenTypeならば、hiddenかどうかのチェックを行うように */
                        if(hiddenList.size() > 0 && AppSchemaUtil.isAllHiddenType(ditemg, pmodel)) {
                            sb.append("<c:if test=\"${");
                            for(int v = 0; v < hiddenList.size(); v ++) {
                                sb.append(hiddenList.get(v));
                                if(v < hiddenList.size() - 1) {
                                   sb.append(" || ");
                                }
                            }
                            sb.append("}\">");
                            needsHiddenCheck = true;
                        }
                        
                        if(!useFieldSetFlagInModel) {
                            sb.append(comment("begin outer ditemgroup", false));
                            sb.append("<tr");
                            if(debug) sb.append(" 0b");
                            sb.append(">");
                        }
                        sb.append(sb0.toString());
                        if(!useFieldSetFlagInModel) {
                            sb.append("</tr");
                            if(debug) sb.append(" 0b");
                            sb.append(">");
                            sb.append(comment("end outer ditemgroup", false));
                        }
                        if(needsHiddenCheck) {
                            sb.append("</c:if>");
                        }
                        
                        // The table is always closed after a group, so the next element opens a
                        // new one.
                        if(outputTableFlag) {
                            gEndTable(sb);
                            outputTableFlag = false;
                        }
                    }

                }
            } else if(idmc[i] instanceof Displayitem) {
                countOfElement ++;
                
                if(!outputTableFlag && tplman == null) {
                    gBeginTable(sb, createAttrMap(displaymodel, attrMap));
                    outputTableFlag = true;
                }

                Displayitem ditem = (Displayitem) idmc[i];
                if(AppSchemaUtil.isHiddenDisplayitem(ditem)) {
                    // Hidden items are collected in hiddenlist instead of being rendered as rows
                    // here.
                    hiddenlist.add(ditem);
                } else {
                    StringBuilder sb0 = new StringBuilder();
        
                    Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(), pmodel);
                    // Wrappers are opened in the order iflogon, control check, primary-key check,
                    // row, and closed in reverse order below, keeping the JSTL tags nested.
                    JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(),
                            ditem.getPermactions(), ditem.getLabel(), idref, this);
                    String jcl_src0 = jcl.getBeforePart("");
                    String jcl_src1 = jcl.getAfterPart("");
                    if(jcl_src0 != null && jcl_src0.length() > 0) {
                        StringBuilder _sb0 = new StringBuilder();
                        _sb0.append(jcl_src0);
                        if(tplman == null) {
                            insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".pre_iflogon", _sb0);
                            sb0.append(_sb0.toString());
                        }
                        else {
                            insertWagbyCommentInTemplate(_sb0);
                            tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".pre_iflogon", _sb0.toString());
                        }
                    }

                    boolean isPrimaryKey = AppSchemaUtil.isPrimaryKey(smodel, ditem.getName());
                    /* controlタイプがhiddenのときはここでc:if test="..."をつける */
                    boolean isHiddenFlag = false;
                    if(pitem != null) {
                        Control control = AppSchemaUtil.getControlTypeIsHidden(pitem);
                        if(control != null) {
                            Modelitem sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), AppSchemaUtil.getModelitem(ditem.getName(), smodel));
                            boolean isMultiple = sitem.getMultiple();
                            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
                            boolean isRelation = (relation != null);
                            boolean isDualinput = false;
                            if("combo".equals(sitem.getDualinputmethod())) {
                                isDualinput = true;
                            }
                            StringBuilder _sb0 = new StringBuilder();
                            String expr = null;
                            // Multiple, relation and combo dual-input values are tested with
                            // fn:length(...) > 0; all others with != null.
                            if(isMultiple || isRelation || isDualinput) {
                                expr = "fn:length(" + convertELId(getMatchTarget()) + "." + convertELProperty(ditem.getName()) + ") > 0";
                            }
                            else {
                                // For a name with a child part, the parent part becomes the EL
                                // object instead of the match target.
                                if(!AppSchemaUtil.hasChildPart(ditem.getName())) {
                                    expr = convertELId(getMatchTarget()) + "." + convertELProperty(ditem.getName()) + " != null";
                                }
                                else {
                                    expr = convertELId(AppSchemaUtil.getParentPart(ditem.getName())) + "." + convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())) + " != null";
                                }
                            }
                            _sb0.append("<c:if test=\"${");
                            _sb0.append(expr);
                            _sb0.append("}\">");
                            if(tplman == null) {
                                insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0);
                                sb0.append(_sb0.toString());
                            }
                            else {
                                insertWagbyCommentInTemplate(_sb0);
                                tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0.toString());
                            }
                            isHiddenFlag = true;
                        }
                    }
                    if(ditem.getHideIfReadonly()) {
                        StringBuilder _sb0 = new StringBuilder();
                        _sb0.append("<c:if test=\"${");
                        if(!AppSchemaUtil.hasChildPart(ditem.getName())) {
                            _sb0.append(convertELId(getMatchTarget()) + ".");
                            _sb0.append(convertELProperty(ditem.getName()));
                        }
                        else {
                            _sb0.append(convertELId(AppSchemaUtil.getParentPart(ditem.getName())) + ".");
                            _sb0.append(convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())));
                        }
                        // The item is hidden when the control type of its first element is
                        // 'readonly'.
                        _sb0.append("[0].controlType != 'readonly'}\">");
                        if(tplman == null) {
                            insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0);
                            sb0.append(_sb0.toString());
                        }
                        else {
                            insertWagbyCommentInTemplate(_sb0);
                            tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0.toString());
                        }
                    }

                    if(tplman == null) {
                        // On the confirm output, primary-key rows appear only when
                        // __jfc_display_primary_key is true.
                        if(isPrimaryKey && isConfirm) {
                            /* この場合は__jfc_display_primary_keyがtrueのときに限り出力する */
                            sb0.append("<c:if test=\"${__jfc_display_primary_key == true}\">");
                        }
                        
                        sb0.append(comment("begin ditem", false));
                        sb0.append("<tr");
                        if(debug) sb0.append(" 0c");
                        sb0.append(">");
                    }
                    gModelitem(sb0, ditem, pmodel, createAttrMap(ditem), isChildNode());
                    if(tplman == null) {
                        sb0.append("</tr");
                        if(debug) sb0.append(" 0c");
                        sb0.append(">");
        
                        if(isPrimaryKey && isConfirm) {
                            sb0.append("</c:if>");
                        }
                        sb0.append(comment("end ditem", false));
                    }
                    if(isHiddenFlag || ditem.getHideIfReadonly()) {
                        StringBuilder _sb0 = new StringBuilder();
                        _sb0.append("</c:if>");
                        if(tplman == null) {
                            insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".post_control", _sb0);
                            sb0.append(_sb0.toString());
                        }
                        else {
                            insertWagbyCommentInTemplate(_sb0);
                            tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".post_control", _sb0.toString());
                        }
                    }
                    if(jcl_src1 != null && jcl_src1.length() > 0) {
                        StringBuilder _sb0 = new StringBuilder();
                        _sb0.append(jcl_src1);
                        if(tplman == null) {
                            insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".post_iflogon", _sb0);
                            sb0.append(_sb0.toString());
                        }
                        else {
                            insertWagbyCommentInTemplate(_sb0);
                            tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".post_iflogon", _sb0.toString());
                        }
                    }
                    // In template mode sb0 is dropped; only the pieces passed to tplman.addContent
                    // reach the output.
                    if(tplman == null) {
                        sb.append(sb0.toString());
                    }
               }
            } else if(idmc[i] instanceof Displaytext) {
                countOfElement ++;
                
                Displaytext dtext = (Displaytext) idmc[i];

                // These texts still count toward countOfElement, because the count is raised
                // before the skip.
                if("beforeLink".equals(dtext.getPosition()) || "afterLink".equals(dtext.getPosition())) {
                    // link タグの前方/後方への出力はここでは何もしない。
                    continue;
                }
                if(!outputTableFlag) {
                    gBeginTable(sb, createAttrMap(displaymodel, attrMap));
                    outputTableFlag = true;
                }
                if(tplman == null) {
                    sb.append(comment("begin dtext", false));
                    sb.append("<tr");
                    if(debug) sb.append(" 0d");
                    sb.append(">");
                }
                gBody_Displaytext(dtext, null, sb, createAttrMap(dtext));
                if(tplman == null) {
                    sb.append("</tr");
                    if(debug) sb.append(" 0d");
                    sb.append(">");
                    sb.append(comment("end dtext", false));
                }
            } else if(idmc[i] instanceof Displayimage) {
                countOfElement ++;
                
                Displayimage dimage = (Displayimage) idmc[i];
                if(tplman == null) {
                    if(!outputTableFlag) {
                        gBeginTable(sb, createAttrMap(displaymodel, attrMap));
                        outputTableFlag = true;
                    }
                    sb.append(comment("begin dimage", false));
                    sb.append("<tr");
                    if(debug) sb.append(" 0e");
                    sb.append(">");
                }
                gBody_Displayimage(dimage, sb, createAttrMap(dimage));
                if(tplman == null) {
                    sb.append("</tr");
                    if(debug) sb.append(" 0e");
                    sb.append(">");
                    sb.append(comment("end dimage", false));
                }
            } else if(idmc[i] instanceof Block) {
                // 処理なし
            }
        }

        // Closes the table left open by the last row-producing element.
        if(outputTableFlag && tplman == null) {
            gEndTable(sb);
            outputTableFlag = false;
        }

        /* !display_inner_table! を display_inner_table に置換する。 */
        if(sb.indexOf("!display_inner_table!") > 0) {
            String tmp = sb.toString();
            sb.delete(0, sb.length());
            sb.append(StringUtil.replaceAll(tmp, "!display_inner_table!", "display_inner_table"));
        }
        
        /* 中身のない display_table を削除する。 */
        String begin_pattern = "<table class=\"display_table\" width=\"100%\">";
        if(!useFieldSetFlagInModel) {
            begin_pattern = "<table class=\"display_table\" width=\"100%\" style=\"background-color:white;\">";
        }
        String end_pattern = "</table>";
        int begin_pattern_length = begin_pattern.length();
        int end_pattern_length = end_pattern.length();
        int skip_ptr = 0; 
        while(true) {
            int b_ptr = sb.indexOf(begin_pattern, skip_ptr);
            if(b_ptr < 0) break;
            // If no end tag follows, e_ptr is -1, the check fails, and the scan moves past this
            // opening tag.
            int e_ptr = sb.indexOf(end_pattern, b_ptr);
            if(b_ptr + begin_pattern.length() == e_ptr) {
                String tmp1 = sb.substring(0, b_ptr);
                String tmp2 = sb.substring(e_ptr + end_pattern_length);
                sb.delete(0, sb.length());
                sb.append(tmp1); sb.append(tmp2);
                // The buffer was rebuilt, so the scan restarts from the start. The loop still
                // ends, because every removal shortens sb.
                skip_ptr = 0;
            }
            else {
                // Resumes just past this opening tag so the same non-empty table is not matched
                // again.
                skip_ptr = b_ptr + begin_pattern_length + 1;
            }
        }
        // Removes any remaining adjacent begin/end pair left in the buffer.
        String ignoreableTableElement = begin_pattern + end_pattern;
        while(true) {
            int b_ptr = sb.indexOf(ignoreableTableElement);
            if(b_ptr < 0) break;
            sb.delete(b_ptr, b_ptr + ignoreableTableElement.length());
        }
    }
    

    /**
     * Displayitemgroup要素のフラグメント生成メソッド
     * @param ditemg  displayitem要素定義
     * @param sb      出力バッファ
     * @param pmodel  model要素定義
     * @param attrMap 属性保持MAP（gBegin/EndTableに渡す）
     * @return hidden判定用の式のリスト
     */
    protected List<String> gBody_Displayitemgroup(Displayitemgroup ditemg, IDisplayitemgroupChoice parent, StringBuilder sb, Model pmodel, Map<String, Object> attrMap) {
        // Delegates with zeroed counters, false flags and a null final argument.
        return gBody_Displayitemgroup(ditemg, parent, sb, pmodel, attrMap,
                0, 0,false, false, null);
    }
}
