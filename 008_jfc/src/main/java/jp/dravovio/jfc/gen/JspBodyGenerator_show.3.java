package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;


/**
 * Generates the JSP body markup for a display model by walking nested display item groups. Layout
 * depends heavily on whether this generator is a JspBodyGenerator_condition or a
 * JspBodyGenerator_update.
 */
public class JspBodyGenerator_show extends JspBodyGenerator {


    private boolean debug = false;
    protected boolean useFieldSetFlagInModel;

    protected boolean isJspGenCondition = false;

    private boolean _displayHiddenLayoutAsEmptyFrame;

    protected static int numOfTitlePane;

    /**
     * Renders one group into sb_org and returns the hidden-item strings collected from its items.
     * attrMap works in both directions. The parent passes layout state in through "#" keys. This
     * call reports back through "&outputCloseTd1", "&outputCloseTd3", "#p_TrFlag7",
     * "#hasOutputFieldboxDivElement" and "labelClass". When tplman is set, structural tags are
     * left out and only label and link fragments go to the template manager, but the flags still
     * follow the same path.
     */
    protected List<String> gBody_Displayitemgroup(Displayitemgroup ditemg , IDisplayitemgroupChoice parent , StringBuilder sb_org , Model pmodel , Map<String,Object> attrMap,
        int nestlevel,int callCount , boolean isPreviousTatenarabi,boolean isPreviousYokonarabi,Boolean useCompositeInnerTable )  {
        StringBuilder sb = new StringBuilder();
        List<String> hiddenList = new ArrayList<String>();

        if ( debug ) {
            sb.append("<!-- ditemg (nestlevel:" + nestlevel +
                ",tate=" + isPreviousTatenarabi +
                ",yoko=" + isPreviousYokonarabi + ",inner=" + useCompositeInnerTable + ",attrMap=" + attrMap  + ") -->");
        }

        // A map created here is not visible to the caller, so flags written back into it are lost.
        if ( attrMap == null ) {
            attrMap = new LinkedHashMap<String,Object>();
        }

        String label = ditemg.getLabel();

        // Empty labels become null, so later checks only test for null or whitespace.
        if ( label == null || label.length() == 0 ) {
            label = null;
        }

        boolean hasInnerTableFlag = ditemg.getInnerTable();
        boolean useTableFlag = ditemg.getUseTable();
        boolean isLineFeedFlag = false;

        String separate = ditemg.getSeparate();
        List<String> sepWidthList = null;

        // "0" means children are stacked vertically (line feed). Any other non-empty value is a
        // width list split on commas or spaces, for example "30%, 70%" gives ["30%","70%"]. null
        // and an empty string give neither.
        if ( separate != null && "0".equals(separate) ) {
            isLineFeedFlag = true;
        } else if( separate != null && separate.length() > 0 ) {
            sepWidthList = new ArrayList<String>();

            StringTokenizer st = new StringTokenizer(separate,", ");

            while ( st.hasMoreTokens() ) {

                sepWidthList.add(st.nextToken());
            }
        }

        IDisplayitemgroupChoice idgc[] = ditemg.getContent();

        // An empty group writes nothing to sb_org and returns an empty list.
        if ( idgc == null || idgc.length == 0 ) {
            return hiddenList;
        }
        
        boolean isAllHiddenItemFlag = AppSchemaUtil.isAllHiddenItem(ditemg);

        // A group whose items are all hidden produces no markup. Children are rendered into
        // throwaway builders only to collect their hidden strings.
        if ( isAllHiddenItemFlag ) {
            
            int _callCount = 0;
            
            for ( int i = 0; i < idgc.length; i++ ) {
                if ( idgc[i] instanceof Displayitemgroup ) {
                    Displayitemgroup _ditemg = (Displayitemgroup)idgc[i];
                
                    StringBuilder dummy_sb0 = new StringBuilder();
                    Map<String,Object> dummy_attrMap2 = createAttrMap(_ditemg, attrMap);
                    List<String> hiddenList0 = gBody_Displayitemgroup(_ditemg,ditemg, dummy_sb0,pmodel,dummy_attrMap2,nestlevel+1, _callCount++,false,false,useCompositeInnerTable);
                    if ( hiddenList0.size() > 0 ) {
                        hiddenList.addAll(hiddenList0);
                    }
                } else if ( idgc[i] instanceof Displayitem ) {
                    Displayitem ditem = (Displayitem)idgc[i];
                    
                    Map<String,Object> dummy_attrMap2 = createAttrMap(ditem, attrMap);
                    StringBuilder dummy_sb0 = new StringBuilder();
                    hiddenList.addAll(gBody_Displayitem(ditem, dummy_sb0, pmodel, dummy_attrMap2 , true));
                }
            }
            
            return hiddenList;
        }

        // A multiple display model that mixes items and groups at top level forces vertical layout
        // on any group with more than one child.
        if (!isLineFeedFlag && idgc.length > 1 && displaymodel != null && displaymodel.getMultiple()) {
            boolean hasDisplayitemFlag = false;
            boolean hasDisplayitemgroupFlag = false;

            IDisplaymodelChoice _idmc[] = displaymodel.getContent();

            for ( int k = 0; k < _idmc.length; k++ ) {
                if ( _idmc[k] instanceof Displayitem ) {
                    hasDisplayitemFlag = true;
                } else if ( _idmc[k] instanceof Displayitemgroup ) {
                    hasDisplayitemgroupFlag = true;
                }
            }

            if (hasDisplayitemFlag && hasDisplayitemgroupFlag) {
                isLineFeedFlag = true;
            }
        }
        
        // The condition generator never uses vertical layout, whatever the rules above decided.
        if ( this instanceof JspBodyGenerator_condition ) {
            isLineFeedFlag = false;
        }
        
        int maxSepWidth = 0;

        // Widest separator among child groups, passed to child items as "#sepWidth". This count
        // splits on commas only, so "20%,80%" counts 2 but "20% 80%" counts 1. "0" counts 0.
        for ( int i = 0; i < idgc.length; i++ ) {
            if ( idgc[i] instanceof Displayitemgroup ) {
                Displayitemgroup _ditemg = (Displayitemgroup)idgc[i];
                String _sep = _ditemg.getSeparate();
                int count = 0;
                if ( _sep != null && !"0".equals(_sep) ) {
                    StringTokenizer st = new StringTokenizer(_sep,",");
                    while ( st.hasMoreTokens() ) {
                        st.nextToken();
                        count++;
                    }
                }
                maxSepWidth = Math.max(maxSepWidth,count);
            }
        }
        // ThFlag1
        boolean ThFlag1 = false;
        // tableT要素１
        boolean TdFlag1 = false;
        // <tr>混在要素フラグ（縦混在レイアウトのtr要素）
        boolean TrFlag2 = false;
        // <td>混在要素フラグ（縦混在レイアウトのtd要素、sep__が指定されている場合を除く）
        boolean TdFlag3 = false;
        boolean TdFlag3_1 = false;
        // <td>混在要素フラグ（縦混在レイアウトの基本td要素）
        boolean TdFlag3a = false;

        boolean TdFlag3inYokonarabi = false;
        boolean outputCloseTd3 = false;

        // <tr>指定されたセパレータ毎の要素フラグ（横混在レイアウトのtr要素）
        boolean TrFlag3 = false;
        boolean TrFlag3plus = false;
        // <td>指定されたセパレータ毎の要素フラグ、横混在レイアウトのtd要素
        boolean TdFlag4 = false;
        // <tr>指定されたセパレータ毎の要素フラグ（横混在レイアウトのtr要素)
        boolean TrFlag4 = false;
        // <td>混在要素フラグ（縦混在レイアウトのtd要素、インナーテーブルなど）
        boolean TdFlag7 = false;

        boolean TrFlag4s = false;

        // <tr>混在要素フラグ（縦混在レイアウトのtr要素、インナーテーブルなど）
        boolean TrFlag7 = false;
        Boolean p_TrFlag7 = null;
        // 以前のtdパターンフラグ
        boolean PreviousTrPatternFlag = false;
        boolean TdFlag9 = false;
        boolean isRestElementAllHidden = false;
        boolean useFieldSetFlagV2 = true;
        boolean isOutputFieldboxDivElement = false;
        boolean isOutputFieldboxTdElement = false;
        String td_cnt1 = null;
        boolean wakuTable = false;

        boolean needsTable4Tatenarabi = false;
        // Flags passed in by the parent's loop. A missing key means false.
        Boolean outputTableFlag = (Boolean)attrMap.get("#outputTable");
        if ( outputTableFlag != null ) {
            needsTable4Tatenarabi = outputTableFlag.booleanValue();
        }

        boolean needsTd4Yokonarabi = false;
        Boolean trFlag4Flag = (Boolean)attrMap.get("#TrFlag4");
        if ( trFlag4Flag != null ) {
            needsTd4Yokonarabi = trFlag4Flag.booleanValue();
        }

        boolean needsTd4Tatenarabi = false;
        Boolean trFlag3Flag = (Boolean)attrMap.get("#TrFlag3");
        if ( trFlag3Flag != null ) {
            needsTd4Tatenarabi = trFlag3Flag.booleanValue();
        }
        
        boolean hasDisplayitemgroupAsGrandchild_Parent = false;
        Boolean grandchildFlag = (Boolean)attrMap.get("#hasDisplayitemgroupAsGrandchild");
        if ( grandchildFlag != null ) {
            hasDisplayitemgroupAsGrandchild_Parent = grandchildFlag.booleanValue();
        }

        boolean hasDisplayitemgroupAsGrandchild = false;
        
        
        // The grandchild check looks only at the first child and the first grandchild of a
        // vertical fieldset.
        if ( "fieldset".equals(ditemg.getGroupLayout()) && "0".equals(ditemg.getSeparate()) ) {
            if ( ditemg.getContent() != null && ditemg.getContent(0) instanceof Displayitemgroup ) {
                Displayitemgroup ditemg_child = (Displayitemgroup)ditemg.getContent(0);
                if ( ditemg_child.getContent() != null && ditemg_child.getContent(0) instanceof Displayitemgroup ) {
                    hasDisplayitemgroupAsGrandchild = true;
                }
            }
        }
        
        boolean hasOutputFieldboxDivElement = false;
        Boolean outputFieldboxFlag = (Boolean)attrMap.get("#hasOutputFieldboxDivElement");
        if ( outputFieldboxFlag != null ) {
            hasOutputFieldboxDivElement = outputFieldboxFlag.booleanValue();
        }

        boolean processedTr7Begin = false;

        // && binds tighter than ||, so this reads as (tplman null, nested, parent asked for a
        // table, and the vertical-separator condition) or (nested, isContainerTatenarabi, separate
        // not "0"). It opens the "7" wrapper <td><table><tr>, which is closed near the end where
        // TrFlag7 is checked.
        if ( tplman == null && nestlevel > 0 && needsTable4Tatenarabi && ( !isPreviousTatenarabi || isPreviousTatenarabi && "0".equals(separate) )
            || nestlevel > 0 && isContainerTatenarabi(ditemg) && ! "0".equals(separate) ) {
            
            Boolean trFlag3plusFlag = (Boolean)attrMap.get("#TrFlag3plus");
            
            String paddingBottom = "0px";
            
            // Bottom padding becomes 1px only for a group that is not the first group child
            // (callCount > 0), that starts with a nested group, and whose parent has not opened a
            // "3plus" row.
            if ( trFlag3plusFlag == null || ! trFlag3plusFlag.booleanValue() ) {
                if ( callCount > 0 ) {
                    IDisplayitemgroupChoice _idgcs[] = ditemg.getContent();
                    if ( _idgcs != null && _idgcs.length > 0 
                     && _idgcs[0] instanceof Displayitemgroup ) {
                        paddingBottom = "1px";
                    }
                }
            }
            
            Boolean tdFlag3aFlag = (Boolean)attrMap.get("#TdFlag3a");
            
            // If the parent already opened a "3a" cell for this child, only the table is opened
            // here, so the child never nests a second <td> directly inside that cell.
            if ( tdFlag3aFlag == null || ! tdFlag3aFlag.booleanValue() ) {
                sb.append("<td");
                sb.append(" style=\"padding:0px 0px " + paddingBottom + " 0px;\"");
                if ( debug ) { sb.append(" 7"); }
                sb.append(">");
                TdFlag7 = true;
            }
            
            sb.append("<table");
            sb.append(gAttrTag("class", "display_inner_table"));
            sb.append(gAttrTag("style","height:0;"));
            if ( debug ) { sb.append(" 7"); }
            sb.append(">");
            sb.append("<tr");
            if ( debug ) { sb.append(" 7"); }
            sb.append(">");
            TrFlag7 = true;
            processedTr7Begin = true;
        }

        // A top-level group outside fieldset mode opens a bare cell. A matching </td> is written
        // at the end.
        if ( tplman == null && ! useFieldSetFlagInModel && nestlevel == 0 && ! isJspGenCondition && ! processedTr7Begin ) {
            sb.append("<td");
            if ( debug ) { sb.append(" 8"); }
            sb.append(">");
        }

        // useFieldSetFlagV2 turns off only when every child is a group whose label width has the
        // number "0". The loop stops at the first non-group child, or at a grandchild group with
        // separator "0", and then the count cannot reach idgc.length.
        if( ! isLineFeedFlag ) {
            int numOfDisplayitemgroup = 0;

            l1:
            for ( int i = 0; i < idgc.length && idgc[i] instanceof Displayitemgroup; i++ ) {
                Displayitemgroup c_ditemg = (Displayitemgroup)idgc[i];

                for ( IDisplayitemgroupChoice _c_ditemg : c_ditemg.getContent() ) {
                    if ( _c_ditemg instanceof Displayitemgroup ) {
                        Displayitemgroup cc_ditemg = (Displayitemgroup)_c_ditemg;

                        if ( "0".equals(cc_ditemg.getSeparate()) ) {
                            break l1;
                        }
                    }
                }

                String c_labelwidth = extractNumber(c_ditemg.getLabelwidth());
                if ("0".equals(c_labelwidth) ) {
                    numOfDisplayitemgroup++;
                }
            }

            if ( numOfDisplayitemgroup == idgc.length ) {
                useFieldSetFlagV2 = false;
            }
        }
        
        boolean useColumnLayout = isColumnLayout(ditemg);

        // A value from the parent takes precedence. Only vertical groups compute their own value,
        // and everything else defaults to false.
        if ( useCompositeInnerTable == null && "0".equals(separate) ) {
            useCompositeInnerTable = getUseCompositeInnerTable(ditemg);
        }
        
        if ( useCompositeInnerTable == null ) {
            useCompositeInnerTable = false;
        }
        
        // A field set is used for "fieldset" layout, or for a labelled group with a separator.
        // _displayHiddenLayoutAsEmptyFrame forces it.
        boolean isNeedFieldSet = ( ditemg != null )  ? "fieldset".equals(ditemg.getGroupLayout()) 
                               || (ditemg.getLabel() != null && StringUtils.isNotBlank(ditemg.getSeparate())) : false;
        if ( ! isNeedFieldSet ) {
            if ( _displayHiddenLayoutAsEmptyFrame ) {
                isNeedFieldSet = true;
            }        
        }
        
        // fieldbox
        if ( ! "table".equals(ditemg.getGroupLayout()) && useFieldSetFlagInModel
            && ( nestlevel == 0 || useColumnLayout || "fieldset".equals(ditemg.getGroupLayout()) ) ) {
            // The field box is written only for groups without an id, and only when no ancestor
            // has already written one.
            if ( useFieldSetFlagV2 && ! useHeaderAppendButton()
                && ( nestlevel == 0 || ( nestlevel > 0 && "fieldset".equals(ditemg.getGroupLayout()) ) )
                && StringUtils.isBlank(ditemg.getId()) && ! hasOutputFieldboxDivElement && isNeedFieldSet ) {

                if ( tplman == null && ! "titlePane".equals(ditemg.getGroupLayout()) ) {
                    if ( nestlevel > 0 && "fieldset".equals(ditemg.getGroupLayout()) ) {
                        sb.append("<td class=\"display_field_inner\"");
                        if ( debug ) { sb.append(" usefieldset"); }
                        sb.append(">");

                        isOutputFieldboxTdElement = true;
                    }

                    sb.append("<div class=\"");
                    if ( nestlevel > 0 && "fieldset".equals(ditemg.getGroupLayout()) ) {
                        sb.append("field_box_inner");
                    } else {
                        sb.append("field_box");
                    }
                    sb.append("\">");
                    isOutputFieldboxDivElement = true;
                }

                if ( label != null && ! StringUtil.isWhitespace(label) ) {
                    String rkey = createResourceKey(label);
                    JFCAppResourceGenerator.put(rkey,label);

                    if ( tplman == null ) {
                        if ( "titlePane".equals(ditemg.getGroupLayout()) ) {
                            // numOfTitlePane is static, so the numbering continues across
                            // instances and calls. Each labelled titlePane gets its own id suffix.
                            numOfTitlePane++;

                            StringBuilder id = new StringBuilder();
                            id.append("jfc").append(StringUtils.capitalize(action.getType())).append(SourceGenerator.capFirst(action.getIdref()));
                            id.append("TitlePane_").append(numOfTitlePane);

                            if ( action.getWizard() ) {
                                String _oname = displaymodel.getOutputfilename();
                                if ( _oname != null ) {
                                    // A wizard adds "w" and the output file name after its last
                                    // "P". "showP2" gives "w2". A name with no text after the "P",
                                    // or with "P" only at index 0, gives just "w".
                                    int _ptr = _oname.lastIndexOf("P");
                                    String _rest = (( _ptr > 0) && _oname.length() > (_ptr + 1)) ? _oname.substring(_ptr+1) : "";
                                    id.append("w").append(_rest);
                                }
                            }

                            // The title value is single-quoted inside data-dojo-props. The message
                            // tag goes between this and the closing props written below.
                            sb.append("<div id=\"" + id.toString() + "\" data-dojo-type=\"wagby/TitlePane\" data-dojo-props=\"title: '" );
                        } else {
                            sb.append("<h4 class=\"field_box_label\">");
                        }
                    }

                    StringBuilder sb0 = new StringBuilder();
                    sb0.append("<fmt:message key=\"");
                    sb0.append(rkey);
                    sb0.append("\"/>");

                    // Without tplman the label goes inline. Otherwise it is stored under rkey +
                    // ".label" and left out of sb.
                    if ( tplman == null ) {
                        insertWagbyBlockTag(rkey + ".label",sb0 , true);
                        sb.append(sb0.toString());
                    } else {
                        insertWagbyCommentInTemplate(sb0);
                        tplman.addContent(rkey + ".label",sb0.toString());
                    }

                    if ( tplman == null ) {
                        if ( "titlePane".equals(ditemg.getGroupLayout()) ) {
                            // open follows the inverse of getFolded(). The titlePane div is closed
                            // after the inner table only when the group is not a container group.
                            sb.append("', open: " + ! ditemg.getFolded() + ", persist: true\">");
                        } else {
                            sb.append("</h4>");
                        }

                        if ( this instanceof JspBodyGenerator_update ) {
                            sb.append(gGroupFButtons(ditemg));
                        }
                    }
                }
            }
        } else {

            // A top-level label outside the condition generator gets its own table ("wakuTable"),
            // which is closed at the very end.
            if ( ! hasOutputFieldboxDivElement && label != null && ! StringUtil.isWhitespace(label) ) {

                if ( nestlevel == 0 && ! (this instanceof JspBodyGenerator_condition) ) {
                    if ( tplman == null ) {
                        sb.append("<table");
                        if ( "table".equals(ditemg.getGroupLayout()) ) {
                            sb.append(gAttrTag("class", "display_table_wide"));
                        } else if ( hasInnerTableFlag ) {
                            sb.append(gAttrTag("class", "display_inner_table"));
                        }
                        if ( debug ) { sb.append(" 1"); }
                        sb.append(">");

                        sb.append("<tr");
                        if ( debug ) { sb.append(" 1"); }
                        sb.append(">");
                    }

                    wakuTable = true;
                }

                if ( tplman == null ) {

                    sb.append("<th");

                    // The label class is not-null styling if any item in the group maps to a
                    // not-null model item. It is stored in attrMap, so later calls given the same
                    // map reuse it.
                    if ( ! attrMap.keySet().contains("labelClass") ) {
                        boolean isNotNullFlag = false;

                        List<Displayitem> __ditems = AppSchemaUtil.getDisplayitems(ditemg);

                        if ( __ditems != null ) {
                            for ( Displayitem __ditem : __ditems ) {
                                Modelitem __pitem = AppSchemaUtil.getModelitem(__ditem.getName(), pmodel);
                                isNotNullFlag = AppSchemaUtil.hasNotnull(__pitem,null);
                                if ( isNotNullFlag ) {
                                    break;
                                }
                            }
                        }

                        if ( isNotNullFlag ) {
                            attrMap.put("labelClass", "display_label_notnull");
                        } else {
                            attrMap.put("labelClass", "display_label");
                        }
                    }

                    String[] attrs = new String[] { "labelClass","nowrap"};
                    gExpandAttrMap(attrMap,attrs,sb);

                    String labelwidth = ditemg.getLabelwidth();

                    if ( labelwidth != null && labelwidth.length() > 0 ) {
                        sb.append(gAttrTag("width",labelwidth));
                    }

                    String labelheight_ = ditemg.getLabelheight();
                    if ( StringUtils.isNotEmpty(labelheight_) ) {
                        // Negative heights are dropped. Text that is not a number gives 0 and is
                        // kept as written, for example "-1" is dropped and "auto" stays.
                        int n = NumberUtils.toInt(labelheight_);
                        if ( n < 0 ) {
                            labelheight_ = null;
                        }
                    }

                    if ( labelheight_ != null ) {
                        sb.append(gAttrTag("height",labelheight_));
                    }

                    String labelAlign = ditemg.getThalign();
                    if ( StringUtils.isNotBlank(labelAlign) ) {
                        sb.append(gAttrTag("align",labelAlign));
                    }

                    String labelVAlign = ditemg.getThvalign();
                    if ( StringUtils.isNotBlank(labelVAlign) ) {
                        sb.append(gAttrTag("valign",labelVAlign));
                    }

                    sb.append(">");
                }

                ThFlag1 = true;
            }

            if ( label != null && ! StringUtil.isWhitespace(label) && ! hasOutputFieldboxDivElement ) {
                String rkey = createResourceKey(label);
                JFCAppResourceGenerator.put(rkey,label);

                StringBuilder sb0 = new StringBuilder();
                sb0.append("<fmt:message key=\"");
                sb0.append(rkey);
                sb0.append("\"/>");
                gStartElement_addText(sb0, ditemg , null );

                if ( tplman == null ) {
                    insertWagbyBlockTag(rkey + ".label",sb0 , true);
                    sb.append(sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(rkey + ".label",sb0.toString());
                }

            }

            if ( ThFlag1 ) {
                gDisplayitemgroupElement_addTips(sb,ditemg);
                if ( tplman == null ) {
                    sb.append("</th>");
                }
            }

            // valueClass goes into a copy so it does not leak into the map passed to child
            // elements.
            Map<String,Object> _attrMap = new LinkedHashMap<String,Object>( attrMap);
            
            if ( tplman == null ) {
                // Repeated rows alternate classes by index: even rows get display_field_inner and
                // odd rows display_field2_inner.
                if ( displaymodel != null && displaymodel.getMultiple() ) {
                    sb.append("<c:choose>");
                    sb.append("<c:when test=\"${__position.index % 2 == 0}\">");
                    sb.append("<c:set var=\"fvalueClass\" value=\"display_field_inner\"/>");
                    sb.append("</c:when>");
                    sb.append("<c:otherwise>");
                    sb.append("<c:set var=\"fvalueClass\" value=\"display_field2_inner\"/>");
                    sb.append("</c:otherwise>");
                    sb.append("</c:choose>");
                    _attrMap.put("valueClass","${fvalueClass}");
                } else {
                    _attrMap.put("valueClass", "display_field_inner");
                }
            }


            // This reaches the "1" cell step unless the group is top-level with a width list, or
            // uses a table and has no label or container cell.
            if ( ( nestlevel == 0 && sepWidthList == null) || ! useTableFlag ||
                 nestlevel > 0 || ThFlag1 || ( isContainerTatenarabi(ditemg) && TdFlag7 ) ) {

                // ---------------------------------------------
                //
                // labeltag要素なし、または<Th>要素が処理されたあとの<td>要素
                //
                String labelwidth = extractNumber(ditemg.getLabelwidth());

                int n_labelwidth = StringUtil.intValue(labelwidth);

                Boolean _previousTdFlag1 = (Boolean)attrMap.get("#TdFlag1");

                Boolean __TdFlag3_1 = (Boolean)attrMap.get("#TdFlag3_1");

                Boolean __TdFlag3a = (Boolean)attrMap.get("#TdFlag3a");

                // 1番目のラベルあり、grouplayout<td>要素
                if ( ( isContainerTatenarabi(ditemg) && TdFlag7 ) || nestlevel == 0
                     || ( ( useCompositeInnerTable && ditemg.getLabelwidth() == null && ! "0".equals(separate) ) ||
                        ( ( "0".equals(labelwidth) || n_labelwidth > 0 ) && "0".equals(separate)) )
                        && ( _previousTdFlag1 == null || ! _previousTdFlag1.booleanValue() || TdFlag7 )
                        && ( __TdFlag3_1 == null || ! __TdFlag3_1.booleanValue() || (__TdFlag3a == null || ! __TdFlag3a.booleanValue()) )
                        && ! hasOutputFieldboxDivElement ) {


                    // The finished tag is kept in td_cnt1, so the same cell can be reopened after
                    // a horizontal row split.
                    StringBuilder sb0 = new StringBuilder();
                    sb0.append("<td");

                    String[] attrs2 = new String[] { "valueClass","width"};
                    gExpandAttrMap(_attrMap,attrs2,sb0);
                    
                    if ( nestlevel > 0 && useCompositeInnerTable ) {
                        StringBuilder ssb = new StringBuilder();
                        
                        boolean outputStyle = false;

                        ssb.append(" style=\"");
                        
                        if ( StringUtils.isNotBlank(ditemg.getLabel()) ) {
                            ssb.append("padding-left:1px;");
                            outputStyle = true;
                        } else if ( ! isPreviousTatenarabi ) { 
                            ssb.append("padding-top:1px;");
                            outputStyle = true;
                        }
                        ssb.append("\"");

                        if ( outputStyle ) {
                            sb0.append(ssb);
                        }
                    }
                    
                    if ( debug ) { sb0.append(" 1"); }
                    sb0.append(">");
                    // 後から出力
                    td_cnt1 = sb0.toString();

                    if ( tplman == null ) {
                        sb.append(td_cnt1);
                    }
                    TdFlag1 = true;
                }
            } else {
                if ( debug ) {
                    sb.append("<!-- nestlevel:" + nestlevel + ", sepWidthList:" + sepWidthList + " -->");
                }
            }
        }

        // Opens the inner table ("2") for top-level or composite groups without an id, or for a
        // container group inside an open "1" cell. Its row and table are closed at the end while
        // TrFlag2 is set.
        if ( ( ( nestlevel == 0 || useCompositeInnerTable ) && StringUtils.isBlank(ditemg.getId()) )
         || (  isContainerTatenarabi(ditemg) && TdFlag1 ) )
        {
            if ( tplman == null ) {

                // When the parent opened a row but no cell reached here, a cell is opened first so
                // the table does not sit directly in a <tr>.
                if ( (  needsTd4Tatenarabi || needsTd4Yokonarabi ) && ! TdFlag1 && ! isOutputFieldboxTdElement ) {

                    sb.append("<td");
                    sb.append(gAttrTag("class","display_field_inner"));
                    if ( debug ) { sb.append(" previous tr pattern"); }
                    sb.append(">");

                    PreviousTrPatternFlag = true;
                }

                sb.append("<table");

                StringBuilder ssb = new StringBuilder();

                if ( nestlevel == 0 || TdFlag1 ) {
                    ssb.append("height:0;");
                }

                // The default class is display_inner_table2 with 1px border spacing. Deeper
                // nesting, "table" layout, or a separated group whose children are all items or
                // all groups use display_inner_table instead.
                if ( hasInnerTableFlag ) {
                    String _css_class = "display_inner_table2";

                    if ( nestlevel > 1 ) {
                        _css_class = "display_inner_table";
                    } else if ( "table".equals(ditemg.getGroupLayout()) ) {
                        _css_class = "display_inner_table";
                    } else if ( StringUtils.isNotEmpty(separate) && ! "0".equals(separate) ) {
                        if ( isAllDisplayitemElement(idgc) || isAllDisplayitemgroupElement(idgc) ) {
                            _css_class = "display_inner_table";
                        }
                    }

                    // #tableCssが補正された場合対応
                    String _tableCss = (String)attrMap.get("#tableCss");
                    if ( _tableCss != null && "display_inner_table2".equals(_tableCss) ) {
                        _css_class = "display_inner_table";
                    }

                    sb.append(gAttrTag("class",_css_class));

                    if ( "display_inner_table2".equals(_css_class) ) {
                        ssb.append("border-spacing:1px;");
                    }
                }
                if ( ssb.length() > 0 ) {
                    sb.append(gAttrTag("style",ssb.toString()));
                }

                if ( debug ) { sb.append(" 2"); }

                if ( debug ) { sb.append(" " + ditemg.getGroupLayout() + " " + hasInnerTableFlag); }

                sb.append(">");
                sb.append("<tr");
                if ( debug ) { sb.append(" 2"); }
                sb.append(">");
            }

            TrFlag2 = true;
        }

        // This is an integer percentage per child. For example 3 children give 33 and 7 give 14,
        // so the total can fall short of 100. The guard avoids dividing by zero.
        int width = 100/(idgc.length > 0 ? idgc.length : 1 );

        if ( isLineFeedFlag ) {
            if ( TrFlag2 ) {
                if ( tplman == null ) {
                    // 直前に出力した<td><table><tr>を取り除く
                    boolean skipRemoveTableElementProcess = false;

                    // Removes the trailing "<td ...><table ...><tr..." that the inner-table step
                    // just opened, because vertical layout opens its own cell and table. The check
                    // walks back one tag at a time and needs "<table " and "<td " with a trailing
                    // space, so only tags that carry attributes match. The search is skipped when
                    // the output starts with the "7" wrapper cell.
                    String tmp = sb.toString();
                    if ( tmp.startsWith("<td ") ) {
                        int sptr = tmp.indexOf("style=");
                        if ( sptr > 0 && tmp.substring(sptr).startsWith("style=\"padding:0px 0px") ) {
                            skipRemoveTableElementProcess = true;
                        }
                    }

                    if ( ! skipRemoveTableElementProcess ) {
                        int ptr = tmp.lastIndexOf("<");
                        if ( ptr > 0 && tmp.length() >= (ptr + 3) && tmp.substring( ptr,ptr + 3 ).equals("<tr") ) {
                            String tmp2 = tmp.substring(0,ptr);

                            int ptr2 = tmp2.lastIndexOf("<");
                            if ( ptr2 > 0 && tmp2.length() >= (ptr2 + 7) && tmp2.substring(ptr2,ptr2 + 7).equals("<table ") ) {
                                String tmp3 = tmp2.substring(0,ptr2);

                                int ptr3 = tmp3.lastIndexOf("<");
                                if ( ptr3 >= 0 && tmp3.length() >= (ptr3 + 4) && tmp3.substring(ptr3,ptr3 + 4).equals("<td ") ) {
                                    String tmp4 = tmp3.substring(0,ptr3);

                                    StringBuilder _sb = new StringBuilder(tmp4);
                                    sb = _sb;

                                    // Clearing these flags keeps the matching closing tags at the
                                    // end from being written for the tags that were just removed.
                                    TrFlag2 = false;
                                    TdFlag1 = false;
                                    PreviousTrPatternFlag = false;
                                }
                            }
                        }
                    }
                }

                Boolean __TdFlag3_1 = (Boolean)attrMap.get("#TdFlag3_1");
                Boolean __TdFlag3a = (Boolean)attrMap.get("#TdFlag3a");

                boolean _f1 = false;
                // The "3_1" cell is opened unless the parent already opened one. Inside a "7"
                // wrapper it is also opened when the parent has no "3a" cell open.
                if ( __TdFlag3_1 == null || ! __TdFlag3_1 || ( TrFlag7 && ( __TdFlag3a == null || ! __TdFlag3a  ) ) ) {
                    _f1 = true;
                } else {
                    _f1 = false;
                }

                if ( tplman == null && ! hasDisplayitemgroupAsGrandchild && _f1 ) {
                    String tdstyle = null;

                    // Right after a label <th>, when the group holds only items, the cell gets 2px
                    // left padding.
                    if ( sb.toString().endsWith("</th>") ) {
                        int countDisplayitem  = countDisplayitemInDisplayitemgroup(idgc);

                        if ( countDisplayitem >= idgc.length ) {
                            tdstyle = "padding-left:2px;";
                        }
                    }

                    sb.append("<td");
                    sb.append(gAttrTag("class","display_field_inner"));

                    if ( tdstyle != null ) {
                        sb.append(" style=\"" + tdstyle + "\"");
                    }

                    if ( debug ) { sb.append(" 3-1"); }
                    sb.append(">");
                    TdFlag3_1 = true;
                }

                TdFlag3 = true;
            }

            if ( idgc.length > 0  ) {
                if ( tplman == null ) {

                    if ( ( isPreviousYokonarabi && StringUtils.isNotBlank(ditemg.getLabelwidth())
                         && ! "0".equals(extractNumber(ditemg.getLabelwidth()))
                        ) ||
                        StringUtils.isBlank(ditemg.getLabelwidth())) {

                        // A padding-top "9" cell is opened only if no cell, heading close or
                        // field_box_inner div is already the last thing written. 29 is the length
                        // of <div class="field_box_inner">.
                        boolean skipFlag = false;

                        String tmp = sb.toString();

                        int ptr = tmp.lastIndexOf("<");
                        if ( ptr >= 0 && tmp.length() >= ( ptr + 4 ) && ( tmp.substring(ptr,ptr + 4).equals("<td ")
                            || tmp.substring(ptr,ptr + 3).equals("</h")
                            )
                            ) {
                            skipFlag = true;
                        } else if ( ptr >= 0 && tmp.length() >= ( ptr + 29 ) && ( tmp.substring(ptr,ptr + 29).equals("<div class=\"field_box_inner\">") )) {
                            skipFlag = true;
                        }

                        if ( ! skipFlag && ! hasDisplayitemgroupAsGrandchild_Parent ) {
                            sb.append("<td");
                            sb.append(" class=\"display_field_inner\" style=\"padding-top:1px;\"");
                            if ( debug ) { sb.append(" 9"); }
                            sb.append(">");
                            TdFlag9 = true;
                            TdFlag3inYokonarabi = true;
                        }
                    }

                    sb.append("<table");

                    if ( "table".equals(ditemg.getGroupLayout()) ) {
                        sb.append(gAttrTag("class","display_inner_table"));
                    } else {
                        // The placeholder class is a marker. The row-split step later replaces it
                        // with the chosen class, or removes the table if it stayed empty.
                        sb.append(gAttrTag("class","!display_inner_table!"));
                    }
                    
                    if ( "table".equals(ditemg.getGroupLayout()) ) {
                        sb.append(gAttrTag("style","height:0;"));
                    } else {
                        sb.append(gAttrTag("style","height:0;margin-left:1px;"));
                    }
                    
                    if ( debug ) { sb.append(" 3"); }
                    sb.append(">");
                    sb.append("<tr");
                    if ( debug ) { sb.append(" 3 tatenarabi"); }
                    sb.append(">");
                }
                TrFlag3 = true;
            }
        } else {
            // A single non-group child under a nested row with a label gets its own "3-2" cell.
            if ( idgc.length == 1 && ( sepWidthList == null || ! useTableFlag ) && TrFlag2 && idgc.length > 0 &&
                nestlevel > 0 && ! ( idgc[0] instanceof Displayitemgroup ) ) {
                // vertical layout with labeltag
                if ( tplman == null ) {

                    sb.append("<td");
                    sb.append(gAttrTag("class","display_field_inner"));
                    if ( debug ) { sb.append(" 3-2"); }
                    sb.append(">");
                }

                TdFlag3 = true;
            }
        }

        // Horizontal layout needs both a width list and getUseTable().
        boolean yokonarabi = ( sepWidthList != null ) && useTableFlag;
        boolean firstTable4 = false;
        int sepWidthCount  = 0;

        int _callCount = 0;
        String tableCss = null;
        
        for ( int i = 0; i < idgc.length; i++ ) {
            boolean skipTrFlag = false;

            boolean isOutputDisplayitem = false;
            boolean isOutputDisplayitemGroup = false;
            boolean isOutputOtherElement = false;
            boolean isColumnLayoutElement = false;

            if ( idgc[i] instanceof Displayitem ) {
                Displayitem _ditem = (Displayitem)idgc[i];

                // Hidden items do not open horizontal cells. They are still rendered below so that
                // their hidden values are collected.
                if ( AppSchemaUtil.isHiddenDisplayitem(_ditem) ) {
                    skipTrFlag = true;
                } else {
                    isOutputDisplayitem = true;
                }

                Model smodel = AppSchemaUtil.getStoreModel(pmodel);
                Modelitem _sitem = AppSchemaUtil.getModelitem(_ditem.getName(),smodel);

                AppSchemaUtil.getRelationTypeExceptRef(_sitem);
            }

            // In horizontal mode each visible child gets its own cell. Before every child except
            // the first, the previous cell's inner table and <td> are closed. Hidden items never
            // open or close a cell.
            if ( ! skipTrFlag && yokonarabi ) {
                if ( firstTable4 ) {
                    if ( TrFlag4 ) {

                        if ( useFieldSetFlagV2 && tplman == null ) {

                            if ( nestlevel == 0 || useCompositeInnerTable || isContainerTatenarabi(ditemg) ) {
                                sb.append("</tr");
                                if ( debug ) { sb.append(" 4 yokonarabi"); }
                                sb.append(">");
                                sb.append("</table");
                                if ( debug ) { sb.append(" 4"); }
                                sb.append(">");
                            }
                        }
                    }

                    if ( TdFlag4 ) {
                        if ( tplman == null ) {
                            sb.append("</td");
                            if ( debug ) { sb.append(" 4"); }
                            sb.append(">");
                        }
                    }
                }

                if ( firstTable4 || ( TrFlag2 && ! TdFlag3 ) || TrFlag3 || ( nestlevel > 0 && ! TdFlag3 ) ) {

                    if ( tplman == null ) {

                        Boolean _previousTdFlag1 = (Boolean)attrMap.get("#TdFlag1");
                        Boolean _previousTdFlag3_1 = (Boolean)attrMap.get("#TdFlag3_1");
                        Boolean _outputTable = (Boolean)attrMap.get("#outputTable");

                        // A "4s" table wraps the cells when the parent left a "1" or "3_1" cell
                        // open and this call opened no row of its own. Otherwise the <td> would
                        // sit directly in the parent's cell.
                        if ( ( ( _previousTdFlag1 != null && _previousTdFlag1 && i == 0 )  || ( TdFlag1 && i == 0 ) ||
                               ( _previousTdFlag3_1 != null && _previousTdFlag3_1 && ! _outputTable ) ) &&
                            nestlevel > 0 && ! TrFlag2 && ! TrFlag3 ) {

                            sb.append("<table");
                            sb.append(gAttrTag("class","display_inner_table"));
                            if ( debug ) { sb.append(" 4s"); }
                            sb.append(">");
                            sb.append("<tr>");

                            TrFlag4s = true;
                        }

                        sb.append("<td");
                        sb.append(gAttrTag("class","display_field_inner"));

                        // Widths are used in the order visible children appear. With "30%,70%" and
                        // three visible children, the third cell gets no width attribute.
                        if ( sepWidthCount  < sepWidthList.size() ) {
                            sb.append(gAttrTag("width",(String)sepWidthList.get(sepWidthCount)));
                        }

                        StringBuilder ssb = new StringBuilder();

                        boolean useColumnLayoutInChildElement = isColumnLayoutInChildElement(ditemg);

                        if ( useColumnLayoutInChildElement || sepWidthList.size() > 0  ) {
                            ssb.append("padding-right:2px;");
                            ssb.append("height:100%");
                        }

                        boolean hasLabelInParent = false;

                        if ( parent instanceof Displayitemgroup && nestlevel > 1 ) {
                            Displayitemgroup _p_ditemg = (Displayitemgroup)parent;
                            if ( StringUtils.isNotBlank(_p_ditemg.getLabel()) ) {
                                hasLabelInParent = true;
                            }
                        }

                        if ( ( TrFlag2 && hasLabelInParent ) || TrFlag4s ) {
                            ssb.append("padding-left:1px;");
                        }

                        if ( ssb.length() > 0 ) {
                            sb.append(gAttrTag("style",ssb.toString()));
                        }

                        if ( debug ) { sb.append(" 4"); }
                        sb.append(">");
                    }

                    sepWidthCount++;
                    TdFlag4 = true;
                }

                // With useFieldSetFlagV2, each cell holds an inner table. Without it, each child
                // gets its own field_box div and heading instead, using the child group's label
                // or, for other children, this group's label.
                if ( useFieldSetFlagV2 ) {
                    if ( nestlevel == 0 || useCompositeInnerTable || ( isContainerTatenarabi(ditemg) && TdFlag4 ) )  {
                        if ( tplman == null ) {
                            sb.append("<table");
                            sb.append(gAttrTag("class","display_inner_table"));

                            if ( sepWidthList == null ) {
                                sb.append(gAttrTag("style","height:0;"));
                            }

                            if ( debug ) { sb.append(" 4"); }
                            sb.append(">");
                            sb.append("<tr");
                            if ( debug ) { sb.append(" 4 yokonarabi"); }
                            sb.append(">");
                        }

                        TrFlag4 = true;
                    }
                } else {
                    String _label = null;
                    if ( idgc[i] instanceof Displayitemgroup ) {
                        Displayitemgroup _ditemg = (Displayitemgroup)idgc[i];
                        _label = _ditemg.getLabel();
                    } else {
                        _label = ditemg.getLabel();
                    }

                    if ( tplman == null ) {
                        sb.append("<div class=\"field_box\">");
                    }

                    if ( _label != null && ! StringUtil.isWhitespace(_label) ) {
                        String rkey = createResourceKey(_label);
                        JFCAppResourceGenerator.put(rkey,_label);

                        if ( tplman == null ) {
                            sb.append("<h4 class=\"field_box_label\">");
                        }

                        StringBuilder sb0 = new StringBuilder();
                        sb0.append("<fmt:message key=\"");
                        sb0.append(rkey);
                        sb0.append("\"/>");

                        if ( tplman == null ) {
                            insertWagbyBlockTag(rkey + ".label",sb0);
                            sb.append(sb0.toString());
                        } else {
                            insertWagbyCommentInTemplate(sb0);
                            tplman.addContent(rkey + ".label",sb0.toString());
                        }

                        if ( tplman == null ) {
                            sb.append("</h4>");
                        }

                        // Recorded both in attrMap for the caller and in the local flag, so later
                        // children and the caller skip their own label and field box output.
                        attrMap.put("#hasOutputFieldboxDivElement" , Boolean.TRUE);
                        hasOutputFieldboxDivElement = true;
                    }
                }

                firstTable4 = true;
            }

            // In vertical mode each child that is not a group with a separator other than "0" gets
            // its own "3a" cell. Composite inner tables are excluded.
            if ( ! TdFlag4 ) {
                boolean outputTd = isLineFeedFlag & ! useCompositeInnerTable;

                String _sep = null;

                if ( idgc[i] instanceof Displayitemgroup ) {
                    Displayitemgroup __ditemg = (Displayitemgroup)idgc[i];
                    _sep = __ditemg.getSeparate();
                    if ( ! "0".equals(_sep) ) {
                        outputTd = false;
                    }
                }

                if ( outputTd ) {
                    if ( tplman == null ) {

                        // _sep is non-null here only for a child group with separator "0". When a
                        // "3_1" cell is already open, such a group is not given another cell.
                        if ( TdFlag3_1 && _sep != null  ) {
                            if ( debug ) {
                                sb.append("<!-- skip td 3a -->");
                            }
                        } else if ( ! hasDisplayitemgroupAsGrandchild ) {
                            sb.append("<td");
                            sb.append(gAttrTag("class","display_field_inner"));
                            sb.append(" style=\"vertical-align:top;\"");
                            if ( debug ) { sb.append(" 3a"); }
                            sb.append(">");
                            TdFlag3a = true;
                        }
                    }
                }
            }

            // A link that renders only whitespace is dropped. The template key falls back to the
            // forward name when the link has no name.
            if ( idgc[i] instanceof Link ) {
                Link _link = (Link)idgc[i];
                Map<String,Object> attrMap2 = createAttrMap(_link, attrMap);

                StringBuilder _sb = new StringBuilder();
                gForward(_sb, _link, pmodel,attrMap2);

                String _str = _sb.toString();

                if ( _str.length() > 0 && ! StringUtil.isWhitespace(_str) ) {
                    String _name = _link.getName();
                    if ( _name == null || _name.length() == 0 ) {
                        _name = _link.getForward();
                    }

                    if ( tplman == null ) {
                        insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link",_sb);
                        sb.append(_sb.toString());
                    } else {
                        insertWagbyCommentInTemplate(_sb);
                        tplman.addContent(getMatchTarget() + "." + _name + ".link" ,_sb.toString());
                    }
                }
                isOutputOtherElement = true;
            } else if ( idgc[i] instanceof Displayitemgroup ) {
                Displayitemgroup _ditemg = (Displayitemgroup)idgc[i];
                Map<String,Object> attrMap2 = createAttrMap(_ditemg, attrMap);

                // "#outputTable" tells the child whether to open its own wrapper table. Outside a
                // vertical row it is always false.
                if ( TrFlag3 ) {
                    boolean isAllDisplayitemElement = false;

                    if ( _ditemg.getContent() != null && _ditemg.getContent().length > 1
                        && ! "0".equals(_ditemg.getSeparate()) ) {
                        for ( IDisplayitemgroupChoice _ditemgc: _ditemg.getContent() ) {
                            if ( ! ( _ditemgc instanceof Displayitem ) ) {
                                isAllDisplayitemElement = false;
                                break;
                            }
                        }
                    }

                    if ( isAllDisplayitemElement  ) {
                        attrMap2.put("#outputTable", Boolean.FALSE);
                    } else {
                        attrMap2.put("#outputTable", Boolean.TRUE);
                    }
                } else {
                    attrMap2.put("#outputTable", Boolean.FALSE);
                }

                // These flags are a snapshot taken at call time. Each child group sees the state
                // left by the siblings before it.
                attrMap2.put("#useCompositeInnerTable", new Boolean(useCompositeInnerTable.booleanValue()));

                attrMap2.put("#TrFlag4", new Boolean(TrFlag4));
                attrMap2.put("#TrFlag3", new Boolean(TrFlag3));
                attrMap2.put("#TdFlag3_1", new Boolean(TdFlag3_1));
                attrMap2.put("#TdFlag3a", new Boolean(TdFlag3a));
                attrMap2.put("#TdFlag1", new Boolean(TdFlag1));

                attrMap2.put("#TrFlag3plus", new Boolean(TrFlag3plus));
                if ( tableCss != null ) {
                    attrMap2.put("#tableCss", tableCss);
                }
                
                attrMap2.put("#hasDisplayitemgroupAsGrandchild", new Boolean(hasDisplayitemgroupAsGrandchild));
                attrMap2.put("#hasOutputFieldboxDivElement", new Boolean(hasOutputFieldboxDivElement));

                StringBuilder sb0 = new StringBuilder();
                
                boolean needsHiddenCheck = false;

                boolean isTatenarabi = "0".equals(separate);
                
                Boolean _useCompositeInnerTable = getUseCompositeInnerTable(_ditemg);

                // The child renders into its own builder so its output can be wrapped or inspected
                // before it is appended. callCount counts group children only, so the first group
                // child gets 0.
                List<String> hiddenList0 = gBody_Displayitemgroup(_ditemg,ditemg, sb0,pmodel,attrMap2,nestlevel + 1, _callCount++,isTatenarabi,yokonarabi,_useCompositeInnerTable);

                // Keys starting with "&" are written by the child into attrMap2 to say which
                // closing tags it already wrote. With "&outputCloseTd1", if no tag follows the
                // child's last "</td", that cell counts as closed, and TdFlag3a is cleared so it
                // is not closed a second time.
                for ( String _key : attrMap2.keySet() ) {
                    if ( _key.startsWith("&") ) {
                        if ( "&outputCloseTd1".equals(_key) ) {
                            int ptr = sb0.lastIndexOf("</td");
                            String tmp = sb0.substring(ptr + "</td".length(),sb0.length());
                            int nptr = tmp.indexOf("<");
                            if ( nptr < 0 ) {
                                TdFlag3a = false;
                                if ( debug ) { sb0.append("<!-- TdFlag3a is set to false. -->"); }
                            }
                        }

                        if ( "&outputCloseTd3".equals(_key) ) {
                            outputCloseTd3 = true;
                        }
                    }
                }

                // A child that closed its own "7" wrapper reports it here. The value is used when
                // deciding whether to close the "3a" cell between rows.
                Boolean pTrFlag7Value = (Boolean)attrMap2.get("#p_TrFlag7");
                if ( pTrFlag7Value != null ) {
                    p_TrFlag7 = pTrFlag7Value.booleanValue();
                }

                isOutputDisplayitemGroup = true;

                if ( hiddenList0.size() > 0 ) {
                    hiddenList.addAll(hiddenList0);
                    
                    // When every item of the child group is hidden-type, the child's output is
                    // wrapped in a JSTL test made by joining the returned strings with " || ". For
                    // example ["a","b"] gives <c:if test="${a || b}">.
                    boolean allHiddenFilter = AppSchemaUtil.isAllHiddenType(_ditemg, pmodel);
                    
                    if ( allHiddenFilter ) {
                        sb.append("<c:if test=\"${");
                        
                        for ( int v = 0; v < hiddenList0.size(); v++ ) {
                            sb.append(hiddenList0.get(v));
                            if ( v < hiddenList0.size() - 1 ) {
                                sb.append(" || ");
                            }
                        }
                        
                        sb.append("}\">");
                        
                        needsHiddenCheck = true;
                        isOutputDisplayitemGroup = false;
                    }
                }
                
                sb.append(sb0.toString());
                
                if ( needsHiddenCheck ) {
                    sb.append("</c:if>");
                }
                
                isColumnLayoutElement = isColumnLayout(_ditemg);

            } else if ( idgc[i] instanceof Displayitem ) {
                Displayitem ditem = (Displayitem)idgc[i];
                Map<String,Object> attrMap2 = createAttrMap(ditem, attrMap);

                // 'autoalignment' spreads the width evenly. Otherwise any inherited width is
                // removed from the item's map.
                Boolean b =  (Boolean)attrMap2.get("autoalignment");
                if ( b != null && b.booleanValue() ) {
                    attrMap2.put("width",width + "%");
                } else {
                    attrMap2.remove("width");
                }

                if ( hasInnerTableFlag && ! "".equals(separate) ) {
                    attrMap2.put("#innerTable",Boolean.TRUE);
                } else {
                    attrMap2.put("#innerTable",Boolean.FALSE);
                }
                if ( useTableFlag ) {
                    attrMap2.put("#useTable",Boolean.TRUE);
                } else {
                    attrMap2.put("#useTable",Boolean.FALSE);
                }

                // Decides whether the item writes its own <td>. Order matters: with no open row or
                // cell here, no; inside an open "3a" cell, yes; with a row open but no cell of its
                // own, no; inside the "7" wrapper row without its cell, no; otherwise yes.
                if ( ! TdFlag3 && ! TdFlag3a && ! TrFlag3 && ! TdFlag4 && ! TrFlag4 && !TdFlag3a  ) {
                    attrMap2.put("#outputTd",Boolean.FALSE);
                } else if ( TdFlag3a ) {
                    attrMap2.put("#outputTd",Boolean.TRUE);
                } else if ( ( TrFlag3 && ! TdFlag4 ) || ( TrFlag4 && ! TdFlag3a ) ) {
                    attrMap2.put("#outputTd",Boolean.FALSE);
                } else if ( TrFlag7 && ! TdFlag7 ) {
                    attrMap2.put("#outputTd",Boolean.FALSE);
                } else {
                    attrMap2.put("#outputTd",Boolean.TRUE);
                }

                // The key is set to an explicit null so an inherited "#sepWidth" does not carry
                // over.
                if ( maxSepWidth > 0 ) {
                    attrMap2.put("#sepWidth",maxSepWidth);
                } else {
                    attrMap2.put("#sepWidth",null);
                }

                attrMap2.put("#nestlevel" , nestlevel);
                
                // A composite layout that started with the "7" wrapper cell and still holds a
                // marker table gets 2px bottom padding on its items.
                if ( useCompositeInnerTable ) {
                    String tmp = sb.toString();
                    
                    if ( tmp.startsWith("<td style=\"padding:0px 0px") && tmp.indexOf("!display_inner_table!") > 0 ) {
                        attrMap2.put("#addCss", "padding-bottom:2px;");
                    }
                }
                
                // In a labelled vertical group made only of items with a label width, every item
                // except the last gets 2px bottom padding.
                if ( ! attrMap2.containsKey("#addCss") ) {
                    if ( StringUtils.isNotEmpty(ditemg.getLabel())
                      && StringUtils.isNotEmpty(ditemg.getLabelwidth())
                      && "0".equals(ditemg.getSeparate())
                      && isAllDisplayitemElement(idgc) ) {
                        
                        if ( i < idgc.length - 1 ) {
                            attrMap2.put("#addCss", "padding-bottom:2px;");
                        }
                        
                    }
                }
                
                StringBuilder sb0 = new StringBuilder();
                hiddenList.addAll(gBody_Displayitem(ditem, sb0, pmodel, attrMap2, true));

                sb.append(sb0.toString());

            } else if ( idgc[i] instanceof Displaytext ) {
                Displaytext dtext = (Displaytext)idgc[i];
                // Texts positioned beforeLink or afterLink are not rendered here, but they still
                // count as output for the empty-table cut.
                if ( !"beforeLink".equals(dtext.getPosition()) &&
                     !"afterLink".equals(dtext.getPosition()) ) {
                    Map<String,Object> attrMap2 = createAttrMap(dtext, attrMap);

                    Boolean b =  (Boolean)attrMap2.get("autoalignment");
                    if ( b != null && b.booleanValue() ) {
                        attrMap2.put("width",width + "%");
                    } else {
                        // Texts pick their width by child index i, not by the visible-cell counter
                        // used for horizontal cells.
                        if ( sepWidthList != null && i < sepWidthList.size() )
                            attrMap2.put("width",(String)sepWidthList.get(i));
                        else
                            attrMap2.remove("width");
                    }

                    gBody_Displaytext(dtext, null, sb, attrMap2);
                }
                isOutputOtherElement = true;
            } else if ( idgc[i] instanceof Displayimage ) {
                Displayimage dimage = (Displayimage)idgc[i];
                Map<String,Object> attrMap2 = createAttrMap(dimage, attrMap);

                gBody_Displayimage(dimage, sb, attrMap2);

                isOutputOtherElement = true;
            }

            if ( i < (idgc.length - 1) ) {
                if ( TrFlag3 ) {
                // 縦連した場合

                    if ( tplman == null ) {
                        // Finds out whether every child after the current one is hidden. Items
                        // count as hidden only with type "hidden", groups only when all their
                        // items are hidden. Links, texts and images leave the flag unchanged. When
                        // isContainerTatenarabi and TrFlag4 are both true, the flag keeps its
                        // earlier value.
                        if ( ! isContainerTatenarabi(ditemg) || ! TrFlag4 ) {

                            boolean isFirstLoop = true;

                            for ( int j = i + 1; j < idgc.length; j++ ) {
                                if ( isFirstLoop ) {
                                    isRestElementAllHidden = true;
                                    isFirstLoop = false;
                                }
                                if ( idgc[j] instanceof Displayitem ) {
                                    Displayitem __ditem = (Displayitem)idgc[j];

                                    if ( ! "hidden".equals(__ditem.getType()) ) {
                                        isRestElementAllHidden = false;
                                        break;
                                    }
                                } else if ( idgc[j] instanceof Displayitemgroup ) {
                                    Displayitemgroup __ditemg = (Displayitemgroup)idgc[j];

                                    if ( ! AppSchemaUtil.isAllHiddenItem(__ditemg) ) {
                                        isRestElementAllHidden = false;
                                        break;
                                    }
                                }
                            }
                        }

                        // 何も出力されなかった場合、直前の<table以降を削除する
                        boolean processCut = false;
                        // When this child wrote nothing (for example a hidden item), everything
                        // from the last "<table" onward is dropped. The row and table closes that
                        // follow are then skipped, because their opening tags are gone.
                        if ( ! isOutputDisplayitem && ! isOutputDisplayitemGroup && ! isOutputOtherElement  ) {
                            String tmp = sb.toString();
                            int ptr = tmp.lastIndexOf("<table");
                            if ( ptr >= 0 ) {
                                String __part = tmp.substring(ptr);
                                // A group wrapped in <c:if> still counts as "not output". Checking
                                // for "c:" keeps that conditional markup from being cut away
                                // together with the empty table.
                                if ( __part.indexOf("c:") < 0 ) {
                                    sb.delete(ptr,sb.length());
                                    processCut = true;
                                }
                            }
                        }

                        if ( ! processCut ) {
                            if ( ( ! isRestElementAllHidden || p_TrFlag7 == null || p_TrFlag7 ) && TdFlag3a ) {
                                sb.append("</td");
                                if ( debug ) { sb.append(" 3a " + attrMap); }
                                sb.append(">");
                                TdFlag3a = false;
                            }

                            if ( ! isContainerTatenarabi(ditemg) || ! TrFlag4 ) {
                                sb.append("</tr");
                                if ( debug ) { sb.append(" 3 tatenarabi"); }
                                sb.append(">");
                            }

                            if ( ! isContainerTatenarabi(ditemg) || ! TrFlag4 ) {
                                sb.append("</table>");
                            }
                        }

                        // Each child boundary in vertical mode ends the row table and opens a new
                        // one ("3plus"). Its class depends on the current child and the next one.
                        // An item followed by a group with a separator gets display_inner_table2,
                        // and so does a group followed by an item. Item pairs depend on the
                        // parent's label width and separator.
                        if ( ! isContainerTatenarabi(ditemg) || ! TrFlag4 ) {

                            sb.append("<table");
                            
                            // tableCss is also passed to later child groups as "#tableCss". There
                            // a value of display_inner_table2 changes the child's inner table
                            // class to display_inner_table.
                            tableCss = "display_inner_table";
                            
                            if ( idgc[i] instanceof Displayitem ) {
                                if ( i + 1 <= idgc.length - 1 && idgc[i + 1] instanceof Displayitemgroup ) {
                                    Displayitemgroup __ditemg = (Displayitemgroup)idgc[i + 1];
                                    if ( StringUtils.isNotBlank(__ditemg.getSeparate()) ) {
                                        tableCss = "display_inner_table2";
                                    }
                                } else if ( i + 1 <= idgc.length - 1 && idgc[i + 1] instanceof Displayitem ) {
                                    if ( parent instanceof Displayitemgroup ) {
                                        Displayitemgroup d_parent = (Displayitemgroup)parent;

                                        if ( "0".equals(extractNumber(d_parent.getLabelwidth())) && "0".equals(d_parent.getSeparate()) ) {
                                            tableCss = "display_inner_table2";
                                        } else if ( ! "0".equals(extractNumber(d_parent.getLabelwidth())) ) {
                                            
                                            String tmp = sb.toString();
                                            
                                            if ( i == 0 && tmp.startsWith("<td style=\"padding:0px 0px") ) {
                                                tableCss = "display_inner_table";
                                            } else {
                                                if ( StringUtils.isNotEmpty(ditemg.getLabel())
                                                  && StringUtils.isNotEmpty(ditemg.getLabelwidth())
                                                  && "0".equals(ditemg.getSeparate())
                                                  && isAllDisplayitemElement(idgc) ) {
                                                    
                                                    tableCss = "display_inner_table";
                                                } else {
                                                    tableCss = "display_inner_table2";
                                                }
                                            }
                                        }
                                    } else if ( parent == null ) {
                                        tableCss = "display_inner_table2";
                                    }
                                }
                                
                            } else if( idgc[i] instanceof Displayitemgroup ) {
                                if ( i + 1 <= idgc.length - 1 && idgc[i + 1] instanceof Displayitem ) {
                                    tableCss = "display_inner_table2";
                                } else if( i + 1 <= idgc.length - 1 && idgc[i + 1] instanceof Displayitemgroup ) {
                                    Displayitemgroup __ditemg = (Displayitemgroup)idgc[i + 1];
                                    if ( StringUtils.isNotBlank(__ditemg.getSeparate()) ) {
                                        tableCss = "display_inner_table2";
                                    } else {
                                        Displayitemgroup __n_ditemg = (Displayitemgroup)idgc[i];
                                        if ( ! "0".equals(__n_ditemg.getSeparate()) && __ditemg.getLabelwidth() != null ) {
                                            tableCss = "display_inner_table2";
                                        } else if ( __ditemg.getLabelwidth() == null && ! "0".equals(__ditemg.getSeparate())) {
                                            if ( ! "0".equals(extractNumber(__n_ditemg.getLabelwidth())) ) {
                                                if ( ! "0".equals(__n_ditemg.getSeparate()) ) {
                                                    tableCss = "display_inner_table2";
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            sb.append(gAttrTag("class" , tableCss ));

                            String tmp = sb.toString();
                            
                            // Resolves the latest "!display_inner_table!" marker, which is written
                            // when a vertical row table is opened. If that table holds exactly
                            // "<tr></tr>", the whole table is cut from its "<table " start through
                            // its "</table>". Otherwise the marker is replaced by tableCss. The
                            // exact match only works when debug is off, because debug adds text
                            // inside the tags.
                            int ptr = tmp.lastIndexOf("!display_inner_table!");
                            if ( ptr > 0 ) {
                                boolean deleteEmptyTableDefs = false;

                                String tmp2 = tmp.substring(ptr);
                                int b_ptr = tmp2.indexOf(">");
                                int e_ptr = tmp2.indexOf("</table>");
                                if ( b_ptr > 0 && e_ptr > 0 && e_ptr > b_ptr ) {
                                    String tmp3 = tmp2.substring(b_ptr + 1,e_ptr);

                                    if ( tmp3.equals("<tr></tr>") ) {
                                        String tmp4 = tmp.substring(0,ptr);
                                        int t_ptr = tmp4.lastIndexOf("<table ");
                                        if ( t_ptr > 0 ) {
                                            String _t1 = tmp.substring(0,t_ptr);
                                            // e_ptr is relative to the marker position, so the end
                                            // of the removed table is at ptr + e_ptr + the length
                                            // of "</table>".
                                            String _t2 = tmp.substring(ptr + e_ptr + "</table>".length());

                                            StringBuilder _sb = new StringBuilder(_t1);
                                            _sb.append(_t2);
                                            sb = _sb;

                                            deleteEmptyTableDefs = true;
                                        }
                                    }
                                }

                                if ( ! deleteEmptyTableDefs ) {
                                    String _t1 = tmp.substring(0,ptr);
                                    String _t2 = tmp.substring(ptr + "!display_inner_table!".length());

                                    StringBuilder _sb = new StringBuilder(_t1);
                                    _sb.append(tableCss);
                                    _sb.append(_t2);

                                    sb = _sb;
                                }
                            }

                            StringBuilder ssb = new StringBuilder();
                            ssb.append("height:0;");

                            if ( ! ("table".equals(ditemg.getGroupLayout()) ) ) {
                                ssb.append("margin-left:1px;");
                            }

                            boolean nestFieldSetFlag = false;

                            // Two fieldsets in a row inside a vertical fieldset are spaced apart
                            // with a 12px top margin.
                            if ( "0".equals(ditemg.getSeparate()) && "fieldset".equals(ditemg.getGroupLayout()) && (i + 1 < idgc.length) && (idgc[i + 1] instanceof Displayitemgroup) ) {
                                Displayitemgroup n_ditemg = (Displayitemgroup)idgc[i + 1];
                                if ( "fieldset".equals(n_ditemg.getGroupLayout()) ) {
                                    nestFieldSetFlag = true;
                                }
                            }

                            // The top margin is added only when the next child is itself a
                            // fieldset.
                            if ( nestFieldSetFlag ) {
                                ssb.append("margin-top:12px;");
                            }

                            sb.append(gAttrTag("style",ssb.toString()));
                            if ( debug ) {  sb.append(" 3plus");  }
                            sb.append(">");

                            sb.append("<tr");
                            if ( debug ) { sb.append(" 3 tatenarabi plus"); }
                            sb.append(">");
                            TrFlag3plus = true;
                        }
                    }

                }

                // This is the horizontal split without per-cell tables. It closes the "2" row and
                // table and the "1" cell, removes any leftover empty row through
                // deleteInvalidContent, and then reopens the same "1" cell.
                if ( ! TrFlag4 && sepWidthList != null && useTableFlag && tplman == null ) {
                    if ( TrFlag2 && ! isColumnLayoutElement && ! hasOutputFieldboxDivElement ) {
                        sb.append("</tr");
                        if ( debug ) { sb.append(" 2"); }

                        sb.append(">");
                        sb.append("</table");
                        if ( debug ) { sb.append(" 2"); }
                        sb.append(">");
                    }

                    if ( TdFlag1  ) {
                        sb.append("</td");
                        if ( debug ) { sb.append(" 1"); }
                        sb.append(">");
                    }

                    String tmp = sb.toString();

                    //<tr></tr>を削除
                    if ( ! isValidContent( tmp ) ) {
                        sb = new StringBuilder(deleteInvalidContent(tmp));
                    }

                    if ( TdFlag1  ) {
                        // td_cnt1 holds the exact opening tag written earlier, so the reopened
                        // cell keeps the same class, width and style.
                        sb.append(td_cnt1);
                    }
                }

                // Starts a new display_inner_table2 row for the next segment, after the close step
                // above.
                if ( ! TrFlag4 && sepWidthList != null && useTableFlag && TrFlag2 ) {
                    if ( ! isColumnLayoutElement && ! hasOutputFieldboxDivElement && tplman == null ) {
                        sb.append("<table");
                        sb.append(gAttrTag("class","display_inner_table2"));
                        sb.append(" style=\"height:0;\"");
                        if ( debug ) { sb.append(" 2a"); }

                        sb.append(">");

                        sb.append("<tr");
                        if ( debug ) { sb.append(" 2a"); }
                        sb.append(">");
                    }
                }
            }
        }

        // Closing tags go innermost first ("4" table, "4" cell, "4s", vertical "3" row, "9" cell,
        // "3" cell, "2", field box, "1", outer label table, "7", "8"). Changing this order breaks
        // the nesting of the generated HTML.
        if ( tplman == null ) {
            if ( TrFlag4 ) {
                if ( nestlevel == 0 || useCompositeInnerTable ) {
                    sb.append("</tr");
                    if ( debug ) { sb.append(" 4 yokonarabi last"); }
                    sb.append(">");

                    sb.append("</table");
                    if ( debug ) { sb.append(" 4 last"); }
                    sb.append(">");
                }
            }

            if ( TdFlag4 ) {
                sb.append("</td");
                if ( debug ) { sb.append(" 4 last"); }
                sb.append(">");
            }

            if ( TrFlag4s ) {
                sb.append("</tr>");
                sb.append("</table");
                if ( debug ) { sb.append("4s last"); }
                sb.append(">");

            }

            if ( TrFlag3 ) {
                if ( TdFlag3a ) {
                    // A child reported closing a cell. If no "<td" appears between the last two
                    // "</td" tags, the last one duplicates a close, so it is deleted before the
                    // "3a" close below is appended. ptr3 is the offset of its ">" from ptr.
                    if ( outputCloseTd3 ) {
                        int ptr = sb.lastIndexOf("</td");
                        if ( ptr >= 0 ) {
                            String tmp = sb.substring(0,ptr);
                            int ptr2 = tmp.lastIndexOf("</td");
                            if ( ptr2 > 0 ) {
                                tmp = tmp.substring(ptr2 + "</td".length());

                                if ( tmp.indexOf("<td") < 0 ) {
                                    int ptr3 = sb.substring(ptr).indexOf(">");

                                    sb.delete(ptr,ptr + ptr3 + 1);
                                    TdFlag3 = true;
                                }
                            }
                        }
                    }

                    sb.append("</td");
                    if ( debug ) { sb.append(" 3a last"); }
                    sb.append(">");
                }

                sb.append("</tr");
                if ( debug ) { sb.append(" 3 tatenarabi last"); }
                sb.append(">");

                sb.append("</table");
                if ( debug ) { sb.append(" 3"); }
                sb.append(">");

                // If everything after the last row split was hidden, the final row table is
                // dropped from its "<table " start. The flag is reset so nothing later acts on it
                // again.
                if ( isRestElementAllHidden ) {
                    int ptr = sb.lastIndexOf("<table ");
                    if ( ptr > 0  ) {
                        sb = new StringBuilder(sb.substring(0,ptr));
                        isRestElementAllHidden = false;
                    }
                }

                if ( TdFlag3inYokonarabi && ! hasDisplayitemgroupAsGrandchild_Parent ) {
                    sb.append("</td");
                    if ( debug ) { sb.append(" 9"); }
                    sb.append(">");
                }
            }

            // When the "9" cell was opened, it was already closed above. Either way the parent is
            // told through "&outputCloseTd3" that a cell close was written.
            if ( TdFlag3 && ! hasDisplayitemgroupAsGrandchild ) {
                if ( ! TdFlag9 ) {
                    sb.append("</td");
                    if ( debug ) { sb.append(" 3 last,nestlevel=" + nestlevel); }
                    sb.append(">");
                }
                attrMap.put("&outputCloseTd3", Boolean.TRUE);
            }
        }

        if ( TrFlag2 ) {
            if ( tplman == null ) {

                sb.append("</tr");
                if ( debug ) { sb.append(" 2 last"); }
                sb.append(">");
            }

            if ( tplman == null ) {
                sb.append("</table");
                if ( debug ) { sb.append(" 2 last"); }
                sb.append(">");

                if ( "titlePane".equals(ditemg.getGroupLayout()) && ! isContainerTatenarabi(ditemg) ) {
                    sb.append("</div>");
                }

                if ( PreviousTrPatternFlag ) {
                    sb.append("</td");
                    if ( debug ) { sb.append(" previous tr pattern"); }
                    sb.append(">");
                }
            }
        }

        if ( tplman == null ) {
            if ( isOutputFieldboxDivElement && useFieldSetFlagInModel && ! useHeaderAppendButton() &&
                 ( nestlevel == 0 || ( nestlevel > 0 && ( useColumnLayout || "fieldset".equals(ditemg.getGroupLayout()) ) ) ) &&
                 StringUtils.isBlank(ditemg.getId())) {

                sb.append("</div>");

                if ( isOutputFieldboxTdElement ) {
                    sb.append("</td");
                    if ( debug ) { sb.append(" usefieldset"); }
                    sb.append(">");
                }
            }
        }


        if ( TdFlag1 ) {
            if ( tplman == null ) {
                sb.append("</td");
                if ( debug ) { sb.append(" 1 (2)"); }
                sb.append(">");
                // Tells the parent that this call closed its "1" cell. The parent then checks
                // whether anything follows it.
                attrMap.put("&outputCloseTd1", Boolean.TRUE);
            }
        }

        if ( tplman == null ) {
            
            if ( wakuTable ) {
                sb.append("</tr");
                if ( debug ) { sb.append(" 1"); }
                sb.append(">");

                sb.append("</table");
                if ( debug ) { sb.append(" 1"); }
                sb.append(">");
            }
            
        }

        boolean processedTr7End = false;

        if ( tplman == null &&
             ! TrFlag7 && nestlevel > 0 && needsTable4Tatenarabi && ( ! isPreviousTatenarabi || isPreviousTatenarabi && "0".equals(separate))) {
            sb.append("</tr");
            if ( debug ) { sb.append(" 7"); }
            sb.append(">");
            sb.append("</table");
            if ( debug ) { sb.append(" 7"); }
            sb.append(">");

            if ( TdFlag7 ) {
                sb.append("</td");
                if ( debug ) { sb.append(" 7"); }
                sb.append(">");
                TdFlag7 = false;
            }
            
            processedTr7End = true;
        }

        if ( tplman == null &&
             ! useFieldSetFlagInModel && nestlevel == 0 && ! useFieldSetFlagInModel && ! processedTr7End ) {
            sb.append("</td");
            if ( debug ) { sb.append(" 8"); }
            sb.append(">");
        }

        if ( debug ) {
            sb.append("<!-- ditemg, " + attrMap + " -->");
        }

        // Closes the "7" wrapper opened at the top and reports "#p_TrFlag7" to the parent.
        if ( tplman == null && TrFlag7 ) {
            sb.append("</tr");
            if ( debug ) { sb.append(" 7"); }
            sb.append(">");

            sb.append("</table");
            if ( debug ) { sb.append(" 7"); }
            sb.append(">");

            TrFlag7 = false;
            attrMap.put("#p_TrFlag7", Boolean.TRUE);

            if ( TdFlag7 ) {
                sb.append("</td");
                if ( debug ) { sb.append(" 7"); }
                sb.append(">");
                TdFlag7 = false;
            }
        }

        // The caller's builder is written only here, once. While the method runs, sb may be
        // swapped for new builders when trailing tags are trimmed, so the final text has to be
        // read from the local variable and not from a builder captured earlier.
        sb_org.append(sb.toString());

        return hiddenList;
    }


}
