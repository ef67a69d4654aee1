/*
 * Builds the body markup of a search-condition JSP page from a Displaycondition schema node. The
 * markup is either emitted inline or registered as named blocks, and every method branches on
 * tplman to choose: markup goes into a StringBuilder when it is null, and blocks go to the
 * template manager when it is set. gBody drives the work. It resolves button resource keys and the
 * optional download action, then renders condition rows into one buffer and download-only rows
 * into a second. It wraps both in a table, adds the search, reset and download buttons through
 * getSearchActionButtons, and finishes with the hidden list. The two Displaytext list fields are
 * shared state: gBody creates them around each group render, and the Displaytext override fills
 * them. Three flush methods later empty them and set them back to null.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displaydownloadfileext;
import jp.dravovio.jfc.gen.appschema.Displaydownloadoutputmode;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displayreport;
import jp.dravovio.jfc.gen.appschema.Displayreportlist;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.Download;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reuses the update-screen generator's item rendering for a search form. Its overrides switch off
 * what does not apply here: the action type is "condition", multiple items are off, no newid
 * message is shown, per-item hidden update output is empty, and the table title is empty.
 */
public class JspBodyGenerator_condition extends JspBodyGenerator_update {

    /**
     * Source of nearly every decision in this class. gBody and getSearchActionButtons call methods
     * on it without a null check, so it must be non-null before they run. The constructor,
     * getColumnCount, gResetOnlyHiddenParameter, isReportList and the id-suffix methods do
     * tolerate null.
     */
    protected Displaycondition displaycondition;
    
    /**
     * Plays four roles: the resource-key base and label id for the report list, the name and id of
     * its select or hidden input (the same text is also written as a literal there), and the form
     * field read by the report-list onClick code in getOnClickCode.
     */
    public final static String ReportListLabelid = "__jfc_report_list";

    /**
     * Resource-key base and label id for the output-mode select. The select name, its id, the
     * request attribute and the EL option tests spell "jfc_outputmode" as literals, so changing
     * this constant alone would split them apart.
     */
    public final static String OutputModeLabelid = "jfc_outputmode";
    
    /**
     * Radio-group name and id prefix for the file-extension choice; for "csv" the radio id becomes
     * "jfc_fileext_csv". The scriptlet and the EL checked test use the literal "jfc_fileext".
     */
    public final static String FileExtLabelid = "jfc_fileext";

    /**
     * Per-instance logger. It reports a download reference that is not an action, a text search
     * with no usable items, and unsupported report-list initial items.
     */
    protected Logger logger = LogManager.getLogger(JspBodyGenerator_condition.class.getName());

    /**
     * Passes null as the sixth superclass argument and keeps the condition in its own field. It
     * then records the highest columnForSearch among the top-level groups and items. Nested items,
     * texts, images and other kinds do not count. For example, top-level items at columns 1 and 3
     * give max_column 3, and a null condition leaves it at 1.
     */
    public JspBodyGenerator_condition(
            Project project, Action action, Presentation presentation,
            Model pmodel, String idref, Displaycondition displaycondition,
            boolean isOutputJSTL) 
    {
        super(project, action, presentation, pmodel, idref, null, isOutputJSTL);
        
        this.displaycondition = displaycondition;

        // After this call, each rendering path branches on tplman: it emits markup inline when
        // tplman is null and registers named blocks otherwise.
        setTemplateManager();

        // 検索条件の最大列数を求める
        if (displaycondition != null) {
            // The max_column initializer has already set it to 1 by this point, because field
            // initializers run after the super call returns. The scan can therefore only raise it.
            IDisplayconditionChoice[] idcc = displaycondition.getContent();
            for (IDisplayconditionChoice idc: idcc) {
                if (idc instanceof Displayitemgroup) {
                    Displayitemgroup ditemg = (Displayitemgroup) idc;
                    max_column = Math.max(max_column, ditemg.getColumnForSearch());
                } else if (idc instanceof Displayitem) {
                    Displayitem ditem = (Displayitem) idc;
                    max_column = Math.max(max_column, ditem.getColumnForSearch());
                }
            }
        }
    }

    @Override
    protected String getActionType() {
        // Tells the inherited generator code that this page is a search condition rather than an
        // update form.
        return "condition";
    }

    @Override
    protected String getMatchTarget() {
        // Prefix for every block key registered here; for example, the search button is keyed
        // "<idref>.searchbutton".
        return displaycondition.getIdref();
    }

    @Override
    public String getFilename() {
        // Strips one ".jsp" or ".html" extension from the configured output name and appends
        // "_template" when JSTL output is off. For example, "list.jsp" becomes "list", or
        // "list_template" when isOutputJSTL is false.
        String filename = getOutputFilename(displaycondition, project);
        if (filename.endsWith(".jsp")) {
            filename = filename.substring(0, filename.length() - ".jsp".length());
        } else if (filename.endsWith(".html")) {
            filename = filename.substring(0, filename.length() - ".html".length());
        }
        if (!isOutputJSTL) {
            filename += "_template";
        }
        return filename;
    }

    @Override
    protected void gTableTitle(StringBuilder sb) {
    }

    /**
     * Largest column index seen by the constructor. gBody uses it to split the condition into
     * side-by-side nested tables, and getColumnCount turns it into colspans.
     */
    private int max_column = 1;

    /**
     * Returns max_column with a floor of 2, and 2 when there is no condition. With three search
     * columns it returns 3. It sets the colspan of the button cell and the span of the output-mode
     * and file-extension value cells.
     */
    protected int getColumnCount() {
        if (displaycondition == null) {
            return 2;
        }
        return Math.max(max_column, 2);
    }

    /**
     * Main driver. It resolves the resource keys and the download action first. Rows are rendered
     * into sbc and sbext only when the condition's idref resolves to a Model. The table and
     * buttons are written only when there is content, a report list or a download action. Hidden
     * fields and the template result are appended last, and the download button id is adjusted
     * afterwards.
     */
    @Override
    protected void gBody(StringBuilder sb) {
        // In inline mode, a marker comment and the optional reset-only hidden input open the
        // output; template mode skips both.
        if (tplman == null) {
            sb.append(comment("gBody"));
        }

        if (tplman == null) {
            sb.append(gResetOnlyHiddenParameter(""));
        }

        gTemplate(sb);

        // This local shadows the inherited pmodel field. It is set only when the idref resolves to
        // a Model. When it stays null, no rows are rendered and isReportList returns false.
        Model pmodel = null;
        IRNode node = displaycondition.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            pmodel = (Model) node;
        }

        // A condition on an updatelist action is read-only. It uses the common button keys, gets
        // no download button and no send-form code, and item fields are made read-only without
        // clear buttons. It also gets no action buttons, no condition-setting include and no
        // hidden list.
        boolean isReadonlyCondition = action.getUpdatelist();

        boolean isReportList = isReportList(displaycondition, pmodel);

        // A custom label is registered under a key built from the condition's action plus ".run".
        // For example, the action "searchFoo" with label "Find" yields the key from
        // createResourceKey("searchFoo.run", "Find"). A blank label or a read-only condition falls
        // back to the common search key.
        String rkey_search = null;
        String searchbuttonlabel = displaycondition.getSearchbuttonlabel();
        if (searchbuttonlabel == null || searchbuttonlabel.length() == 0 || isReadonlyCondition) {
            rkey_search = "__jfc_common.search.run";
        } else {
            String rkey = createResourceKey(displaycondition.getAction() + ".run", searchbuttonlabel);
            JFCAppResourceGenerator.put(rkey, searchbuttonlabel);
            rkey_search = rkey;
        }

        // The reset key is only prepared when the reset button is enabled. resetbuttonlabel stays
        // null otherwise, and getSearchActionButtons uses that null to leave out the reset button.
        String rkey_reset = null;
        String resetbuttonlabel = null;
        if (displaycondition.getSearchListWindowResetButton()) {
            resetbuttonlabel = displaycondition.getResetbuttonlabel();
            if (resetbuttonlabel == null || resetbuttonlabel.length() == 0 || isReadonlyCondition) {
                rkey_reset = "__jfc_common.search.clearcondition";
            } else {
                String rkey = createResourceKey(
                        displaycondition.getAction() + ".clearcondition", resetbuttonlabel);
                JFCAppResourceGenerator.put(rkey, resetbuttonlabel);
                rkey_reset = rkey;
            }
        }

        // The download action is resolved only for an editable condition. A reference to any node
        // other than an Action is logged, and isCreateDownloadButton stays false, so no download
        // button or login wrappers are produced.
        IRNode downloadactionidref_irnode = displaycondition.getDownloadactionidrefAsIRNode();
        Action downloadaction = null;
        boolean isCreateDownloadButton = false;
        if (downloadactionidref_irnode != null && !isReadonlyCondition) {
                if (downloadactionidref_irnode instanceof Action) {
                    downloadaction = (Action) downloadactionidref_irnode;
                    isCreateDownloadButton = true;
                } else {
                    logger.error("[Internal Error] invalid displaycondition/@downloadactionidref value.");
                }
        }

        // Computed whether or not a download button exists; it is only used when
        // getSearchActionButtons emits one.
        String rkey_download = null;
        String downloadbuttonlabel = displaycondition.getDownloadbuttonlabel();
        if (downloadbuttonlabel == null || downloadbuttonlabel.length() == 0 || isReadonlyCondition) {
            rkey_download = "__jfc_common.search.download";
        } else {
            String rkey = createResourceKey(displaycondition.getAction() + ".download", downloadbuttonlabel);
            JFCAppResourceGenerator.put(rkey, downloadbuttonlabel);
            rkey_download = rkey;
        }

        // A blank event defaults to "Search", so the default submit targets 'action_Search'.
        String actionevent = displaycondition.getEvent();
        if (actionevent == null || actionevent.length() == 0) {
            actionevent = "Search";
        }

        if( !isReadonlyCondition)
        {
            // Stores onClick code that refers to the form through "this.textbox.form". Each later
            // getSearchActionButtons call replaces it with a "this.form" variant.
            setSendFormCode(getOnClickCode(action, isCreateDownloadButton, isReportList, actionevent, "this.textbox.form"));
        }

        // sbc collects the condition rows and sbext collects the download output-mode and
        // file-extension rows. sbext is appended after sbc, so those rows always follow every
        // condition row, and isUseConditionItem looks only at sbc.
        StringBuilder sbc = new StringBuilder();
        StringBuilder sbext = new StringBuilder();
        if (displaycondition != null && pmodel != null) {
            // Text-search mode renders one row per qualifying item and a single text-search button
            // row. Every other condition item in the presentation's panel groups is queued as a
            // hidden field.
            if(displaycondition.getTextsearch()) {
                // smodel supplies the id for the error message and the button block key. cmodel,
                // the model named by pmodel's idref, is where the must flag is looked up.
                Model smodel = AppSchemaUtil.getStoreModel(pmodel);
                Model cmodel = (Model) pmodel.getIdrefAsIRNode();

                Displayitem ditem = null;
                int countOfDisplayitem = 0;
                Set<String> textSearchDisplayitemNames = new HashSet<String>();

                IDisplayconditionChoice[] idcc = displaycondition.getContent();
                if (idcc != null) {
                    for (IDisplayconditionChoice idc: idcc) {
                        if (idc instanceof Displayitem) {
                            Displayitem o_ditem = (Displayitem)idc;
                            String o_name = o_ditem.getName();
                            // The special query item is rendered as it is: the schema object
                            // itself gets the resource label and a 30% label width.
                            if (o_name.equals("textsearchjshparam")) {
                                ditem = o_ditem;

                                ditem.setLabel(rman.getValue("jsp.textsearch.displayitem.label"));
                                ditem.setLabelwidth("30%");
                            }
                            else {
                                // A file-name item is matched by its base name;
                                // "photo_jshfilename" is checked and rendered as "photo".
                                String _dname = o_ditem.getName();
                                if (_dname.endsWith("_jshfilename")) {
                                    _dname = _dname.substring(0, _dname.length() - "_jshfilename".length());
                                }
                                Modelitem o_mitem = AppSchemaUtil.getModelitem(_dname, cmodel);
                                Modelitem o_pitem = AppSchemaUtil.getModelitem(_dname, pmodel);
                                // Modelitemがmustか、notnullの場合に限り全文検索対象
                                if (o_mitem.getMust() || AppSchemaUtil.hasNotnull(o_pitem, o_mitem)) {
                                    // Only a must or not-null item takes part. A separate
                                    // Displayitem is built from the original's document, using
                                    // clone if the parser cannot be configured, and that instance
                                    // is renamed to the base name. Any other item leaves ditem
                                    // null and is skipped.
                                    try {
                                        ditem = new Displayitem(o_ditem.makeDocument());
                                    } catch (ParserConfigurationException e) {
                                        ditem = (Displayitem) o_ditem.clone();
                                    }
                                    if (ditem != null)
                                        ditem.setName(_dname);
                                }
                            }

                            // Renders the chosen item as its own row and records its name for the
                            // hidden pass below. ditem is reset to null so the next iteration
                            // starts without a candidate.
                            if (ditem != null) {
                                if (isReadonlyCondition) {
                                    ditem.setReadonly(true);
                                    ditem.setClear(null);
                                    ditem.setClearbuttonlabel(null);
                                    ditem.setCleartips(null);
                                }

                                if (tplman == null) {
                                    sbc.append("<tr>");
                                }
                                gModelitem(sbc, ditem, pmodel, createAttrMap(ditem));
                                if (tplman == null) {
                                    sbc.append("</tr>");
                                }

                                textSearchDisplayitemNames.add(ditem.getName());

                                ditem = null;

                                countOfDisplayitem ++;
                            }
                        } else if (idc instanceof Displaytext) {
                            // Texts in text-search mode get a plain row each, with no column or
                            // position filtering.
                            Displaytext dtext = (Displaytext) idc;
                            
                            if (tplman == null) {
                                sbc.append("<tr>");
                            }
                            gBody_Displaytext(dtext, null, sbc, createAttrMap(dtext));
                            if (tplman == null) {
                                sbc.append("</tr>");
                            }

                        }
                    }
                }

                // No qualifying item means the search has no input field. An error naming the
                // store model id, or an empty string when there is none, is logged, and generation
                // continues.
                if (countOfDisplayitem == 0) {
                    Object[] oarray = new Object[]{smodel != null ? smodel.getId() : ""};
                    logger.error(rman.getValue("value.null.displaycondition.textsearch", oarray));
                }

                {
                    // 全文検索ボタンなどが表示されるところ
                    if (tplman == null) {
                        sbc.append("<tr>");
                    }

                    {
                        // The search button submits 'action_Search_Condition', and the reset
                        // button submits 'action_Reset' with the extra true argument. The reset
                        // label falls back to the common clear-condition key when the reset button
                        // is disabled, so both buttons always appear in text-search mode.
                        StringBuilder sb1 = new StringBuilder();
                        sb1.append("<button data-dojo-type=\"wagby/Button\" type=\"button\"");
                        sb1.append(" id=\"btnFullTextSearchCondition\"");
                        sb1.append(" name=\"btnFullTextSearchCondition\"");
                        String btnSearchIconClass = displaycondition.getSearchbuttonIconClass();
                        if (StringUtils.isNotBlank(btnSearchIconClass)) {
                            sb1.append(gAttrTag("faIconClass", btnSearchIconClass));
                        }
                        sb1.append(" onClick=\"doSubmitForm(this.valueNode.form, 'action_Search_Condition');\">");
                        sb1.append(createRValueStatement(rkey_search));
                        sb1.append("</button>");

                        sb1.append("<button data-dojo-type=\"wagby/Button\" type=\"button\"");
                        sb1.append(" id=\"btnFullTextSearchConditionReset\"");
                        sb1.append(" name=\"btnFullTextSearchConditionReset\"");
                        String btnResetIconClass = displaycondition.getResetbuttonIconClass();
                        if (StringUtils.isNotBlank(btnResetIconClass)) {
                            sb1.append(gAttrTag("faIconClass", btnResetIconClass));
                        }
                        sb1.append(" onClick=\"doSubmitForm(this.valueNode.form, 'action_Reset', true);\">");
                        sb1.append(createRValueStatement(rkey_reset != null ? rkey_reset : "__jfc_common.search.clearcondition"));
                        sb1.append("</button>");

                        // The block key is the store model id plus ".textsearch.button". Inline
                        // mode wraps the buttons in a block tag inside a two-column cell, and
                        // template mode registers the same markup under key plus ".label".
                        String rkey = smodel.getId() + ".textsearch.button";
                        if (tplman == null) {
                            sbc.append("<td colspan=\"2\" class=\"button_field\">");
                            insertWagbyBlockTag(rkey + ".label", sb1);
                            sbc.append(sb1.toString());
                            sbc.append("</td>");
                        } else {
                            insertWagbyCommentInTemplate(sb1);
                            tplman.addContent(rkey + ".label", sb1.toString());
                        }
                    }

                    if (tplman == null) {
                        sbc.append("</tr>");
                    }

                    // 全文検索で使わない検索条件の表示項目は hidden として出力する
                    Panel body = AppSchemaUtil.findBodyPanel(presentation);
                    // For each Panelgroup in the body panel, the condition of its first panel is
                    // inspected. Every display item whose name was not rendered above goes into
                    // hiddenlist, which gHiddenlist writes out near the end of gBody.
                    for (IPanelChoice ipc : body.getContent()) {
                        if (ipc instanceof Panelgroup) {
                            Panelgroup panelgroup = (Panelgroup) ipc;
                            Panel panel = panelgroup.getPanel()[0];
                            Displaycondition _displaycondition = AppSchemaUtil.findDisplaycondition(panel, false);
                            for (Displayitem _ditem : AppSchemaUtil.getDisplayitems(_displaycondition)) {
                                if (!textSearchDisplayitemNames.contains(_ditem.getName())) {
                                    hiddenlist.add(_ditem);
                                }
                            }
                        }
                    }
                }
            } else {
                // Column layout. With several columns, one outer row holds one cell per column,
                // and each cell holds a nested table; a single column writes rows directly.
                if (max_column > 1) {
                    sbc.append("<tr>");
                }

                // 各列の幅
                int _width = max_column > 0 ? (100 / max_column) : 100;
                int column = 1;
                for (column = 1; column <= max_column; column++) {
                    if (max_column > 1) {
                        sbc.append("<td width=\""+_width+"%\" valign=\"top\">");

                        // Nested table classes mark the column position: with 3 columns, column 1
                        // gets the _first class, column 2 the _multi class and column 3 the _last
                        // class.
                        if (column == 1) {
                            sbc.append("<table class=\"condition_table2_multi_first\">");
                        } else if (column < max_column) {
                            sbc.append("<table class=\"condition_table2_multi\">");
                        } else if (column == max_column) {
                            sbc.append("<table class=\"condition_table2_multi_last\">");
                        }
                    }
                    // The content is scanned once per column. Groups and items appear only in the
                    // column matching their columnForSearch. Texts, images, report lists and
                    // download controls are emitted only while column is 1.
                    IDisplayconditionChoice[] idcc = displaycondition.getContent();
                    if (idcc != null) {
                        for (int i = 0; i < idcc.length; i++) {
                            if (idcc[i] instanceof Displayitemgroup)
                            {
                                Displayitemgroup ditemg = (Displayitemgroup) idcc[i];
                                if (ditemg.getColumnForSearch() == column) {
                                    StringBuilder sb1 = new StringBuilder();

                                    // Non-null lists switch on the capture in the
                                    // gBody_Displaytext override for this group. They are nulled
                                    // after the group so texts elsewhere render normally.
                                    boolean needsHiddenCheck = false;
                                    displayTextList = new ArrayList<Displaytext>();
                                    displayTextList4Label = new ArrayList<Displaytext>();
                                    List<String> hiddenList = gBody_Displayitemgroup(ditemg, null, sb1, pmodel, createAttrMap(ditemg));
                                    if (tplman == null) {
                                        if (hiddenList.size() > 0) {
                                            // グループ内の項目がすべて hidden 型の場合は、表示条件で囲む
                                            if (AppSchemaUtil.isAllHiddenType(ditemg, pmodel)) {
                                                sbc.append("<c:if test=\"${");
                                                for (int v = 0; v < hiddenList.size(); v++) {
                                                    sbc.append(hiddenList.get(v));
                                                    if (v < hiddenList.size() - 1) {
                                                        sbc.append(" && ");
                                                    }
                                                }
                                                sbc.append("}\">");
                                                needsHiddenCheck = true;
                                            }
                                        }

                                        // A group that produced no markup adds no empty row.
                                        if (sb1.length() > 0) {
                                            sbc.append("<tr>");
                                            sbc.append(sb1.toString());
                                            sbc.append("</tr>");
                                        }
                                        if (needsHiddenCheck) {
                                            sbc.append("</c:if>");
                                        }
                                    }
                                    displayTextList = null;
                                    displayTextList4Label = null;
                                }
                            } else if (idcc[i] instanceof Displayitem) {
                                Displayitem ditem = (Displayitem) idcc[i];
                                if (ditem.getColumnForSearch() == column) {
                                    // Items are rendered by gBody_displayitem, which may send them
                                    // to hiddenlist instead.
                                    gBody_displayitem(sbc, pmodel, ditem);
                                }
                            } else if (idcc[i] instanceof Displaytext) {
                                if (column == 1 ) {
                                    Displaytext dtext = (Displaytext) idcc[i];

                                    // Texts positioned beforeLink or afterLink are left out here.
                                    // The others are wrapped in a one-row inner table so they sit
                                    // inside the condition table's row.
                                    if (!"beforeLink".equals(dtext.getPosition())
                                                 && !"afterLink".equals(dtext.getPosition())) {
                                        if (tplman == null) {
                                            sbc.append("<tr>");
                                            sbc.append("<td class=\"display_field_inner\">");
                                            sbc.append("<table class=\"display_inner_table\" style=\"height:0;\">");
                                            sbc.append("<tr>");
                                        }
                                        gBody_Displaytext(dtext, null, sbc, createAttrMap(dtext));
                                        if (tplman == null) {
                                            sbc.append("</tr>");
                                            sbc.append("</table>");
                                            sbc.append("</td>");
                                            sbc.append("</tr>");
                                        }
                                    }
                                }

                            } else if (idcc[i] instanceof Displayimage) {
                                if (column == 1 ) {
                                    Displayimage dimage = (Displayimage) idcc[i];

                                    // Images get the same inner-table wrapping as texts in inline
                                    // mode.
                                    if (tplman == null) {
                                        sbc.append("<tr>");
                                        sbc.append("<td class=\"display_field_inner\">");
                                        sbc.append("<table class=\"display_inner_table\" style=\"height:0;\">");
                                        sbc.append("<tr>");
                                    }
                                    gBody_Displayimage(dimage, sbc, createAttrMap(dimage));
                                    if (tplman == null) {
                                        sbc.append("</tr>");
                                        sbc.append("</table>");
                                        sbc.append("</td>");
                                        sbc.append("</tr>");
                                    }
                                }

                            } else if (idcc[i] instanceof Displayreportlist) {
                                if (column == 1 ) {
                                    boolean isOutputDisplayreportlist = true;

                                    Displayreportlist reportlist = (Displayreportlist) idcc[i];

                                    // A report list flagged as hidden that has at most one report
                                    // is not shown. Its row tags are left out, and
                                    // gBody_Displayreportlist then writes only hidden inputs
                                    // carrying the first report's action.
                                    if (reportlist.getHideJfcreportlist()) {
                                        if(reportlist.sizeDisplayreport() <= 1){
                                            isOutputDisplayreportlist = false;
                                        }
                                    }

                                    if (tplman == null && isOutputDisplayreportlist) {
                                        sbc.append("<tr>");
                                    }

                                    gBody_Displayreportlist(reportlist, sbc, createAttrMap(reportlist),isOutputDisplayreportlist);
                                    if (tplman == null && isOutputDisplayreportlist) {
                                        sbc.append("</tr>");
                                    }
                                }

                            } else if (idcc[i] instanceof Displaydownloadoutputmode) {
                                if (column == 1 ) {
                                    // Output-mode controls go into sbext rather than sbc, so they
                                    // appear after all condition rows.
                                    Displaydownloadoutputmode ddom = (Displaydownloadoutputmode) idcc[i];

                                    String showcondition = null;
                                    String src0 = null;
                                    String src1 = null;

                                    // updatelist="true"ではない場合
                                    if (isCreateDownloadButton) {
                                        // Only with a download button are the showcondition and
                                        // the login-permission wrappers of the download action
                                        // applied; otherwise src0, src1 and showcondition stay
                                        // null.
                                        Permission perm = AppSchemaUtil.getPermission(downloadaction);
                                        showcondition = displaycondition.getDownloadshowcondition();

                                        JspComponent_ifLogon jcl = new JspComponent_ifLogon(null, perm.getName(),
                                                null, perm.getAction(), downloadbuttonlabel, idref, this);
                                        src0 = jcl.getBeforePart();
                                        src1 = jcl.getAfterPart();
                                    }

                                    if (tplman == null) {
                                        // showconditionに設定された場合、EL式で囲う
                                        if (showcondition != null
                                                && StringUtils.isNotBlank(showcondition) 
                                                && !isShowListDisplayTypeGrid()) {
                                            // RESULTSIZE() in the show condition is replaced by
                                            // getResultSizeCondition(), so "RESULTSIZE() > 0"
                                            // becomes that expression followed by " > 0". Grid
                                            // list displays skip the wrapper.
                                            showcondition = StringUtil.replaceAll(showcondition.trim(), "RESULTSIZE()", getResultSizeCondition());
                                            sbext.append("<c:if test=\"${");
                                            sbext.append(showcondition);
                                            sbext.append("}\">");
                                        }

                                        if (src0 != null && src0.length() > 0) {
                                            sbext.append(src0);
                                        }

                                        // The row tags are added only when sbc already holds
                                        // markup at this point.
                                        if (sbc.toString().length() > 0) {
                                            sbext.append("<tr>");
                                        }
                                    }

                                    gBody_Displaydownloadoutputmode(ddom, sbext, pmodel, createAttrMap(ddom));

                                    if (tplman == null) {
                                        if (sbc.toString().length() > 0) {
                                            sbext.append("</tr>");
                                        }

                                        if (src1 != null && src1.length() > 0) {
                                            sbext.append(src1);
                                        }
                                        if (showcondition != null
                                                && StringUtils.isNotBlank(showcondition)
                                                && !isShowListDisplayTypeGrid()) {
                                            sbext.append("</c:if>");
                                        }
                                    }

                                }
                            } else if (idcc[i] instanceof Displaydownloadfileext) {
                                if (column == 1 ) {
                                    // File-extension settings come from the download action's
                                    // Download node when a download button exists, and from the
                                    // page's own action otherwise.
                                    Download download;
                                    if(isCreateDownloadButton) {
                                        download = AppSchemaUtil.getDownload(downloadaction);
                                    } else {
                                        download = AppSchemaUtil.getDownload(action);
                                    }
                                    
                                    boolean typeSelectable = false;
                                    if( download != null ){
                                        typeSelectable = download.getTypeSelectable();
                                    }
                                    
                                    // The file-extension chooser appears only when the Download
                                    // node allows choosing the type; a missing node counts as not
                                    // selectable.
                                    if( typeSelectable ){
                                        Displaydownloadfileext ddfe = (Displaydownloadfileext) idcc[i];

                                        String showcondition = null;
                                        String src0 = null;
                                        String src1 = null;

                                        if (isCreateDownloadButton) {
                                            Permission perm = AppSchemaUtil.getPermission(downloadaction);
                                            showcondition = displaycondition.getDownloadshowcondition();

                                            JspComponent_ifLogon jcl = new JspComponent_ifLogon(null, perm.getName(),
                                                    null, perm.getAction(), downloadbuttonlabel, idref, this);
                                            src0 = jcl.getBeforePart();
                                            src1 = jcl.getAfterPart();
                                        }

                                        if (tplman == null) {
                                            // showconditionに設定された場合、EL式で囲う
                                            if (showcondition != null
                                                    && StringUtils.isNotBlank(showcondition) 
                                                    && !isShowListDisplayTypeGrid()) {
                                                showcondition = StringUtil.replaceAll(showcondition.trim(), "RESULTSIZE()", getResultSizeCondition());
                                                sbext.append("<c:if test=\"${");
                                                sbext.append(showcondition);
                                                sbext.append("}\">");
                                            }

                                            if (src0 != null && src0.length() > 0) {
                                                sbext.append(src0);
                                            }

                                            // Unlike output mode, this row is always wrapped in tr
                                            // tags in inline mode.
                                            sbext.append("<tr>");
                                        }

                                        gBody_Displaydownloadfileext(ddfe, sbext, pmodel, createAttrMap(ddfe),download);

                                        if (tplman == null) {
                                            sbext.append("</tr>");

                                            if (src1 != null && src1.length() > 0) {
                                                sbext.append(src1);
                                            }
                                            if (showcondition != null
                                                    && StringUtils.isNotBlank(showcondition)
                                                    && !isShowListDisplayTypeGrid()) {
                                                sbext.append("</c:if>");
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                    // Closes the nested table and cell opened for this column.
                    if(max_column > 1) {
                        sbc.append("</table>");
                        sbc.append("</td>");
                    }
                }
                if (max_column > 1) {
                    sbc.append("</tr>");
                }
            }
        }

        // Only sbc counts, so a condition whose only content is download controls relies on the
        // report-list or download-action test below to get its table.
        boolean isUseConditionItem = false;
        if( sbc.toString().length() > 0 ) {
            isUseConditionItem = true;
        }
        
        // The table is written when there are condition rows, a report list, or an action name
        // starting with "download"; otherwise sbc and sbext are dropped.
        if (isUseConditionItem || isReportList || (displaycondition != null && displaycondition.getAction().startsWith("download"))) {
            Map<String, Object> attrMap = new LinkedHashMap<>();
            if (max_column > 1) {
                attrMap.put("class", "condition_table_multi");
            } else {
                attrMap.put("class", "condition_table");
            }

            gBeginTable(sb,createAttrMap(displaycondition, attrMap));

            if (tplman == null) {
                gTableTitle(sb);
            } else {
                // The override above writes nothing, so in template mode this call has no effect.
                gTableTitle(null);
            }

            // A blank layout means "bottom". Text search forces "right", which matches neither top
            // nor bottom, so no action buttons are added here; the text-search buttons were
            // already emitted.
            String buttonLayout = displaycondition.getButtonlayout();
            if (StringUtils.isBlank(buttonLayout)) {
                buttonLayout = "bottom";
            }
            if (displaycondition.getTextsearch()) {
                buttonLayout = "right";
            }

            // A layout such as "top,bottom" passes both tests, and the button row is produced
            // twice with id suffixes 1 and 2.
            if (!isReadonlyCondition && isButtonLayoutTop(buttonLayout)) {
                sb.append(
                    getSearchActionButtons("top", rkey_search, rkey_reset, resetbuttonlabel, rkey_download, downloadbuttonlabel, isCreateDownloadButton));
            }

            sb.append(sbc);
            sb.append(sbext);

            if (!isReadonlyCondition &&isButtonLayoutBottom(buttonLayout)) {
                sb.append(
                    getSearchActionButtons("bottom", rkey_search, rkey_reset, resetbuttonlabel, rkey_download, downloadbuttonlabel, isCreateDownloadButton));
            }

            gEndTable(sb);
        }

        if (!isReadonlyCondition) {
            // The condition-setting include is added when the action's condition list enables it,
            // except in text-search mode.
            Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
            if(conditionlist.getUseConditionSetting() 
                    && (!(displaycondition != null && displaycondition.getTextsearch()))) {
                sb.append("<jsp:include page=\"/system/conditionsetting.jsp\"/>");
            }

            gHiddenlist(sb);
        }

        // In template mode, the assembled template output is appended after the hidden fields.
        if (tplman != null) {
            sb.append(tplman.getResult());
        }

        // 上下にダウンロードボタンが出力された場合、2つ目の id を downloadButton2 にする
        String replace_str = "downloadButton1";
        // When "downloadButton1" occurs twice, the second occurrence is renamed "downloadButton2".
        // The second search starts one character past the end of the first match. A match at index
        // 0 is not treated as the first.
        int first = sb.indexOf(replace_str);
        if (first > 0) {
            int second = sb.indexOf(replace_str, first + replace_str.length() + 1);
            if (second > 0) {
                sb.replace(second, second + replace_str.length(), "downloadButton2");
            }
        }

    }

    /**
     * Builds one button row for the given position ("top" gives id suffix 1, anything else gives
     * 2). The row holds the search button, an optional reset button and an optional download
     * button. isReportList, the download action and the event are recomputed from the condition
     * independently of gBody.
     */
    protected String getSearchActionButtons(
        String btnPosition,
        String rkey_search, String rkey_reset, String resetbuttonlabel,
        String rkey_download, String downloadbuttonlabel, boolean isCreateDownloadButton) {
        StringBuilder sbb = new StringBuilder();

        boolean isReportList = isReportList(displaycondition, pmodel);

        String buttonLayout = displaycondition.getButtonlayout();
        if (StringUtils.isBlank(buttonLayout)) {
            buttonLayout = "bottom";
        }
        if (displaycondition.getTextsearch()) {
            buttonLayout = "right";
        }

        Action downloadaction = null;
        IRNode downloadactionidref_irnode = displaycondition.getDownloadactionidrefAsIRNode();
        if (downloadactionidref_irnode != null) {
            if (downloadactionidref_irnode instanceof Action) {
                downloadaction = (Action) downloadactionidref_irnode;
            } else {
                logger.error("[Internal Error] invalid displaycondition/@downloadactionidref value, it seems not actio node.");
            }
        }

        String actionevent = displaycondition.getEvent();
        if (actionevent == null || actionevent.length() == 0) {
            actionevent = "Search";
        }

        // The button cell spans getColumnCount() columns, so it stretches across a multi-column
        // condition.
        if (tplman == null) {
            sbb.append("<tr>");
            sbb.append("<td");
            sbb.append(gAttrTag("colspan", getColumnCount()));
            sbb.append(gAttrTag("class", "button_field"));
            sbb.append(">");
        }

        if (tplman == null) {
            // Declares the page-level originalAction variable. The download onClick stores the
            // form's action there and the reset and search code restore it. It is emitted in every
            // call that has a download button.
            if( isCreateDownloadButton ) {
                sbb.append("<script type='text/javascript'>");
                sbb.append("<!--" + CR);
                sbb.append("var originalAction = null" + CR);
                sbb.append("-->" + CR);
                sbb.append("</script>");
            }
        }

        // The suffix keeps top and bottom button ids distinct.
        String btnIdSuffix;
        if ("top".equals(btnPosition)) {
            btnIdSuffix = "1";
        } else {
            btnIdSuffix = "2";
        }

        StringBuilder sb0 = new StringBuilder();

        sb0.append("<button");
        sb0.append(gAttrTag("data-dojo-type", "wagby/Button"));
        sb0.append(gAttrTag("type", "button"));
        // The search button id is "btn" plus the capitalized event, plus the capitalized model id
        // for file names ending in "Mobile", plus the suffix. The event "Search" at top gives
        // "btnSearch1".
        StringBuilder btnSearchId = new StringBuilder("btn");
        btnSearchId.append(SourceGenerator.capFirst(actionevent));
        if (StringUtils.endsWith(getFilename(), "Mobile")) {
            // モバイル用の場合IDの後ろにモデル名を付加します
            btnSearchId.append(SourceGenerator.capFirst(smodel.getId()));
        }
        btnSearchId.append(btnIdSuffix);
        sb0.append(gAttrTag("id", btnSearchId.toString()));
        sb0.append(gAttrTag("name", btnSearchId.toString()));
        String btnIconClass;
        // A "Download" event borrows the download icon class; any other event uses the search icon
        // class.
        if ("Download".equals(actionevent)) {
            btnIconClass = displaycondition.getDownloadbuttonIconClass();
        }
        else {
            btnIconClass = displaycondition.getSearchbuttonIconClass();
        }
        if (StringUtils.isNotBlank(btnIconClass)) {
            sb0.append(gAttrTag("faIconClass", btnIconClass));
        }

        // Grid list displays get no onClick on the search button.
        if (!isShowListDisplayTypeGrid()) {
            sb0.append(gAttrTag("onClick",
                getOnClickCode(action, isCreateDownloadButton, isReportList, actionevent, "this.valueNode.form")));
        }

        sb0.append(">");
        sb0.append(createRValueStatement(rkey_search));
        sb0.append("</button>");

        // Replaces the send-form code stored in gBody with a version addressing "this.form"; the
        // value from the last call wins.
        setSendFormCode(getOnClickCode(action, isCreateDownloadButton, isReportList, actionevent,"this.form"));


        // Inline mode writes the button through a block tag. Template mode registers it under
        // "<idref>.searchbutton" instead of adding it to the row.
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".searchbutton", sb0);
            sbb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + ".searchbutton", sb0.toString());
        }

        sb0 = new StringBuilder();

        StringBuilder appendOnClick = new StringBuilder();
        String thisForm = "this.valueNode.form";
        // resetbuttonlabel is the raw label handed over by gBody. It is null when the reset button
        // is off or the label attribute returns null, and then no reset button is produced,
        // although an empty block is still registered below.
        if (resetbuttonlabel != null) {
            sb0.append("<button");
            sb0.append(gAttrTag("data-dojo-type", "wagby/Button"));
            sb0.append(gAttrTag("type", "button"));
            StringBuilder btnResetId = new StringBuilder("btnReset");
            if (StringUtils.endsWith(getFilename(), "Mobile")) {
                btnResetId.append(SourceGenerator.capFirst(smodel.getId()));
            }
            btnResetId.append(btnIdSuffix);
            sb0.append(gAttrTag("id", btnResetId.toString()));
            sb0.append(gAttrTag("name", "btnReset"));
            String btnResetIconClass = displaycondition.getResetbuttonIconClass();
            if (StringUtils.isNotBlank(btnResetIconClass)) {
                sb0.append(gAttrTag("faIconClass", btnResetIconClass));
            }
            // With a download button, the reset button first restores the form action saved by the
            // download click, then submits 'action_Reset' with true.
            if( isCreateDownloadButton ) {
                appendOnClick.append("if (originalAction != null) ");
                appendOnClick.append(thisForm);
                appendOnClick.append(".action=originalAction;");
            }
            appendOnClick.append("doSubmitForm(").append(thisForm).append(", 'action_Reset', true);");
            sb0.append(gAttrTag("onClick", appendOnClick.toString()));
            sb0.append(">");
            sb0.append(createRValueStatement(rkey_reset));
            sb0.append("</button>");
        }

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".resetbutton", sb0);
            sbb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + ".resetbutton", sb0.toString());
        }

        // The download part is built only when gBody resolved a download action. Its block is
        // registered even when downloadbuttonlabel is null, in which case the block is empty.
        if( isCreateDownloadButton ) {
            sb0 = new StringBuilder();

            if (downloadbuttonlabel != null) {
                // ダウンロードボタンの表示制御はこのPermission名で行う
                Permission perm = AppSchemaUtil.getPermission(downloadaction);

                // showconditionに設定された場合、EL式で囲う
                String showcondition = displaycondition.getDownloadshowcondition();
                // The same showcondition rule as in gBody applies: RESULTSIZE() is substituted,
                // and the wrapper is left out for grid displays.
                if (showcondition != null && StringUtils.isNotBlank(showcondition)) {
                    if( !isShowListDisplayTypeGrid() ) {
                        showcondition = StringUtil.replaceAll(showcondition.trim(), "RESULTSIZE()", getResultSizeCondition());
                        sb0.append("<c:if test=\"${");
                        sb0.append(showcondition);
                        sb0.append("}\">");
                    }
                }

                String enablecondition = displaycondition.getDownloadenablecondition();
                String event = displaycondition.getDownloadevent();

                JspComponent_ifLogon jcl = new JspComponent_ifLogon(null, perm.getName(), null, perm.getAction(), downloadbuttonlabel, idref, this);

                String src0 = jcl.getBeforePart();
                String src1 = jcl.getAfterPart();

                if (src0 != null && src0.length() > 0) {
                    sb0.append(src0);
                }

                // For the "Download" event, the list model's current sort key and order are
                // carried as escaped hidden fields, so the download keeps the list's ordering.
                if( event.equals("Download")) {
                    // ダウンロードではソート情報を連れて行く
                    Model lpmodel = AppSchemaUtil.getModel(project, presentation); // 一覧部分の繰り返し出力のモデル
                    String lpmodelid = lpmodel.getId();

                    sb0.append("<input type=\"hidden\" name=\"sortkey\" value=\"${fn:escapeXml(" + lpmodelid + ".sort)}\"/>");
                    sb0.append("<input type=\"hidden\" name=\"sortorder\" value=\"${fn:escapeXml(" + lpmodelid + ".order)}\"/>");

                }

                // The id is "downloadButton1" at top and "downloadButton2" at bottom; gBody's
                // rename only matters when "downloadButton1" appears twice.
                sb0.append("<button");
                sb0.append(gAttrTag("id", ("downloadButton" + btnIdSuffix)));
                sb0.append(gAttrTag("data-dojo-type", "wagby/Button"));
                sb0.append(gAttrTag("type", "button"));
                sb0.append(gAttrTag("name", "btnDownload"));
                String btnDownloadIconClass = displaycondition.getDownloadbuttonIconClass();
                if (StringUtils.isNotBlank(btnDownloadIconClass)) {
                    sb0.append(gAttrTag("faIconClass", btnDownloadIconClass));
                }

                // The onClick saves the form action once, then points the form at "<download
                // action id>.do?JFCPankuzuControl=false". It renames the SENDACTION field to
                // action_<event> and submits, then renames the field back and restores the action.
                // With the event "Download", the submitted field is named action_Download.
                appendOnClick = new StringBuilder();
                appendOnClick.append("if (originalAction == null) ");
                appendOnClick.append("originalAction=").append(thisForm).append(".action;");
                appendOnClick.append(thisForm).append(".action='").append(downloadaction.getId()).append(".do?");
                appendOnClick.append("JFCPankuzuControl").append("=false';");
                appendOnClick.append(thisForm).append(".SENDACTION.name='action_").append(event).append("';");
                appendOnClick.append(thisForm).append(".submit();");
                appendOnClick.append(thisForm).append(".elements['action_").append(event).append("'].name='SENDACTION';");
                appendOnClick.append(thisForm).append(".action=originalAction;");
                sb0.append(gAttrTag("onClick", appendOnClick.toString()));

                // The enable condition, after RESULTSIZE() substitution, is negated inside a c:if
                // that writes the disabled attribute. The button is disabled whenever the
                // condition is false.
                if (StringUtils.isNotBlank(enablecondition)) {
                    enablecondition = StringUtil.replaceAll(enablecondition.trim(), "RESULTSIZE()", getResultSizeCondition());
                    sb0.append(" <c:if test=\"${!(");
                    sb0.append(enablecondition);
                    sb0.append(")}\">");
                    sb0.append("disabled");
                    sb0.append("</c:if>");

                }

                sb0.append(">");
                sb0.append(createRValueStatement(rkey_download));
                sb0.append("</button>");

                if (src1 != null && src1.length() > 0) {
                    sb0.append(src1);
                }

                if( showcondition != null && StringUtils.isNotBlank(showcondition) ) {
                    if( !isShowListDisplayTypeGrid() ) {
                        sb0.append("</c:if>");
                    }
                }
            }

            if (tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + ".downloadbutton", sb0);
                sbb.append(sb0.toString());
            } else {
                insertWagbyCommentInTemplate(sb0);
                tplman.addContent(getMatchTarget() + ".downloadbutton", sb0.toString());
            }

        }

        if (tplman == null) {
            sbb.append("</td>");
            sbb.append("</tr>");
        }

        return sbb.toString();
    }

    /**
     * True when the comma-separated layout lists "bottom".
     */
    private boolean isButtonLayoutBottom(String buttonLayout) {
        return isButtonLayout(buttonLayout, "bottom");
    }

    /**
     * True when the comma-separated layout lists "top".
     */
    private boolean isButtonLayoutTop(String buttonLayout) {
        return isButtonLayout(buttonLayout, "top");
    }

    /**
     * Splits on commas, then trims and lower-cases each part before comparing. " Top , BOTTOM"
     * therefore matches both "top" and "bottom", while "right" matches neither.
     */
    private boolean isButtonLayout(String buttonLayout, String layout) {
        boolean ret = false;
        String[] pat = buttonLayout.split(",");
        for (String s : pat) {
            if (layout.equals(s.trim().toLowerCase())) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * True when any display model in the presentation's body panel uses the "grid" list display
     * type. A missing or empty array gives false. Grid mode removes the showcondition wrappers and
     * the search button's onClick.
     */
    protected boolean isShowListDisplayTypeGrid() {

        Panel body = AppSchemaUtil.findBodyPanel(presentation);
        Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(body);

        if (displaymodels == null || displaymodels.length == 0) {
            return false;
        }

        for (Displaymodel displaymodel : displaymodels) {
            if ( "grid".equals(displaymodel.getShowListDisplayType())) {
                return true;
            }
        }

        return false;
    }



    /**
     * Renders one top-level condition item as a table row. Items flagged hidden are diverted to
     * hiddenlist. The row is wrapped first in the item's login-permission markup and then in the
     * hidden-control c:if. With a template manager, sb receives nothing; the wrappers are
     * registered under keys derived from the item name.
     */
    private void gBody_displayitem(
            StringBuilder sb,
            Model pmodel,
            Displayitem ditem
    ) {
        // hidden 指定の表示項目は hiddenlist に回す
        if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
            // Hidden items produce no row; gHiddenlist writes them later when the condition is
            // editable.
            hiddenlist.add(ditem);
            return;
        }

        boolean isReadonlyCondition = action.getUpdatelist();
        if (isReadonlyCondition) {
            // Read-only conditions change the schema item itself: it becomes read-only, and its
            // clear button, label and tips are removed.
            ditem.setReadonly(true);
            ditem.setClear(null);
            ditem.setClearbuttonlabel(null);
            ditem.setCleartips(null);
        }

        StringBuilder sb0 = new StringBuilder();

        Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(), pmodel);
        // The login wrapper is built from the item's principals and permission settings. Empty
        // before and after parts add nothing.
        JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(),
                ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(),
                ditem.getLabel(), idref, this);
        String jcl_src0 = jcl.getBeforePart("");
        String jcl_src1 = jcl.getAfterPart("");


        if (jcl_src0 != null && jcl_src0.length() > 0) {
            StringBuilder _sb0 = new StringBuilder();
            _sb0.append(jcl_src0);
            if (tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".pre_iflogon", _sb0);
                sb0.append(_sb0.toString());
            } else {
                insertWagbyCommentInTemplate(_sb0);
                tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".pre_iflogon", _sb0.toString());
            }
        }

        boolean isOutputControlHidden = false;
        if (pitem != null) {
            // A model item with a hidden-type control gets its row wrapped in a c:if built from
            // the model's hidden expression. The closing tag below is written only when this
            // opening tag was written.
            Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
            if (control_hidden != null) {
                StringBuilder _sb0 = new StringBuilder();
                _sb0.append("<c:if test=\"${");
                _sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, pitem));
                _sb0.append("}\">");
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0);
                    sb0.append(_sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0.toString());
                }
                isOutputControlHidden = true;
            }
        }

        if (tplman == null) {
            sb0.append("<tr>");
        }

        StringBuilder sb1 = new StringBuilder();
        Map<String, Object> attrMap = createAttrMap(ditem);
        // The extra flag in the copied attribute map marks the inherited gModelitem call as coming
        // from a condition row.
        attrMap.put("#needsToWrapTd4Cond", true);

        gModelitem(sb1, ditem, pmodel, attrMap);
        if (sb1.length() > 0) {
            sb0.append(sb1);
        }

        if (tplman == null) {
            sb0.append("</tr>");
        }

        if (pitem != null && isOutputControlHidden) {
            StringBuilder _sb0 = new StringBuilder();
            _sb0.append("</c:if>");
            if (tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".post_control", _sb0);
                sb0.append(_sb0.toString());
            } else {
                insertWagbyCommentInTemplate(_sb0);
                tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".post_control", _sb0.toString());
            }
        }

        if (jcl_src1 != null && jcl_src1.length() > 0) {
            StringBuilder _sb0 = new StringBuilder();
            _sb0.append(jcl_src1);
            if (tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".post_iflogon", _sb0);
                sb0.append(_sb0.toString());
            } else {
                insertWagbyCommentInTemplate(_sb0);
                tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".post_iflogon", _sb0.toString());
            }
        }

        if (tplman == null) {
            // The assembled row reaches sb only in inline mode.
            sb.append(sb0.toString());
        }
    }

    /**
     * @param dreportlist
     * @param sb
     * @param attrMap
     *          "align"
     *          "nowrap"
     *          "valign"
     *          "width"
     *          "valueClass"
     * @param isOutputDisplayreportlist
     */
    protected void gBody_Displayreportlist(Displayreportlist dreportlist, StringBuilder sb, Map<String, Object> attrMap,boolean isOutputDisplayreportlist){
        // labelwidthが%指定でwidthが未指定の場合、残りの幅をwidthとする
        int _labelwidth = 0;
        // A percentage label width with no percentage width leaves the rest of the row to the
        // value cell. A label width of "30%" with a blank width sets the width to "70%".
        int _width = 0;
        String __labelwidth = dreportlist.getLabelwidth();
        if (StringUtils.isNotBlank(__labelwidth) && __labelwidth.endsWith("%")) {
            __labelwidth = __labelwidth.substring(0, __labelwidth.length() - 1);
            _labelwidth = StringUtil.intValue(__labelwidth);
        }
        String __width = dreportlist.getWidth();
        if (StringUtils.isNotBlank(__width) && __width.endsWith("%")) {
            __width = __width.substring(0, __width.length() - 1);
            _width = StringUtil.intValue(__width);
        }
        if (_labelwidth > 0 && _width == 0) {
            _width = 100 - _labelwidth;
            attrMap.put("width", Integer.toString(_width) + "%");
        }

        if (tplman == null && isOutputDisplayreportlist) {
            sb.append(comment("gStartElement"));
        }

        String labelclass = dreportlist.getLabelClass();
        if (StringUtils.isBlank(labelclass)) {
            labelclass = "display_label";
        }
        String labelwidth = dreportlist.getLabelwidth();
        if (StringUtils.isBlank(labelwidth)) {
            if (attrMap != null) {
                labelwidth = (String)attrMap.get("labelwidth");
            }
        }
        {
            if (dreportlist.getLabelnowrap()) {
                labelclass = "display_label_nowrap";
            }
        }

        // A label is registered as a resource only when the list is shown, so a hidden list adds
        // no resource key.
        boolean isDisplayLabel = dreportlist.getDisplaylabel();
        String label = dreportlist.getLabel();
        String rkey = null;
        if (StringUtils.isNotEmpty(label) && isOutputDisplayreportlist) {
            rkey = createResourceKey(ReportListLabelid, label);
            JFCAppResourceGenerator.put(rkey, label);
        }
        // The header cell uses the label class, which becomes display_label_nowrap when label
        // nowrap is set. It falls back to the attribute map's labelwidth when the list has none.
        if (isDisplayLabel && isOutputDisplayreportlist) {
            if (tplman == null) {
                sb.append("<th");
                sb.append(gAttrTag("class", labelclass));
                if (StringUtils.isNotBlank(labelwidth)) {
                    sb.append(gAttrTag("width", labelwidth));
                }
                sb.append(">");
            }

            if (StringUtils.isNotEmpty(label)) {
                StringBuilder sb0 = new StringBuilder();
                sb0.append("<fmt:message key=\"");
                sb0.append(rkey);
                sb0.append("\"/>");

                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + ".__jfc_report_list.label", sb0);
                    sb.append(sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(getMatchTarget() + ".__jfc_report_list.label", sb0.toString());
                }
            }

            if (tplman == null) {
                sb.append("</th>");
            }
        }

        // The value cell defaults to the display_field_noalign class unless the caller supplied
        // one.
        if (attrMap != null) {
            if (!attrMap.containsKey("valueClass")) {
                attrMap.put("valueClass", "display_field_noalign");
            }
        }

        if (tplman == null && isOutputDisplayreportlist) {
            sb.append("<td");
            String[] attrs = new String[] { "valueClass", "width", "nowrap", "align", "valign" };
            gExpandAttrMap(attrMap, attrs, sb, false);
            sb.append(">");
        }

        StringBuilder sb0 = new StringBuilder();
        if (isOutputDisplayreportlist) {
            gLabel(sb0, ReportListLabelid);
        }

        // When an initial item or value is given, the JSP sets __jfc_report_list_default, and each
        // option tests it against its report's file name. The flag is set whenever either
        // attribute is present.
        boolean isOutputDefaultValue = false;
        String inititem = dreportlist.getInititem();
        String initvalue = dreportlist.getInitvalue();
        if (isOutputDisplayreportlist && (StringUtils.isNotBlank(initvalue) || StringUtils.isNotBlank(inititem))) {
            // 初期値が設定されている場合
            Model cmodel = (Model) pmodel.getIdrefAsIRNode();
            if (StringUtils.isNotBlank(inititem)) {
                Modelitem mitem = AppSchemaUtil.getModelitem(inititem, cmodel);
                if (mitem == null) {
                    Object[] o = new Object[]{cmodel.getId(), inititem};
                    logger.error(rman.getValue("displayreportlist.inititem.notfound", o));
                } else {
                    String mname = mitem.getName();

                    String type = mitem.getType();
                    // For a storeref item whose target model has exactly one primary key, the loop
                    // takes the id of the chosen entry. A composite key only logs an error.
                    if ("storeref".equals(type)) {

                        Relation relation = AppSchemaUtil.getRelation(mitem);
                        Model rmodel = (Model)relation.getIdrefAsIRNode();
                        PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
                        if( (r_pkeys != null) && (r_pkeys.length == 1) ){
                            // 選択されている参照先の id を初期値とする
                            sb0.append("<c:forEach var=\"");
                            sb0.append(mname);
                            sb0.append("\" items=\"${");
                            sb0.append(pmodel.getId()+"."+convertELProperty(mname));
                            sb0.append("}\">");
                            sb0.append("<c:if test=\"${");
                            sb0.append(mname);
                            sb0.append(".choose == true}\">");
                            sb0.append("<c:set var=\"__jfc_report_list_default\" ");
                            sb0.append("value=\"${").append(mname).append(".").append("id").append("}\"/>");
                            sb0.append("</c:if>");
                            sb0.append("</c:forEach>");
                        }
                        else {
                            //エラーだけ出す
                            Object[] o = new Object[]{cmodel.getId(), inititem, rmodel.getId()};
                            logger.error(rman.getValue("displayreportlist.inititem.notsupport.compositeKey", o));
                        }
                    } else if (JavaSourceGenerator.isStringType(type)) {
                        // For a string-type item, the default is the item's content property.
                        sb0.append("<c:set var=\"__jfc_report_list_default\" ");
                        sb0.append("value=\"${");
                        sb0.append(pmodel.getId()+"."+convertELProperty(mname));
                        sb0.append(".content");
                        sb0.append("}\"/>");
                    } else {
                        //エラーだけ出す
                        Object[] o = new Object[]{cmodel.getId(), inititem, type};
                        logger.error(rman.getValue("displayreportlist.inititem.notsupport.type", o));
                    }
                }
            } else {
                // value属性による初期値指定の場合
                sb0.append("<c:set var=\"__jfc_report_list_default\" ");
                // Without an initial item, the literal value attribute becomes the default.
                sb0.append("value=\"").append(initvalue).append("\"/>");
            }
            isOutputDefaultValue = true;

        }

        if(isOutputDisplayreportlist) {
            // Each option's value is the report's action, which getOnClickCode uses to submit
            // 'action_' plus the selected value.
            sb0.append("<select");
            sb0.append(gAttrTag("data-dojo-type","wagby/Select"));
            sb0.append(gAttrTag("id", "__jfc_report_list"));
            sb0.append(gAttrTag("name", "__jfc_report_list"));
            sb0.append(">");
            for (Displayreport dreport: dreportlist.getDisplayreport()) {
                String action = dreport.getAction();
                String filename = dreport.getFilename();
                sb0.append("<option value=\"").append(action).append("\"");
                if (isOutputDefaultValue) {
                    sb0.append(" <c:if test=\"${__jfc_report_list_default=='").append(filename)
                    .append("'}\">selected=\"selected\"</c:if>");
                }
                sb0.append(">").append(dreport.getLabel()).append("</option>");
            }
            sb0.append("</select>");
        } else {
            // 先頭の帳票のactionをhiddenで渡す
            String action = null;
            // In hidden mode, the first report's action is sent; with no reports the value is
            // empty.
            for (Displayreport dreport : dreportlist.getDisplayreport()) {
                if (action == null) {
                    action = dreport.getAction();
                }
            }

            sb0.append("<input");
            sb0.append(gAttrTag("name", "__jfc_report_list"));
            sb0.append(gAttrTag("type", "hidden"));
            sb0.append(gAttrTag("value", ((action != null) ? action : "")));
            sb0.append("/>");
        }

        // Both hidden flags are always sent, whether the list is shown or not.
        sb0.append("<input");
        sb0.append(gAttrTag("name", "__jfc_serach_before_print"));
        sb0.append(gAttrTag("type", "hidden"));
        sb0.append(gAttrTag("value", "true"));
        sb0.append("/>");

        sb0.append("<input");
        sb0.append(gAttrTag("name", "__jfc_printAllPage"));
        sb0.append(gAttrTag("type", "hidden"));
        sb0.append(gAttrTag("value", "true"));
        sb0.append("/>");

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".__jfc_report_list.value", sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + ".__jfc_report_list.value", sb0.toString());
        }

        if (tplman == null && isOutputDisplayreportlist) {
            sb.append("</td>");
        }
    }


    /**
     * Keeps, from the items the store and presentation models allow for multiple CSV output, only
     * those with CSV output switched on. Each kept item becomes an extra output-mode option.
     */
    private List<Modelitem> getModelitemDisplaydownloadoutputmode(Model smodel, Model pmodel) {
        List<Modelitem> list = new ArrayList<>();
        List<Modelitem> pmitems = AppSchemaUtil.getMultipleCsvOutputableModelitem(
                smodel, pmodel);
        for (Modelitem pmitem : pmitems) {
            if (pmitem.getCsvOutput()) {
                list.add(pmitem);
            }
        }
        return list;
    }

    /**
     * Renders the output-mode selector: a label cell and a value cell, or a label and fieldset on
     * mobile. The value cell holds a scriptlet defaulting the mode to "All" and a select with All,
     * Main and one option per CSV-output item.
     */
    protected void gBody_Displaydownloadoutputmode(Displaydownloadoutputmode ddom, StringBuilder sb, Model cpmodel, Map<String, Object> attrMap){
        Model smodel = AppSchemaUtil.getStoreModel(cpmodel);
        // The options are based on the presentation model of the store model, not on the model
        // passed in.
        Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(), "presentation");

        List<Modelitem> mitem_ddom = getModelitemDisplaydownloadoutputmode(smodel, pmodel);

        // With no per-item options, nothing is written, although the caller may still add its row
        // tags.
        if(mitem_ddom.size() == 0){
            return;
        }

        // labelwidthが%指定でwidthが未指定の場合、残りの幅をwidthとする
        int _labelwidth = 0;
        int _width = 0;
        String __labelwidth = ddom.getLabelwidth();
        if (StringUtils.isNotBlank(__labelwidth) && __labelwidth.endsWith("%")) {
            __labelwidth = __labelwidth.substring(0, __labelwidth.length() - 1);
            _labelwidth = StringUtil.intValue(__labelwidth);
        }
        String __width = ddom.getWidth();
        if (StringUtils.isNotBlank(__width) && __width.endsWith("%")) {
            __width = __width.substring(0, __width.length() - 1);
            _width = StringUtil.intValue(__width);
        }
        if (_labelwidth > 0 && _width == 0) {
            _width = 100 - _labelwidth;
            attrMap.put("width", Integer.toString(_width) + "%");
        }

        if (tplman == null) {
            sb.append(comment("gStartElement"));
        }

        String labelclass = ddom.getLabelClass();
        if (StringUtils.isBlank(labelclass)) {
            labelclass = "display_label";
        }
        String labelwidth = ddom.getLabelwidth();
        if (StringUtils.isBlank(labelwidth)) {
            if( attrMap != null ) {
                labelwidth = (String)attrMap.get("labelwidth");
            }
        }
        if (ddom.getLabelnowrap()) {
            labelclass = "display_label_nowrap";
        }

        String label = ddom.getLabel();
        String rkey = null;
        if (StringUtils.isNotEmpty(label)) {
            rkey = createResourceKey(OutputModeLabelid, label);
            JFCAppResourceGenerator.put(rkey, label);
        }

        // Mobile presentations use label and fieldset elements in place of th and td.
        boolean isMobile = AppSchemaUtil.isMobile(getPresentation());
        boolean isDisplayLabel = ddom.getDisplaylabel();
        if (isDisplayLabel) {
            if (tplman == null) {
                if( !isMobile ) {
                    sb.append("<th");
                    sb.append(gAttrTag("class", labelclass));
                    if (StringUtils.isNotBlank(labelwidth)) {
                        sb.append(gAttrTag("width", labelwidth));
                    }
                    sb.append(">");
                } else {
                    sb.append("<label>");
                }
            }

            if (StringUtils.isNotEmpty(label)) {
                StringBuilder sb0 = new StringBuilder();
                sb0.append("<fmt:message key=\"");
                sb0.append(rkey);
                sb0.append("\"/>");

                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + ".jfc_outputmode.label", sb0);
                    sb.append(sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(getMatchTarget() + ".jfc_outputmode.label", sb0.toString());
                }
            }

            if (tplman == null) {
                if( !isMobile ) {
                    sb.append("</th>");
                } else {
                    sb.append("</label>");
                }
            }
        }

        if( attrMap != null ) {
            if( !attrMap.containsKey("valueClass")) {
                attrMap.put("valueClass", "display_field_noalign");
            }

            int column = getColumnCount();
            // With more than two columns, the value cell spans all but the label column; 3 columns
            // give colspan 2.
            if( column > 2 ) {
                attrMap.put("colspan", String.valueOf(column-1));
            }
        }

        if (tplman == null) {
            if( !isMobile ) {
                sb.append("<td");
                String[] attrs = new String[]{"valueClass", "width", "nowrap", "colspan", "align", "valign"};
                gExpandAttrMap(attrMap, attrs, sb, false);
                sb.append(">");
            } else {
                sb.append("<fieldset>");
            }
        }

        StringBuilder sb0 = new StringBuilder();

        // The scriptlet sets the request attribute to "All" when it is missing or empty, so the EL
        // option tests below always have a value to match.
        sb0.append("<%").append(CR).append("    ");
        sb0.append("String outputmode = (String)request.getAttribute(\"jfc_outputmode\");");
        sb0.append(CR).append("    ");
        sb0.append("if (outputmode == null || outputmode.length() == 0) {");
        sb0.append(CR).append("        ");
        sb0.append("outputmode = \"All\";");
        sb0.append(CR).append("        ");
        sb0.append("request.setAttribute(\"jfc_outputmode\", outputmode);");
        sb0.append(CR).append("    ");
        sb0.append("}");
        sb0.append(CR).append("%>").append(CR).append(CR);

        gLabel(sb0, OutputModeLabelid);
        sb0.append("<select");
        sb0.append(gAttrTag("data-dojo-type","wagby/Select"));
        sb0.append(gAttrTag("id", "jfc_outputmode"));
        sb0.append(gAttrTag("name", "jfc_outputmode"));
        sb0.append(">");

        // An option is pre-selected when the request attribute equals its value.
        sb0.append("<option value=\"All\" <c:if test='${jfc_outputmode == \"All\"}'> selected=\"selected\"</c:if>>");
        sb0.append("<fmt:message key=\"__jfc_common.download.outputmode.all\"/>");
        sb0.append("</option>");

        sb0.append("<option value=\"Main\" <c:if test='${jfc_outputmode == \"Main\"}'> selected=\"selected\"</c:if>>");
        sb0.append("<fmt:message key=\"__jfc_common.download.outputmode.main\"/>");
        sb0.append("</option>");

        // Each item becomes an option valued "Modelitem_<name>"; an item "price" gives
        // "Modelitem_price". Its label falls back to the item name and is registered under the
        // model's resource key.
        for (Modelitem pmitem : mitem_ddom) {
            String mitemname = pmitem.getName();
            String label_ = pmitem.getLabel();
            if (StringUtils.isBlank(label_)) {
                label_ = mitemname;
            }
            String rkey_ = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), mitemname, label_);
            JFCAppResourceGenerator.put(rkey_, label_);
            sb0.append("<option value=\"Modelitem_").append(mitemname)
                    .append("\" <c:if test='${").append(OutputModeLabelid).append(" == \"Modelitem_").append(mitemname).append("\"}'> selected=\"selected\"</c:if>>")
                    .append("<fmt:message key=\"").append(rkey_).append("\"/>")
                    .append("</option>");
        }
        sb0.append("</select>");

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".jfc_outputmode.value", sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + ".jfc_outputmode.value", sb0.toString());
        }

        if (tplman == null) {
            if( !isMobile ) {
                sb.append("</td>");
            } else {
                sb.append("</fieldset>");
            }
        }
    }

    /**
     * Renders the file-extension chooser with the same label and cell layout as the output mode.
     * The scriptlet defaults the request attribute to the Download node's type. The four radio
     * buttons follow. The caller only gets here when the download is type-selectable, so download
     * is non-null.
     */
    protected void gBody_Displaydownloadfileext(Displaydownloadfileext ddfe, StringBuilder sb, Model cpmodel, Map<String, Object> attrMap, Download download) {
        // labelwidthが%指定でwidthが未指定の場合、残りの幅をwidthとする
        int _labelwidth = 0;
        int _width = 0;
        String __labelwidth = ddfe.getLabelwidth();
        if (StringUtils.isNotBlank(__labelwidth) && __labelwidth.endsWith("%")) {
            __labelwidth = __labelwidth.substring(0, __labelwidth.length() - 1);
            _labelwidth = StringUtil.intValue(__labelwidth);
        }
        String __width = ddfe.getWidth();
        if (StringUtils.isNotBlank(__width) && __width.endsWith("%")) {
            __width = __width.substring(0, __width.length() - 1);
            _width = StringUtil.intValue(__width);
        }
        if (_labelwidth > 0 && _width == 0) {
            _width = 100 - _labelwidth;
            attrMap.put("width", Integer.toString(_width) + "%");
        }

        if (tplman == null) {
            sb.append(comment("gStartElement"));
        }

        String labelclass = ddfe.getLabelClass();
        if (StringUtils.isBlank(labelclass)) {
            labelclass = "display_label";
        }
        String labelwidth = ddfe.getLabelwidth();
        if (StringUtils.isBlank(labelwidth)) {
            if (attrMap != null) {
                labelwidth = (String)attrMap.get("labelwidth");
            }
        }
        {
            if (ddfe.getLabelnowrap()) {
                labelclass = "display_label_nowrap";
            }
        }

        String label = ddfe.getLabel();
        String rkey = null;
        if (StringUtils.isNotEmpty(label)) {
            rkey = createResourceKey(FileExtLabelid, label);
            JFCAppResourceGenerator.put(rkey, label);
        }

        boolean isMobile = AppSchemaUtil.isMobile(getPresentation());
        boolean isDisplayLabel = ddfe.getDisplaylabel();
        if (isDisplayLabel) {
            if (tplman == null) {
                if( !isMobile ) {
                    sb.append("<th");
                    sb.append(gAttrTag("class", labelclass));
                    if (StringUtils.isNotBlank(labelwidth)) {
                        sb.append(gAttrTag("width", labelwidth));
                    }
                    sb.append(">");
                } else {
                    sb.append("<label>");
                }
            }

            if (StringUtils.isNotEmpty(label)) {
                StringBuilder sb0 = new StringBuilder();
                sb0.append("<fmt:message key=\"");
                sb0.append(rkey);
                sb0.append("\"/>");

                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + ".jfc_fileext.label", sb0);
                    sb.append(sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(getMatchTarget() + ".jfc_fileext.label", sb0.toString());
                }
            }

            if (tplman == null) {
                if( !isMobile ) {
                    sb.append("</th>");
                } else {
                    sb.append("</label>");
                }
            }
        }

        if( attrMap != null ) {
            if (!attrMap.containsKey("valueClass")) {
                attrMap.put("valueClass", "display_field_noalign");
            }
            int column = getColumnCount();
            if( column > 2 ) {
                attrMap.put("colspan", String.valueOf(column-1));
            }
        }

        if (tplman == null) {
            if( !isMobile ) {
                sb.append("<td");
                String[] attrs = new String[]{"valueClass", "width", "nowrap", "colspan", "align", "valign"};
                gExpandAttrMap(attrMap, attrs, sb, false);
                sb.append(">");
            } else {
                sb.append("<fieldset>");
            }
        }

        StringBuilder sb0 = new StringBuilder();

        String default_type;
        default_type = download.getType();

        sb0.append("<%").append(CR).append("    ");
        sb0.append("String fileext = (String)request.getAttribute(\"jfc_fileext\");");
        sb0.append(CR).append("    ");
        sb0.append("if (fileext == null || fileext.length() == 0) {");
        sb0.append(CR).append("        ");
        sb0.append("fileext = \"" + default_type + "\";");
        sb0.append(CR).append("        ");
        sb0.append("request.setAttribute(\"jfc_fileext\", fileext);");
        sb0.append(CR).append("    ");
        sb0.append("}");
        sb0.append(CR).append("%>").append(CR).append(CR);

        // 出力形式
        gLabel(sb0, FileExtLabelid);

        // The order fixed here, csv, tsv, xls then xlsx, is the order of the radio buttons on the
        // page.
        gBody_Displaydownloadfileext_input(sb0,"csv");
        gBody_Displaydownloadfileext_input(sb0,"tsv");
        gBody_Displaydownloadfileext_input(sb0,"xls");
        gBody_Displaydownloadfileext_input(sb0,"xlsx");

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".jfc_fileext.value", sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + ".jfc_fileext.value", sb0.toString());
        }

        if (tplman == null) {
            if (!isMobile) {
                sb.append("</td>");
            } else {
                sb.append("</fieldset>");
            }
        }
    }

    /**
     * Writes one radio button inside its label. For "xls" the id is "jfc_fileext_xls", all four
     * share the name "jfc_fileext", and it is checked when the request attribute equals "xls".
     */
    protected void gBody_Displaydownloadfileext_input(StringBuilder sb, String value) {
        String labelid = FileExtLabelid + "_" + value;
        sb.append("<label for=\"").append(labelid).append("\" style=\"white-space: nowrap;\">");
        sb.append("<input data-dojo-type=\"dijit/form/RadioButton\" type=\"radio\" id=\"" + labelid + "\" name=\"" + FileExtLabelid + "\" value=\"" + value + "\"");
        sb.append(" <c:if test='${jfc_fileext == \"" + value + "\"}'> checked=\"checked\"</c:if>");
        sb.append(">");
        sb.append("<fmt:message key=\"__jfc_common.download.fileext." + value + "\"/>");
        sb.append("</label>");
    }
    
    protected Map<String, Object> createAttrMap(Displayreportlist dreportlist) {
        return createAttrMap(dreportlist, new LinkedHashMap<String, Object>());
    }

    /**
     * Copies the incoming map and overrides valueClass, width, align and valign with the report
     * list's non-blank values. Nowrap becomes a style entry. The caller's map is left unchanged
     * because the copy is a new LinkedHashMap.
     */
    protected Map<String, Object> createAttrMap(Displayreportlist dreportlist, Map<String, Object> map) {
        Map<String, Object> cmap = new LinkedHashMap<>(map);

        String s;
        boolean b;

        s = dreportlist.getValueClass();
        if (StringUtils.isNotBlank(s)) {
            cmap.put("valueClass", s);
        }
        s = dreportlist.getWidth();
        if (StringUtils.isNotBlank(s)) {
            cmap.put("width", s);
        }
        s = dreportlist.getAlign();
        if (StringUtils.isNotBlank(s)) {
            cmap.put("align", s);
        }
        s = dreportlist.getValign();
        if (StringUtils.isNotBlank(s)) {
            cmap.put("valign", s);
        }
        b = dreportlist.getNowrap();
        if (b) {
            cmap.put("style", "white-space: nowrap; word-wrap: normal;");
        }

        return cmap;
    }

    protected Map<String, Object> createAttrMap(Displaydownloadoutputmode ddom) {
        return createAttrMap(ddom, new LinkedHashMap<String, Object>());
    }

    /**
     * Same copy-and-override rule as the report-list version, applied to the output-mode node.
     */
    protected Map<String, Object> createAttrMap(Displaydownloadoutputmode ddom, Map<String, Object> map) {
        Map<String, Object> cmap = new LinkedHashMap<>(map);

        String s;
        boolean b;

        s = ddom.getValueClass();
        if (StringUtils.isNotBlank(s)) {
            cmap.put("valueClass", s);
        }
        s = ddom.getWidth();
        if (StringUtils.isNotBlank(s)) {
            cmap.put("width", s);
        }
        s = ddom.getAlign();
        if (StringUtils.isNotBlank(s)) {
            cmap.put("align", s);
        }
        s = ddom.getValign();
        if (StringUtils.isNotBlank(s)) {
            cmap.put("valign", s);
        }
        b = ddom.getNowrap();
        if (b) {
            cmap.put("style", "white-space: nowrap; word-wrap: normal;");
        }

        return cmap;
    }

    protected Map<String, Object> createAttrMap(Displaydownloadfileext ddfe) {
        return createAttrMap(ddfe, new LinkedHashMap<String, Object>());
    }

    /**
     * Same copy-and-override rule, applied to the file-extension node.
     */
    protected Map<String, Object> createAttrMap(Displaydownloadfileext ddfe, Map<String, Object> map) {
        Map<String, Object> cmap = new LinkedHashMap<>(map);

        String s;
        boolean b;

        s = ddfe.getValueClass();
        if (StringUtils.isNotBlank(s)) {
            cmap.put("valueClass", s);
        }
        s = ddfe.getWidth();
        if (StringUtils.isNotBlank(s)) {
            cmap.put("width", s);
        }
        s = ddfe.getAlign();
        if (StringUtils.isNotBlank(s)) {
            cmap.put("align", s);
        }
        s = ddfe.getValign();
        if (StringUtils.isNotBlank(s)) {
            cmap.put("valign", s);
        }
        b = ddfe.getNowrap();
        if (b) {
            cmap.put("style", "white-space: nowrap; word-wrap: normal;");
        }

        return cmap;
    }

    @Override
    protected boolean getUseMultipleitem() {
        return false;
    }

    @Override
    protected String createActionId(){
        // The form name comes from the display-condition panel's naming rule for this idref.
        return JspPanelContent_displaycondition.createFormName(idref);
    }

    /**
     * Ignores the multiple flag; select values always use the plain EL property of the name.
     */
    protected String getProperValueOfSelect(final String name, final boolean isMultipleFlag){
        return convertELProperty(name);
    }

    @Override
    protected boolean isOutputNewidMessageInPrimaryKey() {
        return false;
    }

    /**
     * Returns the reset-only hidden input, prefixed by basetab and ending with CR, when the
     * condition sets resetOnly; otherwise it returns an empty string.
     */
    protected String gResetOnlyHiddenParameter(String basetab) {
        StringBuilder sb = new StringBuilder();
        if (displaycondition != null && displaycondition.getResetOnly()) {
            sb.append(basetab);
            sb.append("<input type=\"hidden\" name=\"");
            sb.append("__jfc_reset_only");
            sb.append("\" value=\"true\"/>");
            sb.append(CR);
            return sb.toString();
        }
        return sb.toString();
    }

    /**
     * True only when both arguments are non-null, the condition is not a text search, and some
     * top-level content entry is a Displayreportlist.
     */
    protected boolean isReportList(Displaycondition displaycondition, Model pmodel) {
        if (displaycondition != null && pmodel != null) {
            if(displaycondition.getTextsearch()){
                return false;
            }
            IDisplayconditionChoice[] idcc = displaycondition.getContent();
            if (idcc == null) {
                return false;
            }
            for (int i = 0; i < idcc.length; i++) {
                if (idcc[i] instanceof Displayreportlist) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void gHiddenlist_update(Modelitem mitem, String labelid) {}

    /**
     * Created by gBody around each top-level group. The Displaytext override fills displayTextList
     * with multifield texts and displayTextList4Label with label texts. The flush methods write
     * them out and set them back to null.
     */
    private List<Displaytext> displayTextList;
    private List<Displaytext> displayTextList4Label;

    /**
     * While a group is being rendered, a multifield text is queued instead of written. A label
     * text is queued only when its item's name ends with "1jshparam". Everything else, including
     * any text once the lists are null, goes to the parent renderer.
     */
    @Override
    protected void gBody_Displaytext(Displaytext dtext, Displayitem ditem, StringBuilder sb, Map<String, Object> attrMap, boolean containerFlag) {
        boolean isProcessed = false;
        if (displayTextList != null || displayTextList4Label != null) {
            if (displayTextList != null && dtext.getPosition().equals("multifield")) {
                displayTextList.add(dtext);
                isProcessed = true;
            } else if (displayTextList4Label != null && dtext.getPosition().equals("label")
                    && ditem != null && ditem.getName().endsWith("1jshparam")) {  // labelに表示するのは第1フィールドに関するもののみ
                displayTextList4Label.add(dtext);
                isProcessed = true;
            }
        }

        if (!isProcessed) {
            super.gBody_Displaytext(dtext, ditem, sb, attrMap, containerFlag);
        }
    }

    /**
     * Writes the queued multifield texts as one row, one four-column cell each. Raw content is
     * written as it is, and other texts become resource-key messages in an aligned div. The list
     * is then cleared and nulled, so later texts render directly.
     */
    @Override
    protected void addTableRowInTrFlag2(StringBuilder sb, Map<String, Object> attrMap) {
        if (displayTextList == null || displayTextList.size() == 0) return;

        if (tplman == null) {
            sb.append("<tr>");
        }

        for (Displaytext dtext: this.displayTextList) {
            String cnt = dtext.getContent();
            String rkey = createResourceKey(cnt);
            if (!dtext.getRawContent()) {
                JFCAppResourceGenerator.put(rkey, cnt);
            }

            Map<String, Object> attrMap2 = createAttrMap(dtext, attrMap);
            if (dtext.getRawContent()) {
                if (tplman == null) {
                    sb.append(cnt);
                }
                continue;
            }

            if (tplman == null) {
                sb.append("<td class=\"display_field_noalign\" colspan=\"4\">");

                sb.append("<div");


                if (!attrMap2.keySet().contains("valueClass")) {
                    attrMap2.put("valueClass", "display_field_noalign");
                }


                if (!attrMap2.keySet().contains("align")) {
                    attrMap2.put("align", "left");
                }
                String _style =createStyle(pmodel, dtext, null);
                if (_style != null && _style.length() > 0) {
                    sb.append(gAttrTag("style", _style));
                }
                String[] attrs = new String[]{"valueClass", "nowrap", "align", "valign", "colspan"};
                gExpandAttrMap(attrMap2, attrs, sb);
                sb.append(">");
            }

            StringBuilder sb1 = new StringBuilder();
            sb1.append("<fmt:message key=\"");
            sb1.append(rkey);
            sb1.append("\"/>");
            if (tplman == null) {
                insertWagbyBlockTag(rkey + ".label", sb1, true);
                sb.append(sb1.toString());
            } else {
                insertWagbyCommentInTemplate(sb1);
                tplman.addContent(rkey + ".label", sb1.toString());
            }

            if (tplman == null) {
                sb.append("</div>");
                sb.append("</td>");
            }
        }

        if (tplman == null) {
            sb.append("</tr>");
        }

        displayTextList.clear();
        displayTextList = null;
    }

    @Override
    protected void gDisplayitemgroupElement_addTips(StringBuilder sb, Displayitemgroup ditemg) {
        super.gDisplayitemgroupElement_addTips(sb, ditemg);
        if (this.displayTextList4Label == null || this.displayTextList4Label.size() == 0) return;

        for (Displaytext dtext: this.displayTextList4Label) {
            String cnt = dtext.getContent();
            String rkey = createResourceKey(cnt);
            if (!dtext.getRawContent()) {
                JFCAppResourceGenerator.put(rkey, cnt);
            }

            if (dtext.getRawContent()) {
                if (tplman == null) {
                    sb.append(cnt);
                }
                continue;
            }

            Map<String, Object> attrMap2 = createAttrMap(dtext);
            sb.append("<br/><div");

            if (!attrMap2.keySet().contains("align")) {
                attrMap2.put("align", "left");
            }
            String _style =createStyle(pmodel, dtext, null);
            if (_style != null && _style.length() > 0) {
                sb.append(gAttrTag("style", _style));
            }
            String[] attrs = new String[]{"valueClass", "nowrap", "align", "valign", "colspan"};
            gExpandAttrMap(attrMap2, attrs, sb);

            sb.append(">");

            StringBuilder sb1 = new StringBuilder();
            sb1.append("<fmt:message key=\"");
            sb1.append(rkey);
            sb1.append("\"/>");
            if (tplman == null) {
                insertWagbyBlockTag(rkey + ".label", sb1, true);
                sb.append(sb1.toString());
            } else {
                insertWagbyCommentInTemplate(sb1);
                tplman.addContent(rkey + ".label", sb1.toString());
            }

            if (tplman == null) {
                sb.append("</div>");
            }
        }
        this.displayTextList4Label.clear();
        displayTextList4Label = null;
    }

    /**
     * Same output as the row version but without the row and cell. Each queued text becomes a div
     * inside the current field cell. The list is then cleared and nulled.
     */
    protected void gDisplayitemgroupElement_addFieldTips(StringBuilder sb) {
        if (this.displayTextList == null || this.displayTextList.size() == 0) return;

        for (Displaytext dtext: this.displayTextList) {
            String cnt = dtext.getContent();
            String rkey = createResourceKey(cnt);
            if (!dtext.getRawContent()) {
                JFCAppResourceGenerator.put(rkey, cnt);
            }

            Map<String, Object> attrMap = createAttrMap(dtext);
            if (dtext.getRawContent()) {
                if (tplman == null) {
                    sb.append(cnt);
                }
                continue;
            }

            if (tplman == null) {
                sb.append("<div");

                if (!attrMap.keySet().contains("valueClass")) {
                    attrMap.put("valueClass", "display_field_noalign");
                }


                if (!attrMap.keySet().contains("align")) {
                    attrMap.put("align", "left");
                }
                String _style =createStyle(pmodel, dtext, null);
                if (_style != null && _style.length() > 0) {
                    sb.append(gAttrTag("style", _style));
                }
                String[] attrs = new String[]{"valueClass", "nowrap", "align", "valign", "colspan"};
                gExpandAttrMap(attrMap, attrs, sb);

                sb.append(">");
            }
            StringBuilder sb1 = new StringBuilder();
            sb1.append("<fmt:message key=\"").append(rkey).append("\"/>");
            if (tplman == null) {
                insertWagbyBlockTag(rkey + ".label", sb1, true);
                sb.append(sb1.toString());
            } else {
                insertWagbyCommentInTemplate(sb1);
                tplman.addContent(rkey + ".label", sb1.toString());
            }

            if (tplman == null) {
                sb.append("</div>");
            }
        }
        this.displayTextList.clear();
        displayTextList = null;
    }

    /**
     * Builds the search submit script. On desktop with a download button, it first restores the
     * saved form action. A report list opens a new window unless the action has a message job,
     * then submits 'action_' plus the selected report. Otherwise it submits the fixed event, e.g.
     * doSubmitForm(this.form, 'action_Search');.
     */
    protected String getOnClickCode(Action action, boolean isCreateDownloadButton, boolean isReportList, String actionevent, String thisForm) {
        StringBuilder appendOnClick = new StringBuilder();
        boolean isMobile = AppSchemaUtil.isMobile(getPresentation());
        if( !isMobile ) {
            if( isCreateDownloadButton ) {
                appendOnClick.append("if (originalAction != null) ");
                appendOnClick.append(thisForm);
                appendOnClick.append(".action=originalAction;");
            }
        }
        if (isReportList) {
            Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
            if (messagejob == null) {
                appendOnClick.append(thisForm).append(".target='_blank';");
            }
            appendOnClick.append("doSubmitForm(").append(thisForm).append(", 'action_'+").append(thisForm).append(".")
                .append(JspBodyGenerator_condition.ReportListLabelid).append(".value);");
        } else {
            appendOnClick.append("doSubmitForm(").append(thisForm).append(", 'action_").append(actionevent).append("');");
        }
        return appendOnClick.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getTargetIdPostfix() {
        // Text-search pages suffix target ids with "_index"; other pages add nothing.
        if (displaycondition != null && displaycondition.getTextsearch()) {
            return "_index";
        } else {
            return "";
        }
    }

    @Override
    protected String addSpecialIdentifier(String id) {
        // Same rule applied to a given id; "keyword" becomes "keyword_index" in text-search mode.
        if (displaycondition != null && displaycondition.getTextsearch()) {
            return id + "_index";
        } else {
            return id;
        }
    }

    /**
     * Renders a group as a label header plus one value cell into a private buffer, then appends it
     * to sb_org. It returns the hidden expressions of its items, which gBody joins into a c:if
     * when every item is hidden-type.
     */
    @Override
    protected List<String> gBody_Displayitemgroup(Displayitemgroup ditemg,
            IDisplayitemgroupChoice parent, StringBuilder sb_org, Model pmodel,
            Map<String, Object> attrMap) {

        // 一旦sbに書き込んで、それをsb_orgに追加する
        StringBuilder sb = new StringBuilder();
        
        List<String> hiddenList = new ArrayList<>();

        if( attrMap == null ) {
            attrMap = new LinkedHashMap<>();
        }

        String label = ditemg.getLabel();
        if (label == null || label.length() == 0) {
            label = null;
        }

        // The separate attribute is split on commas and spaces, so "30%, 70%" gives ["30%",
        // "70%"]. Only the exact value "100%" switches on the left layout.
        String separate = ditemg.getSeparate();
        List<String> sepWidthList = null;
        if (separate != null && separate.length() > 0) {
            sepWidthList = new ArrayList<>();
            StringTokenizer st = new StringTokenizer(separate, ", ");
            while (st.hasMoreTokens()) {
                sepWidthList.add(st.nextToken());
            }

            boolean conditionDitemgLayoutLeft = false;
            if ("100%".equals(separate)) {
                conditionDitemgLayoutLeft = true;
            }
            setConditionDitemgLayoutLeft(conditionDitemgLayoutLeft);
        }
        
        
        IDisplayitemgroupChoice[] idgc = ditemg.getContent();
        // A group without content produces nothing and reports no hidden expressions.
        if (idgc == null || idgc.length == 0) {
            return hiddenList;
        }
        
        // When every member is hidden, the children are still rendered into throwaway buffers,
        // recursing into subgroups, only to collect their hidden expressions; no markup is kept.
        if( AppSchemaUtil.isAllHiddenItem(ditemg) ) {
            for (int i = 0; i < idgc.length; i++) {
                if( idgc[i] instanceof Displayitemgroup ) {
                    Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];
                    StringBuilder dummy_sb0 = new StringBuilder();
                    Map<String, Object> dummy_attrMap2 = createAttrMap(_ditemg, attrMap);

                    List<String> hiddenList0 = gBody_Displayitemgroup(_ditemg, ditemg, dummy_sb0, pmodel, dummy_attrMap2);
                    if (hiddenList0.size() > 0) {
                        hiddenList.addAll(hiddenList0);
                    }
                } else if(idgc[i] instanceof Displayitem) {
                    Displayitem ditem = (Displayitem) idgc[i];
                    Map<String, Object> dummy_attrMap2 = createAttrMap(ditem, attrMap);
                    StringBuilder dummy_sb0 = new StringBuilder();
                    hiddenList.addAll(gBody_Displayitem(ditem, dummy_sb0, pmodel, dummy_attrMap2, true));
                }
            }
            return hiddenList;
        }

        // The header is written only in inline mode and only for a non-blank label.
        if (label != null && !StringUtil.isWhitespace(label) && tplman == null) {
            String labelstyle = null;
            sb.append("<th");
            if( !attrMap.keySet().contains("labelClass")) {
                // Without a given label class, the member items are scanned: the first non-blank
                // label style is used as the header style. The scan stops at the first not-null
                // item, which switches the class to display_label_notnull.
                boolean isNotNullFlag = false;
                List<Displayitem> __ditems = AppSchemaUtil.getDisplayitems(ditemg);
                if (__ditems != null) {
                    for (Displayitem __ditem: __ditems) {
                        String __labelstyle = __ditem.getLabelstyle();
                        if (labelstyle == null && StringUtils.isNotBlank(__labelstyle)) {
                            labelstyle = __labelstyle;
                        }

                        Modelitem __pitem = AppSchemaUtil.getModelitem(__ditem.getName(), pmodel);
                        isNotNullFlag = AppSchemaUtil.hasNotnull(__pitem, null);
                        if (isNotNullFlag) break;
                    }
                }
                if (isNotNullFlag) {
                    attrMap.put("labelClass", "display_label_notnull");
                } else {
                    attrMap.put("labelClass", "display_label");
                }
            }
            String[] attrs = new String[]{"labelClass", "nowrap"};
            gExpandAttrMap(attrMap, attrs, sb);
            String labelwidth = ditemg.getLabelwidth();
            if (labelwidth != null && labelwidth.length() > 0) {
                sb.append(gAttrTag("width", labelwidth));
            }
            String labelHeight = ditemg.getLabelheight();
            if (StringUtils.isNotBlank(labelHeight)) {
                sb.append(gAttrTag("height", labelHeight));
            }
            String labelAlign = ditemg.getThalign();
            if (StringUtils.isNotBlank(labelAlign)) {
                sb.append(gAttrTag("align", labelAlign));
            }
            String labelVAlign = ditemg.getThvalign();
            if (StringUtils.isNotBlank(labelVAlign)) {
                sb.append(gAttrTag("valign", labelVAlign));
            }
            if (StringUtils.isNotBlank(labelstyle)) {
                sb.append(gAttrTag("style", labelstyle));
            }
            sb.append(">");
        }

        if (label != null && !StringUtil.isWhitespace(label)) {
            String rkey = createResourceKey(label);
            JFCAppResourceGenerator.put(rkey, label);
            StringBuilder sb0 = new StringBuilder();
            sb0.append("<fmt:message key=\"");
            sb0.append(rkey);
            sb0.append("\"/>");
            gStartElement_addText(sb0, ditemg, null);
            if (tplman == null) {
                insertWagbyBlockTag(rkey + ".label", sb0, true);
                sb.append(sb0.toString());
            } else {
                insertWagbyCommentInTemplate(sb0);
                tplman.addContent(rkey + ".label", sb0.toString());
            }
        }
        gDisplayitemgroupElement_addTips(sb, ditemg);

        if (tplman == null && label != null && !StringUtil.isWhitespace(label)) {
            sb.append("</th>");
        }

        Map<String, Object> _attrMap = new LinkedHashMap<>(attrMap);

        // The value cell takes what the numeric label width leaves; if the extracted label width
        // is 25, the cell is 75% wide.
        String labelwidth = extractNumber(ditemg.getLabelwidth());
        int n_labelwidth = StringUtil.intValue(labelwidth);
        
        sb.append("<td");
        _attrMap.put("valueClass", "display_field");
        int fieldWidth = 100 - n_labelwidth;
        _attrMap.put("width", fieldWidth + "%");
        String[] attrs = new String[]{"valueClass", "width"};
        gExpandAttrMap(_attrMap, attrs, sb);
        sb.append(">");
        
        // autoalignment 指定時の各要素の幅
        int width = (100 / (idgc.length > 0 ? idgc.length : 1));
        
        
        // Displayitemgroupで共通の整列を行うので一旦StringBuilder sb2で整列した上でsbとつなぐ
        StringBuilder sb2 = new StringBuilder();
        // With autoalignment, each child gets 100 divided by the child count, counting links,
        // texts and images; four children give 25% each. Otherwise the separate token at the same
        // child index is used.
        for (int i=0; i<idgc.length; i++){
            if (idgc[i] instanceof Link) {
                
                Link _link = (Link) idgc[i];
                
                // Links are registered under "<idref>.<name>.link", falling back to the forward
                // target when the name is blank. Output that is only whitespace is dropped.
                Map<String, Object> attrMap2 = createAttrMap(_link, attrMap);
                StringBuilder _sb = new StringBuilder();
                gForward(_sb, _link, pmodel, attrMap2);
                String _str = _sb.toString();
                if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
                    String _name = _link.getName();
                    if (_name == null || _name.length() == 0) {
                        _name = _link.getForward();
                    }
                    if (tplman == null) {
                        insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link", _sb);
                        sb2.append(_sb.toString());
                    } else {
                        insertWagbyCommentInTemplate(_sb);
                        tplman.addContent(getMatchTarget() + "." + _name + ".link", _sb.toString());
                    }
                }

            } else if (idgc[i] instanceof Displayitem) {
                Displayitem ditem = (Displayitem) idgc[i];

                Map<String, Object> attrMap2 = createAttrMap(ditem, attrMap);

                // autoalignment 指定時はグループ内の要素数で幅を等分し、それ以外は separate の幅を使う
                Boolean b = (Boolean) attrMap2.get("autoalignment");
                // A width missing from both autoalignment and separate is removed, so the item
                // does not inherit the group's width.
                if ((b != null) && b) {
                    attrMap2.put("width", width + "%");
                } else if ((sepWidthList != null) && (i < sepWidthList.size())) {
                    attrMap2.put("width", sepWidthList.get(i));
                } else {
                    attrMap2.remove("width");
                }
                
                StringBuilder sb0 = new StringBuilder();

                hiddenList.addAll(gBody_Displayitem(ditem, sb0, pmodel, attrMap2, true));
                
                sb2.append(sb0.toString());
            } else if(idgc[i] instanceof Displaytext) {
                Displaytext dtext = (Displaytext) idgc[i];

                // beforeLink and afterLink texts are left out of the group cell.
                if ("beforeLink".equals(dtext.getPosition())
                        || "afterLink".equals(dtext.getPosition())) {
                    continue;
                }

                Map<String, Object> attrMap2 = createAttrMap(dtext, attrMap);

                Boolean b = (Boolean) attrMap2.get("autoalignment");
                if ((b != null) && b) {
                    attrMap2.put("width", width + "%");
                } else if ((sepWidthList != null) && (i < sepWidthList.size())) {
                    attrMap2.put("width", sepWidthList.get(i));
                } else {
                    attrMap2.remove("width");
                }

                gBody_Displaytext(dtext, null, sb2, attrMap2);
            } else if(idgc[i] instanceof Displayimage) {
                Displayimage dimage = (Displayimage) idgc[i];
                
                Map<String, Object> attrMap2 = createAttrMap(dimage, attrMap);
                
                gBody_Displayimage(dimage, sb2, attrMap2);
            }
        }

        // separate="100%" の場合、隣り合う div を一つにまとめる
        if(idgc.length > 1) {
            // With separate="100%", each "</div><div ...>" boundary is removed so adjacent divs
            // merge. The closing > is found by skipping quoted attribute text. For example,
            // <div>A</div><div a="x>y">B</div> becomes <div>AB</div>.
            if("100%".equals(separate)) {
                String tmp = sb2.toString();

                while (true) {
                    int ptr = tmp.indexOf("</div><div");
                    if (ptr < 0) {
                        sb2 = new StringBuilder(tmp);
                        break;
                    }

                    String rest = tmp.substring(ptr + "</div><div".length());
                    int end_ptr;

                    int restlen = rest.length();
                    boolean skipMode = false;
                    int i;
                    for (i = 0; i < restlen; i ++) {
                        char c = rest.charAt(i);
                        if (c == '"') {
                            skipMode = !skipMode;
                        } else if (!skipMode && c == '>') {
                            break;
                        }
                    }
                    end_ptr = i;

                    tmp = tmp.substring(0, ptr) + tmp.substring(ptr + 1 + "</div><div".length() + end_ptr);
                }
            }
        }

        // TD要素を生成
        sb.append(sb2);
        // Field tips and the closing cell tag are added only in inline mode.
        if ( tplman == null ) {
            gDisplayitemgroupElement_addFieldTips(sb);

            sb.append("</td>");
        }
        sb_org.append(sb.toString());

        return hiddenList;
    }

}
