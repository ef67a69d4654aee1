/*
 * Generates the body markup of a search-condition JSP page, or of its template variant, from a
 * displaycondition definition and appends it to a StringBuilder. The constructor scans the
 * top-level condition content for the widest search column. gBody then renders either a
 * text-search box or a flex layout of columns holding items, item groups, texts, images, report
 * lists and download options, and calls getSearchActionButtons for the search, reset and download
 * buttons. When tplman is non-null, each fragment is registered with it under a key starting with
 * getMatchTarget() instead of being written inline, and tplman's result is appended at the end.
 * The fields displayTextList and displayTextList4Label are filled while one item group renders,
 * and the overridden text hooks consume them and then set them to null, so these calls depend on
 * that order.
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
 * Builds on the update-screen generator and reuses its item rendering. The overrides below fix the
 * choices for a condition page: no table title, no multiple items, no new-id message, no update
 * hidden handling, and a form id taken from the displaycondition idref.
 */
public class JspBodyGenerator_condition2 extends JspBodyGenerator_update2 {

    /**
     * Definition the page is generated from. Most methods dereference it directly, but the
     * constructor, getColumnCount, gResetOnlyHiddenParameter, isReportList, getTargetIdPostfix and
     * addSpecialIdentifier also accept null.
     */
    protected Displaycondition displaycondition;

    /**
     * Serves as the report select's id and name, as the property the report onClick script reads
     * from the form, and as the prefix of the report-list label resource key. Changing it changes
     * all of these together.
     */
    public static final String ReportListLabelid = "__jfc_report_list";
    /**
     * Request attribute, select id/name and label resource prefix for the output-mode chooser. The
     * generated scriptlet and the c:if tests must use the same name for the saved choice to be
     * preselected.
     */
    public static final String OutputModeLabelid = "jfc_outputmode";
    /**
     * Name shared by the file-extension request attribute, the radio group name, each radio id
     * prefix and the label resource prefix.
     */
    public static final String FileExtLabelid = "jfc_fileext";

    protected Logger logger = LogManager.getLogger(JspBodyGenerator_condition2.class.getName());

    /**
     * Java runs the superclass constructor and this class's field initializers before the body, so
     * displaycondition is still unset during super(...), and max_column already holds 1 when the
     * loop below starts.
     */
    public JspBodyGenerator_condition2(Project project,
            Action action,
            Presentation presentation,
            Model pmodel,
            String idref,
            Displaycondition displaycondition,
            boolean isOutputJSTL,
            CSSLayout cssLayout) {
        super(project, action, presentation, pmodel, idref, null, isOutputJSTL, cssLayout);
        this.displaycondition = displaycondition;
        setTemplateManager();
        // Only top-level Displayitemgroup and Displayitem entries count toward the column count.
        // Nested items inside groups are not examined, so a nested item with a higher column
        // number does not widen the layout.
        if (displaycondition != null) {
            for (IDisplayconditionChoice idc : displaycondition.getContent()) {
                if (idc instanceof Displayitemgroup) {
                    Displayitemgroup ditemg = (Displayitemgroup) idc;
                    // Keeps the largest column number seen. For example, groups at columns 1 and 3
                    // and an item at column 2 leave max_column at 3. Values of 1 or less leave it
                    // at 1.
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
        return "condition";
    }

    /**
     * The value returned here is the prefix of every template and block-tag key in this class. For
     * example, an idref of "cond1" yields "cond1.searchbutton" and "cond1.resetbutton".
     */
    @Override
    protected String getMatchTarget() {
        return displaycondition.getIdref();
    }

    /**
     * Removes one trailing ".jsp" or ".html" and adds "_template" when JSTL output is off. For
     * example, "searchX.jsp" becomes "searchX_template", and "searchX.html" with JSTL on becomes
     * "searchX". getSearchActionButtons checks this name for a "Mobile" suffix.
     */
    @Override
    public String getFilename() {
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

    /**
     * Left empty, so no title row is written. gBody passes either the real builder or null
     * depending on template mode, and both are fine because the argument is never used.
     */
    @Override
    protected void gTableTitle(StringBuilder sb) {
    }

    /**
     * Highest search column found by the constructor, never below 1. It sets how many times gBody
     * walks the condition content, the percentage width of each column, and whether the
     * multi-column CSS classes are used.
     */
    private int max_column = 1;

    /**
     * Reports at least two columns: 2 when there is no displaycondition, otherwise the larger of
     * max_column and 2. For example, max_column 3 returns 3, and max_column 1 returns 2.
     */
    protected int getColumnCount() {
        if (displaycondition == null) {
            return 2;
        }
        return Math.max(max_column, 2);
    }

    /**
     * Assembles the whole condition area in this order: leading hidden input, condition items in
     * sbc, download option fields in sbext, the outer block with buttons above or below,
     * condition-setting include and hidden list, template result, and finally the renaming of a
     * second "downloadButton1".
     */
    @Override
    protected void gBody(StringBuilder sb) {
        // In inline mode the debug comment and the reset-only hidden input are written first, so
        // they come before any condition markup. In template mode neither is written.
        if (tplman == null) {
            sb.append(comment("gBody"));
        }
        if (tplman == null) {
            sb.append(gResetOnlyHiddenParameter(""));
        }

        gTemplate(sb);

        // This local model shadows the inherited pmodel field. It stays null when the
        // displaycondition idref does not resolve to a Model, and then the item section is skipped
        // and isReportList returns false.
        Model pmodel = null;
        IRNode node = displaycondition.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            pmodel = (Model) node;
        }
        // The action's updatelist flag makes the condition read-only. In that case the default
        // button resource keys are used, items are marked readonly with their clear controls
        // removed, no buttons are emitted, and the condition-setting include and hidden list are
        // skipped.
        boolean isReadonlyCondition = action.getUpdatelist();
        boolean isReportList = isReportList(displaycondition, pmodel);

        // 検索ボタン
        String rkey_search = null;
        // A custom label gets a key built from the action name plus ".run" and is registered with
        // the application resource generator. A blank label, or a read-only condition, uses the
        // shared "__jfc_common.search.run" key.
        String searchbuttonlabel = displaycondition.getSearchbuttonlabel();
        if (searchbuttonlabel == null || searchbuttonlabel.length() == 0 || isReadonlyCondition) {
            rkey_search = "__jfc_common.search.run";
        } else {
            rkey_search = createResourceKey(displaycondition.getAction() + ".run", searchbuttonlabel);
            JFCAppResourceGenerator.put(rkey_search, searchbuttonlabel);
        }
        // クリアボタン
        String rkey_reset = null;
        String resetbuttonlabel = null;
        // Reset settings apply only when the search-list reset flag is on. Otherwise rkey_reset
        // and resetbuttonlabel stay null, and getSearchActionButtons then builds no reset button
        // markup.
        if (displaycondition.getSearchListWindowResetButton()) {
            resetbuttonlabel = displaycondition.getResetbuttonlabel();
            if (resetbuttonlabel == null || resetbuttonlabel.length() == 0 || isReadonlyCondition) {
                rkey_reset = "__jfc_common.search.clearcondition";
            } else {
                rkey_reset = createResourceKey(displaycondition.getAction() + ".clearcondition", resetbuttonlabel);
                JFCAppResourceGenerator.put(rkey_reset, resetbuttonlabel);
            }
        }
        // ダウンロードボタン
        IRNode downloadactionidref_irnode = displaycondition.getDownloadactionidrefAsIRNode();
        Action downloadaction = null;
        boolean isCreateDownloadButton = false;
        // A download button is planned only when the condition is editable and the download idref
        // resolves to an Action. Any other node type is logged and no button is made. A read-only
        // condition skips even that check.
        if (downloadactionidref_irnode != null) {
            if (!isReadonlyCondition) {
                if (downloadactionidref_irnode instanceof Action) {
                    downloadaction = (Action) downloadactionidref_irnode;
                    isCreateDownloadButton = true;
                } else {
                    logger.error("[Internal Error] invalid displaycondition/@downloadactionidref value.");
                }
            }
        }
        String rkey_download = null;
        // The download key is computed and its label registered even when no download button will
        // be created. The key is only used by getSearchActionButtons when isCreateDownloadButton
        // is true.
        String downloadbuttonlabel = displaycondition.getDownloadbuttonlabel();
        if (downloadbuttonlabel == null || downloadbuttonlabel.length() == 0 || isReadonlyCondition) {
            rkey_download = "__jfc_common.search.download";
        } else {
            rkey_download = createResourceKey(displaycondition.getAction() + ".download", downloadbuttonlabel);
            JFCAppResourceGenerator.put(rkey_download, downloadbuttonlabel);
        }
        // An empty event falls back to "Search". The submit name then becomes "action_Search" and
        // the search button id "btnSearch1" or "btnSearch2".
        String actionevent = displaycondition.getEvent();
        if (actionevent == null || actionevent.length() == 0) {
            actionevent = "Search";
        }
        if (!isReadonlyCondition) {
            // Form-send code is built here with "this.textbox.form" as the form expression.
            // getSearchActionButtons calls setSendFormCode again with "this.form", so when buttons
            // are rendered its call comes later.
            setSendFormCode(getOnClickCode(this.action, isCreateDownloadButton, isReportList, actionevent, "this.textbox.form"));
        }

        // sbc holds the condition items and sbext holds the download option fields. sbext is
        // appended after sbc, so download options always appear below every column regardless of
        // their position in the content.
        StringBuilder sbc = new StringBuilder();
        StringBuilder sbext = new StringBuilder();

        if (displaycondition != null && pmodel != null) {
            if (displaycondition.getTextsearch()) {

                // 常に sbc = 1カラムで対応
                Displayitem ditem = null;
                // The cast expects the presentation model's idref to resolve to a Model. That
                // model is used to look up the must flags of the text-search items below.
                Model smodel = AppSchemaUtil.getStoreModel(pmodel);
                Model cmodel = (Model) pmodel.getIdrefAsIRNode();

                // テキストサーチのキーボックスを作成
                int countOfDisplayitem = 0;
                // Records which display items the text search rendered, so the panelgroup pass
                // further down can send every other condition item as a hidden field.
                Set<String> textSearchDisplayitemNames = new HashSet<String>();
                IDisplayconditionChoice idcc[] = displaycondition.getContent();
                if (idcc != null) {
                    for (IDisplayconditionChoice idc : idcc) {
                        if (idc instanceof Displayitem) {
                            Displayitem o_ditem = (Displayitem) idc;
                            String o_name = o_ditem.getName();
                            // The keyword box is recognised by the exact name
                            // "textsearchjshparam". Its label is replaced from the
                            // "jsp.textsearch.displayitem.label" resource and its label width set
                            // to 30%, which changes the schema object itself.
                            if (o_name.equals("textsearchjshparam")) {
                                ditem = o_ditem;
                                ditem.setLabel(rman.getValue("jsp.textsearch.displayitem.label"));
                                ditem.setLabelwidth("30%");
                            } else {
                                // _jshfilenameだった場合はその名前に変更
                                String _dname = o_ditem.getName();

                                // Items named with a "_jshfilename" suffix are looked up by their
                                // base name. For example, "photo_jshfilename" is looked up and
                                // later renamed as "photo".
                                if (_dname.endsWith("_jshfilename")) {
                                    _dname = _dname.substring(0, _dname.length() - "_jshfilename".length());
                                }

                                Modelitem o_mitem = AppSchemaUtil.getModelitem(_dname, cmodel);
                                Modelitem o_pitem = AppSchemaUtil.getModelitem(_dname, pmodel);
                                // jshparam でない。
                                // 必須か notnull 設定される場合は ditem を作成。
                                if (o_mitem.getMust() || AppSchemaUtil.hasNotnull(o_pitem, o_mitem)) {
                                    // The item is copied before it is renamed, so the rename does
                                    // not alter the original schema item. makeDocument is tried
                                    // first, and clone is the fallback when the XML parser cannot
                                    // be configured.
                                    try {
                                        ditem = new Displayitem(o_ditem.makeDocument());
                                    } catch (ParserConfigurationException e) {
                                        ditem = (Displayitem) o_ditem.clone();
                                    }
                                    if (ditem != null)
                                        ditem.setName(_dname);
                                }
                            }
                            // Resetting ditem to null after rendering keeps one iteration's item
                            // from leaking into the next. countOfDisplayitem counts only items
                            // that were actually rendered.
                            if (ditem != null) {
                                // Read-only pages make each search field readonly and clear its
                                // clear button, label and tips before rendering.
                                if (isReadonlyCondition) {
                                    ditem.setReadonly(true);
                                    ditem.setClear(null);
                                    ditem.setClearbuttonlabel(null);
                                    ditem.setCleartips(null);
                                }
                                if (tplman == null) {
                                    String cssid = cssLayout.getCssId(pmodel.getIdref(), ditem);
                                    cssLayout.createNewItem(cssid);
                                    String tpl = "<div class=\"{cssid}\">";
                                    sbc.append(tpl.replace("{cssid}", cssid));
                                }
                                gModelitem(sbc, ditem, pmodel, createAttrMap(ditem));
                                if (tplman == null) {
                                    sbc.append("</div>");
                                }
                                textSearchDisplayitemNames.add(ditem.getName());
                                ditem = null;
                                countOfDisplayitem++;
                            }
                        } else if (idc instanceof Displaytext) {
                            // Texts in text-search mode are written inline in source order. Each
                            // gets its own CSS wrapper when not in template mode.
                            Displaytext dtext = (Displaytext) idc;
                            if (tplman == null) {
                                String cssid = cssLayout.getCssId(pmodel.getIdref(), ditem);
                                cssLayout.createNewItem(cssid);
                                String tpl = "<div class=\"{cssid}\">";
                                sbc.append(tpl.replace("{cssid}", cssid));
                            }
                            gBody_Displaytext(dtext, null, sbc, createAttrMap(dtext), false);
                            if (tplman == null) {
                                sbc.append("</div>");
                            }
                        }
                    }
                }

                // No rendered item is reported as an error naming the store model (or an empty
                // string), but the buttons and layout are still generated.
                if (countOfDisplayitem == 0) {
                    Object[] o = { smodel != null ? smodel.getId() : "" };
                    logger.error(rman.getValue("value.null.displaycondition.textsearch", o));
                }

                // ボタンを追加
                if (tplman == null) {
                    sbc.append("<div>");
                }
                // The text-search buttons use fixed ids, so only one such box fits on a page.
                // Search submits 'action_Search_Condition'. Reset submits 'action_Reset' and falls
                // back to the common clear key when reset is not configured.
                StringBuilder sb1 = new StringBuilder();
                sb1.append("<button data-dojo-type=\"wagby/Button\" type=\"button\" ");
                sb1.append("id=\"btnFullTextSearchCondition\" ");
                sb1.append("name=\"btnFullTextSearchCondition\" ");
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

                // The template key comes from the store model id. For example, a model id
                // "customer" gives "customer.textsearch.button.label". Block tags or template
                // content are keyed the same way in both modes.
                String rkey = smodel.getId() + ".textsearch.button";
                if (tplman == null) {
                    sbc.append("<div class=\"button_field\">");
                    insertWagbyBlockTag(rkey + ".label", sb1);
                    sbc.append(sb1.toString());
                    sbc.append("</div>");
                } else {
                    insertWagbyCommentInTemplate(sb1);
                    tplman.addContent(rkey + ".label", sb1.toString());
                }
                if (tplman == null) {
                    sbc.append("</div>");
                }

                // panelgroupのdisplayconditionにあり、テキストサーチで出力しなかったdisplayitemはhiddenとする
                Panel body = AppSchemaUtil.findBodyPanel(presentation);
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

            } else {
                // max_column is always at least 1, so the division never divides by zero. Integer
                // division rounds down: 3 columns give 33% each, and 1 column gives 100% with no
                // flex wrapper.
                int _width = max_column > 0 ? 100 / max_column : 100;
                if (max_column > 1) {
                    sbc.append("<div style=\"display: flex;\">");
                }
                // The full content array is walked once per column. Groups and items are emitted
                // only in the pass for their own column, and every other element kind only in pass
                // 1. So with 3 columns the content is scanned three times.
                for (int column = 1; column <= max_column; column++) {

                    if (max_column > 1) {
                        sbc.append("<div style=\"width:" + _width + "%;vertical-align:top\">");
                        // The first column gets the "first" class, inner columns the plain multi
                        // class, and the last the "last" class. With two columns, column 2 takes
                        // the last branch.
                        if (column == 1) {
                            sbc.append("<div class=\"condition_table2_multi_first\">");
                        } else if (column < max_column) {
                            sbc.append("<div class=\"condition_table2_multi\">");
                        } else if (column == max_column) {
                            sbc.append("<div class=\"condition_table2_multi_last\">");
                        }
                    }

                    IDisplayconditionChoice idcc[] = displaycondition.getContent();
                    if (idcc != null) {
                        for (int i = 0; i < idcc.length; i++) {
                            if (idcc[i] instanceof Displayitemgroup) {
                                Displayitemgroup ditemg = (Displayitemgroup) idcc[i];
                                if (ditemg.getColumnForSearch() == column) {
                                    StringBuilder sb1 = new StringBuilder();

                                    boolean needsHiddenCheck = false;
                                    // Fresh lists are set before each group. While the group
                                    // renders, gBody_Displaytext defers "multifield" and
                                    // qualifying "label" texts into them, and the field, row and
                                    // tips hooks write them out and then set them to null.
                                    displayTextList = new ArrayList<Displaytext>();
                                    displayTextList4Label = new ArrayList<Displaytext>();
                                    List<String> hiddenList = gBody_Displayitemgroup(ditemg, null, sb1, pmodel, createAttrMap(ditemg));
                                    // In template mode none of the group's markup reaches sbc,
                                    // because the group fragments go to tplman.
                                    if (tplman == null) {
                                        if (hiddenList.size() > 0) {
                                            // If every field in the group is a hidden-control
                                            // type, the group is wrapped so it shows only when all
                                            // returned EL conditions hold. For example, ["a", "b"]
                                            // produces <c:if test="${a && b}">.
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
                                        if (sb1.length() > 0) {
                                            // Passing a null item with an empty suffix asks the
                                            // layout for a fresh wrapper class for this group. A
                                            // wrapper is added only when the group produced
                                            // markup.
                                            String cssid = cssLayout.getCssId(pmodel.getIdref(), null, "");
                                            cssLayout.createNewItem(cssid);
                                            String tpl = "<div class=\"{cssid}\">";
                                            sbc.append(tpl.replace("{cssid}", cssid));

                                            sbc.append(sb1.toString());
                                            sbc.append("</div>");
                                        }
                                        if (needsHiddenCheck) {
                                            sbc.append("</c:if>");
                                        }
                                    }
                                }
                            } else if (idcc[i] instanceof Displayitem) {
                                Displayitem ditem = (Displayitem) idcc[i];
                                if (ditem.getColumnForSearch() == column) {
                                    // The item is either rendered into sbc or, for hidden display
                                    // items, queued in hiddenlist by gBody_displayitem.
                                    gBody_displayitem(sbc, pmodel, ditem);
                                }
                            } else if (idcc[i] instanceof Displaytext) {
                                if (column == 1) {
                                    Displaytext dtext = (Displaytext) idcc[i];
                                    // Texts positioned "beforeLink" or "afterLink" are not
                                    // rendered at top level here.
                                    if (!"beforeLink".equals(dtext.getPosition()) && !"afterLink".equals(dtext.getPosition())) {
                                        if (tplman == null) {
                                            String cssid = cssLayout.getCssId(pmodel.getIdref(), null, "");
                                            cssLayout.createNewItem(cssid);
                                            sbc.append("<div class=\"" + cssid + "\">");
                                        }

                                        gBody_Displaytext(dtext, null, sbc, createAttrMap(dtext), false);
                                        if (tplman == null) {
                                            sbc.append("</div>");
                                        }
                                    }
                                }
                            } else if (idcc[i] instanceof Displayimage) {
                                if (column == 1) {
                                    Displayimage dimage = (Displayimage) idcc[i];
                                    if (tplman == null) {
                                        String cssid = cssLayout.getCssId(pmodel.getIdref(), null, "");
                                        cssLayout.createNewItem(cssid);
                                        sbc.append("<div class=\"" + cssid + "\">");
                                    }
                                    gBody_Displayimage(dimage, sbc, createAttrMap(dimage));
                                    if (tplman == null) {
                                        sbc.append("</div>");
                                    }
                                }
                            } else if (idcc[i] instanceof Displayreportlist) {
                                if (column == 1) {
                                    boolean isOutputDisplayreportlist = true;
                                    Displayreportlist reportlist = (Displayreportlist) idcc[i];
                                    // A report list with the hide flag and at most one report is
                                    // not shown. It is still passed on with the flag false, so the
                                    // first report's action is sent as a hidden input and the
                                    // print flags are still emitted.
                                    if (reportlist.getHideJfcreportlist() && reportlist.sizeDisplayreport() <= 1) {
                                        isOutputDisplayreportlist = false;
                                    }
                                    if (tplman == null) {
                                        if (isOutputDisplayreportlist) {
                                            String cssid = cssLayout.getCssId(pmodel.getIdref(), null, "");
                                            cssLayout.createNewItem(cssid);
                                            sbc.append("<div class=\"" + cssid + "\">");
                                        }
                                    }
                                    gBody_Displayreportlist(reportlist, sbc, createAttrMap(reportlist), isOutputDisplayreportlist);
                                    if (tplman == null) {
                                        if (isOutputDisplayreportlist) {
                                            sbc.append("</div>");
                                        }
                                    }
                                }
                            } else if (idcc[i] instanceof Displaydownloadoutputmode) {
                                if (column == 1) {
                                    Displaydownloadoutputmode ddom = (Displaydownloadoutputmode) idcc[i];

                                    String showcondition = null;
                                    String src0 = null;
                                    String src1 = null;

                                    // The logon wrapper and show condition come from the download
                                    // action's permission only when a download button is planned.
                                    // Otherwise the output-mode field is written without them.
                                    if (isCreateDownloadButton) {
                                        Permission perm = AppSchemaUtil.getPermission(downloadaction);
                                        showcondition = displaycondition.getDownloadshowcondition();
                                        JspComponent_ifLogon jcl = new JspComponent_ifLogon(null, perm.getName(),
                                                null, perm.getAction(),
                                                downloadbuttonlabel, idref, this);
                                        src0 = jcl.getBeforePart();
                                        src1 = jcl.getAfterPart();
                                    }

                                    if (tplman == null) {
                                        // ShowConditionが存在したら c:if 文で囲む
                                        if (showcondition != null && StringUtils.isNotBlank(showcondition) && !isShowListDisplayTypeGrid()) {
                                            showcondition = StringUtil.replaceAll(showcondition.trim(),
                                                    "RESULTSIZE()", "__jfc_result.size");
                                            sbext.append("<c:if test=\"${");
                                            sbext.append(showcondition);
                                            sbext.append("}\">");
                                        }
                                        if (src0 != null && src0.length() > 0) {
                                            sbext.append(src0);
                                        }
                                        // The wrapper div depends on whether sbc already holds
                                        // content at this point in the scan, so an output-mode
                                        // element listed before any rendered item gets no wrapper.
                                        if (sbc.toString().length() > 0) {
                                            String cssid = cssLayout.getCssId(pmodel.getIdref(), null, "");
                                            cssLayout.createNewItem(cssid);
                                            sbext.append("<div class=\"" + cssid + "\">");
                                        }
                                    }

                                    // Output is skipped inside this call when the model has no
                                    // CSV-outputable items, but the c:if and logon wrappers around
                                    // it are still written.
                                    gBody_Displaydownloadoutputmode(ddom, sbext, pmodel, createAttrMap(ddom));
                                    if (tplman == null) {
                                        // ルート div を終了
                                        if (sbc.toString().length() > 0) {
                                            sbext.append("</div>");
                                        }
                                        if (src1 != null && src1.length() > 0) {
                                            sbext.append(src1);
                                        }
                                        // ShowConditionが存在したら /c:if タグを出力
                                        if (showcondition != null && StringUtils.isNotBlank(showcondition) && !isShowListDisplayTypeGrid()) {
                                            sbext.append("</c:if>");
                                        }
                                    }
                                }
                            } else if (idcc[i] instanceof Displaydownloadfileext) {
                                if (column == 1) {
                                    Download owner_download = null;
                                    // The Download settings come from the download button's action
                                    // when there is one, otherwise from this page's action. The
                                    // extension chooser appears only when those settings allow the
                                    // type to be selected.
                                    if (isCreateDownloadButton) {
                                        owner_download = AppSchemaUtil.getDownload(downloadaction);
                                    } else {
                                        owner_download = AppSchemaUtil.getDownload(this.action);
                                    }
                                    boolean typeSelectable = false;
                                    if (owner_download != null) {
                                        typeSelectable = owner_download.getTypeSelectable();
                                    }

                                    if (typeSelectable) {
                                        Displaydownloadfileext ddfe = (Displaydownloadfileext) idcc[i];
                                        String showcondition = null;
                                        String src0 = null;
                                        String src1 = null;

                                        if (isCreateDownloadButton) {
                                            Permission perm = AppSchemaUtil.getPermission(downloadaction);
                                            showcondition = displaycondition.getDownloadshowcondition();
                                            JspComponent_ifLogon jcl = new JspComponent_ifLogon(null, perm.getName(),
                                                    null, perm.getAction(),
                                                    downloadbuttonlabel, idref, this);
                                            src0 = jcl.getBeforePart();
                                            src1 = jcl.getAfterPart();
                                        }

                                        if (tplman == null) {
                                            // ShowConditionが存在したら c:if 文で囲む
                                            if (showcondition != null && StringUtils.isNotBlank(showcondition) && !isShowListDisplayTypeGrid()) {
                                                showcondition = StringUtil.replaceAll(showcondition.trim(),
                                                        "RESULTSIZE()", "__jfc_result.size");
                                                sbext.append("<c:if test=\"${");
                                                sbext.append(showcondition);
                                                sbext.append("}\">");
                                            }
                                            if (src0 != null && src0.length() > 0) {
                                                sbext.append(src0);
                                            }
                                            // Unlike the output-mode field, the extension field
                                            // always gets its own wrapper div, whatever sbc holds.
                                            String cssid = cssLayout.getCssId(pmodel.getIdref(), null, "");
                                            cssLayout.createNewItem(cssid);
                                            sbext.append("<div class=\"" + cssid + "\">");
                                        }

                                        // owner_download is non-null here because typeSelectable
                                        // can only be true when it was found.
                                        gBody_Displaydownloadfileext(ddfe, sbext, pmodel, createAttrMap(ddfe), owner_download);
                                        if (tplman == null) {
                                            // ルート div を終了
                                            sbext.append("</div>");
                                            if (src1 != null && src1.length() > 0) {
                                                sbext.append(src1);
                                            }
                                            // ShowConditionが存在したら /c:if タグを出力
                                            if (showcondition != null && StringUtils.isNotBlank(showcondition) && !isShowListDisplayTypeGrid()) {
                                                sbext.append("</c:if>");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Closes the inner class div and the width div of this column. After all
                    // passes, the flex row is closed as well.
                    if (max_column > 1) {
                        sbc.append("</div>");
                        sbc.append("</div>");
                    }
                }
                if (max_column > 1) {
                    sbc.append("</div>");
                }
            }
        }

        boolean isUseConditionItem = false;
        // Content in sbc is the only test used. In template mode, fragments sent to tplman do not
        // make this true.
        if (sbc.toString().length() > 0) {
            isUseConditionItem = true;
        }

        // 基本 div で囲む
        if (isUseConditionItem || isReportList || (displaycondition != null && displaycondition.getAction().startsWith("download"))) {
            Map<String, Object> attrMap = new LinkedHashMap<String, Object>();
            // The block's CSS class depends on max_column, so even a single column in the multi
            // layout changes the class only when there is more than one column.
            if (max_column > 1) {
                attrMap.put("class", "condition_table_multi");
            } else {
                attrMap.put("class", "condition_table");
            }
            gBeginDiv(sb, createAttrMap(displaycondition, attrMap), cssLayout, "condtion_table");

            if (tplman == null) {
                gTableTitle(sb);
            } else {
                gTableTitle(null);
            }

            // The button layout is a comma list such as "top,bottom", which places buttons in both
            // places. A blank value means bottom. Text search forces "right", which matches
            // neither top nor bottom, so no buttons are added here because the text-search buttons
            // are already in sbc.
            String buttonLayout = displaycondition.getButtonlayout();
            if (StringUtils.isBlank(buttonLayout)) {
                buttonLayout = "bottom";
            }

            if (displaycondition.getTextsearch()) {// 常に sbc = 1カラムなので検索ボタンは画面の右側に表示
                buttonLayout = "right";
            }
            if (!isReadonlyCondition && isButtonLayoutTop(buttonLayout)) {
                // Top buttons get id suffix 1 and bottom buttons suffix 2. So a layout of
                // "top,bottom" yields, for example, btnSearch1 and btnSearch2.
                sb.append(getSearchActionButtons("top", rkey_search, rkey_reset, resetbuttonlabel, rkey_download, downloadbuttonlabel, isCreateDownloadButton));
            }
            sb.append(sbc);
            sb.append(sbext);
            if (!isReadonlyCondition && isButtonLayoutBottom(buttonLayout)) {
                sb.append(getSearchActionButtons("bottom", rkey_search, rkey_reset, resetbuttonlabel, rkey_download, downloadbuttonlabel, isCreateDownloadButton));
            }

            gEndDiv(sb, "finish condition_table");
        }

        if (!isReadonlyCondition) {
            // The condition-setting page is included only when the action's condition list enables
            // it and the page is not a text search. The hidden list is written after it in both
            // cases.
            Conditionlist conditionlist = AppSchemaUtil.getConditionlist(this.action);
            // condition setting
            if (conditionlist.getUseConditionSetting()
                    && (this.displaycondition == null || !this.displaycondition.getTextsearch())) {
                sb.append("<jsp:include page=\"/system/conditionsetting.jsp\"/>");
            }

            gHiddenlist(sb);
        }

        // The template manager's result is appended last, after all inline markup written above.
        if (tplman != null) {
            sb.append(tplman.getResult());
        }
        // 2つ目に現れる "downloadButton1" を "downloadButton2" に置換する
        String replace_str = "downloadButton1";
        // The second occurrence is searched starting one character past the end of the first, and
        // only that occurrence is renamed to "downloadButton2". A third occurrence stays
        // unchanged.
        int first = sb.indexOf(replace_str);
        if (first > 0) {
            int second = sb.indexOf(replace_str, first + replace_str.length() + 1);
            if (second > 0) {
                sb.replace(second, second + replace_str.length(), "downloadButton2");
            }
        }
    }

    /**
     * 検索・リセット・ダウンロードボタンの出力
     * 
     * @param btnPosition
     * @param rkey_search
     * @param rkey_reset
     * @param resetbuttonlabel
     * @param rkey_download
     * @param downloadbuttonlabel
     * @param isCreateDownloadButton
     * @return
     */
    protected String getSearchActionButtons(String btnPosition, String rkey_search, String rkey_reset, String resetbuttonlabel, String rkey_download, String downloadbuttonlabel, boolean isCreateDownloadButton) {
        // The report-list flag is recomputed here from the inherited pmodel field, not from the
        // model gBody resolved locally.
        boolean isReportList = isReportList(displaycondition, pmodel);
        String buttonLayout = displaycondition.getButtonlayout();
        if (StringUtils.isBlank(buttonLayout)) {
            buttonLayout = "bottom";
        }

        // displaycondition.textsearch=true の場合は常に画面の右側に表示
        if (displaycondition.getTextsearch()) {
            buttonLayout = "right";
        }

        // ダウンロードボタン
        IRNode downloadactionidref_irnode = displaycondition.getDownloadactionidrefAsIRNode();
        Action downloadaction = null;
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

        StringBuilder sbb = new StringBuilder();

        if (tplman == null) {
            sbb.append("<div");
            sbb.append(gAttrTag("class", "button_field"));
            sbb.append(">");
        }
        // The global originalAction variable holds the form's action while a download is
        // submitted. The reset and search handlers restore the form from it, so it is declared
        // only when a download button exists.
        if (tplman == null && isCreateDownloadButton) {
            sbb.append("<script type='text/javascript'>");
            sbb.append("<!--");
            sbb.append(CR);
            sbb.append("var originalAction = null");
            sbb.append(CR);
            sbb.append("-->");
            sbb.append(CR);
            sbb.append("</script>");
        }

        // 検索ボタン -----
        String btnIdSuffix;
        // Any position other than "top" gets suffix 2, so the bottom set of buttons always ends in
        // 2.
        if ("top".equals(btnPosition)) {
            btnIdSuffix = "1";
        } else {
            btnIdSuffix = "2";
        }
        StringBuilder sb0 = new StringBuilder();
        sb0.append("<button");
        sb0.append(gAttrTag("data-dojo-type", "wagby/Button"));
        sb0.append(gAttrTag("type", "button"));
        // The id is "btn" plus the capitalised event plus the suffix. For example, "search" at the
        // top gives "btnSearch1". Mobile file names also insert the capitalised store model id, as
        // in "btnSearchCustomer2".
        StringBuilder btnSearchId = new StringBuilder("btn");
        btnSearchId.append(SourceGenerator.capFirst(actionevent));
        if (StringUtils.endsWith(getFilename(), "Mobile")) {
            btnSearchId.append(SourceGenerator.capFirst(smodel.getId()));
        }
        btnSearchId.append(btnIdSuffix);
        sb0.append(gAttrTag("id", btnSearchId.toString()));
        sb0.append(gAttrTag("name", btnSearchId.toString()));

        // FAICONCLASS
        String btnIconClass;
        // An event named exactly "Download" takes the download icon class for the main button. Any
        // other event takes the search icon class.
        if ("Download".equals(actionevent)) {
            btnIconClass = displaycondition.getDownloadbuttonIconClass();
        } else {
            btnIconClass = displaycondition.getSearchbuttonIconClass();

        }
        if (StringUtils.isNotBlank(btnIconClass)) {
            sb0.append(gAttrTag("faIconClass", btnIconClass));
        }

        // In grid display mode the search button gets no onClick attribute.
        if (!isShowListDisplayTypeGrid()) {
            sb0.append(gAttrTag("onClick", getOnClickCode(this.action, isCreateDownloadButton, isReportList, actionevent, "this.valueNode.form")));
        }
        sb0.append(">");
        sb0.append(createRValueStatement(rkey_search));
        sb0.append("</button>");

        // The form-send code is built with "this.form" as the form expression, while the button
        // itself uses "this.valueNode.form".
        setSendFormCode(getOnClickCode(this.action, isCreateDownloadButton, isReportList, actionevent, "this.form"));
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".searchbutton", sb0);
            sbb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + ".searchbutton", sb0.toString());
        }

        // クリアボタン -----
        sb0 = new StringBuilder();
        StringBuilder appendOnClick = new StringBuilder();
        String thisForm = "this.valueNode.form";
        // A reset button is built only when a reset label was read, that is when the reset flag is
        // on. An empty label still gives a button using the common clear key. When no button is
        // built, the empty fragment is still passed on.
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
            // The id carries the position suffix while the name is always "btnReset", so the top
            // and bottom reset buttons share a name.
            sb0.append(gAttrTag("name", "btnReset"));

            String btnResetIconClass = displaycondition.getResetbuttonIconClass();
            if (StringUtils.isNotBlank(btnResetIconClass)) {
                sb0.append(gAttrTag("faIconClass", btnResetIconClass));
            }

            // When a download button exists, reset first puts back the form action the download
            // handler may have replaced, then submits 'action_Reset'.
            if (isCreateDownloadButton) {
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

        // ダウンロードボタン -----
        if (isCreateDownloadButton) {
            sb0 = new StringBuilder();
            // A null download label leaves the fragment empty, but it is still registered or
            // appended below.
            if (downloadbuttonlabel != null) {

                Permission perm = AppSchemaUtil.getPermission(downloadaction);
                // The show condition wraps the logon parts and the button. It is ignored in grid
                // mode, and RESULTSIZE() is rewritten the same way as in gBody.
                String showcondition = displaycondition.getDownloadshowcondition();
                // ShowConditionが存在したら c:if 文で囲む
                if (StringUtils.isNotBlank(showcondition) && !isShowListDisplayTypeGrid()) {
                    showcondition = StringUtil.replaceAll(showcondition.trim(),
                            "RESULTSIZE()", "__jfc_result.size");
                    sb0.append("<c:if test=\"${");
                    sb0.append(showcondition);
                    sb0.append("}\">");
                }

                String enablecondition = displaycondition.getDownloadenablecondition();
                String event = displaycondition.getDownloadevent();

                JspComponent_ifLogon jcl = new JspComponent_ifLogon(null, perm.getName(),
                        null, perm.getAction(),
                        downloadbuttonlabel, idref, this);
                String src0 = jcl.getBeforePart();
                String src1 = jcl.getAfterPart();
                if (src0 != null && src0.length() > 0)
                    sb0.append(src0);

                // downloadButton(1 or 2)
                sb0.append("<button");
                // The id is "downloadButton1" for top and "downloadButton2" for bottom. gBody's
                // final renaming step relies on this naming.
                sb0.append(gAttrTag("id", "downloadButton" + btnIdSuffix));
                sb0.append(gAttrTag("data-dojo-type", "wagby/Button"));
                sb0.append(gAttrTag("type", "button"));
                sb0.append(gAttrTag("name", "btnDownload"));

                String btnDownloadIconClass = displaycondition.getDownloadbuttonIconClass();
                if (StringUtils.isNotBlank(btnDownloadIconClass)) {
                    sb0.append(gAttrTag("faIconClass", btnDownloadIconClass));
                }

                // The handler saves the form action once, points the form at
                // "<downloadActionId>.do?JFCPankuzuControl=false", renames the SENDACTION field to
                // "action_<event>", submits, renames it back and restores the action. For example,
                // event "Download" sends action_Download.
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

                // The enable condition is negated inside c:if, so the disabled attribute is
                // written only when the condition evaluates false.
                if (StringUtils.isNotBlank(enablecondition)) {
                    enablecondition = StringUtil.replaceAll(enablecondition.trim(),
                            "RESULTSIZE()", "__jfc_result.size");
                    sb0.append(" <c:if test=\"${!(");
                    sb0.append(enablecondition);
                    sb0.append(")}\">");
                    sb0.append("disabled");
                    sb0.append("</c:if>");
                }

                sb0.append(">");

                sb0.append(createRValueStatement(rkey_download));
                sb0.append("</button>");
                if (src1 != null && src1.length() > 0)
                    sb0.append(src1);
                if (StringUtils.isNotBlank(showcondition) && !isShowListDisplayTypeGrid()) {
                    sb0.append("</c:if>");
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
            sbb.append("</div>");
        }
        return sbb.toString();
    }

    private boolean isButtonLayoutBottom(String buttonLayout) {
        return isButtonLayout(buttonLayout, "bottom");
    }

    private boolean isButtonLayoutTop(String buttonLayout) {
        return isButtonLayout(buttonLayout, "top");
    }

    /**
     * The layout string is split on commas, and each part is trimmed and lower-cased before
     * matching. For example, "Top, Bottom" matches both "top" and "bottom". Any match returns
     * true.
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
     * ShowListDisplayType が grid か判定する
     */
    protected boolean isShowListDisplayTypeGrid() {
        // Grid mode is true when any display model in the body panel has the "grid" list display
        // type. With no display models, the result is false.
        Panel body = AppSchemaUtil.findBodyPanel(presentation);
        Displaymodel displaymodels[] = AppSchemaUtil.findDisplaymodel(body);
        if (displaymodels != null) {
            for (Displaymodel displaymodel : displaymodels) {
                if ("grid".equals(displaymodel.getShowListDisplayType())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Hidden display items are only queued for gHiddenlist. Other items are assembled in this
     * order: logon prefix, control-hidden c:if, CSS div, field markup, closing div, closing c:if,
     * logon suffix. Each wrapper piece is registered separately in template mode.
     */
    private void gBody_displayitem(StringBuilder sb, Model pmodel, Displayitem ditem) {
        if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
            // hidden処理対象
            hiddenlist.add(ditem);
        } else {
            boolean isReadonlyCondition = action.getUpdatelist();
            // Read-only pages make each condition field readonly and remove its clear control,
            // label and tips before rendering.
            if (isReadonlyCondition) {
                ditem.setReadonly(true);
                ditem.setClear(null);
                ditem.setClearbuttonlabel(null);
                ditem.setCleartips(null);
            }

            StringBuilder sb0 = new StringBuilder();

            Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(), pmodel);
            JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(),
                    ditem.getPermclass(),
                    ditem.getPermactions(), ditem.getLabel(), idref, this);
            // Each logon part gets its own block key, for example "<target>.<item>.pre_iflogon"
            // and ".post_iflogon". Empty parts produce nothing.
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
                // A hidden-type control on the model item wraps the field in a c:if built from the
                // model's hidden expression. isOutputControlHidden makes sure the matching closing
                // tag is added below.
                Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
                if (control_hidden != null) {
                    StringBuilder _sb0 = new StringBuilder();
                    // control type=hidden の場合の条件文の差し込み処理
                    String cond = "<c:if test=\"${{cond}}\">";
                    cond = StringUtil.replaceAll(cond, "{cond}", AppSchemaUtil.getHiddenJspExpression(pmodel, pitem));
                    _sb0.append(cond);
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
                String cssid = cssLayout.getCssId(pmodel.getIdref(), ditem);
                cssLayout.createNewItem(cssid);
                String tpl = "<div class=\"{cssid}\">";
                sb0.append(tpl.replace("{cssid}", cssid));
            }

            StringBuilder sb1 = new StringBuilder();
            Map<String, Object> attrMap = createAttrMap(ditem);
            // The flag passed in the attribute map to gModelitem marks this item as a condition
            // field.
            attrMap.put("#needsToWrapTd4Cond", Boolean.TRUE);
            gModelitem(sb1, ditem, pmodel, attrMap);
            if (sb1.length() > 0) {
                sb0.append(sb1);
            }

            // div を閉じる
            if (tplman == null) {
                sb0.append("</div>");
            }

            if (pitem != null && isOutputControlHidden) {
                StringBuilder _sb0 = new StringBuilder();
                // control type=hidden の場合の条件文の差し込み処理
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

            // In template mode sb0 is not appended. The wrapper pieces were already registered
            // with tplman under their own keys.
            if (tplman == null) {
                sb.append(sb0.toString());
            }
        }
    }

    /**
     * Report List のjsp出力を行う
     * 
     * @param dreportlist
     * @param sb
     * @param attrMap
     * @param isOutputDisplayreportlist true の時のみラベル、リスト項目を出力する
     */
    protected void gBody_Displayreportlist(Displayreportlist dreportlist, StringBuilder sb, Map<String, Object> attrMap, boolean isOutputDisplayreportlist) {

        // labelwidth が % 指定で width が指定されていなければ、残りの % を width として attrMap に設定する。

        int _labelwidth = 0;
        int _width = 0;
        // A percent label width with no width set gives the value side the remainder. For example,
        // labelwidth "30%" and an empty width put "70%" into attrMap. Values without a trailing %
        // are ignored.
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

        // ------------- 通常のLabel生成処理を変更
        String labelclass = dreportlist.getLabelClass();
        if (StringUtils.isBlank(labelclass)) {
            labelclass = "label normal";
        }

        String labelwidth = dreportlist.getLabelwidth();
        // attrMapにlabelwidthはあるか
        if (StringUtils.isBlank(labelwidth) && attrMap != null) {
            labelwidth = (String) attrMap.get("labelwidth");
        }

        // The nowrap flag replaces the label class entirely, including any custom one, with "label
        // normal nowrap".
        if (dreportlist.getLabelnowrap()) {
            labelclass = "label normal nowrap";
        }

        boolean isDisplayLabel = dreportlist.getDisplaylabel();
        String label = dreportlist.getLabel();

        String rkey = null;
        // A resource key is created and registered only when the list is shown. The fmt:message
        // built below is emitted only when the label is displayed and the list is shown.
        if (StringUtils.isNotEmpty(label) && isOutputDisplayreportlist) {
            rkey = createResourceKey(ReportListLabelid, label);
            JFCAppResourceGenerator.put(rkey, label);
        }

        if (isDisplayLabel && isOutputDisplayreportlist) {
            if (tplman == null) {
                sb.append("<div");
                sb.append(gAttrTag("class", labelclass));
                if (StringUtils.isNotBlank(labelwidth)) {
                    sb.append(gAttrTag("width", labelwidth));
                }
                sb.append(">");
            }
        }

        if (StringUtils.isNotEmpty(label)) {
            // fmt:messageの出力
            StringBuilder sb0 = new StringBuilder();
            sb0.append("<fmt:message key=\"");
            sb0.append(rkey);
            sb0.append("\"/>");
            if (isDisplayLabel && isOutputDisplayreportlist) {
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + ".__jfc_report_list.label", sb0);
                    sb.append(sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(getMatchTarget() + ".__jfc_report_list.label", sb0.toString());
                }
            }
        }
        if (isDisplayLabel && isOutputDisplayreportlist) {
            if (tplman == null) {
                sb.append("</div>");
            }
        }
        // -------------

        if (attrMap != null) {
            // "field noalign" is the default value class, used only if the map has none.
            boolean valueClassExist = attrMap.containsKey("valueClass");
            if (!valueClassExist) {
                attrMap.put("valueClass", "field noalign");
            }
        }

        if (tplman == null && isOutputDisplayreportlist) {
            sb.append("<div");
            String[] attrs = {"valueClass", "width", "nowrap", "align", "valign"};
            gExpandAttrMap(attrMap, attrs, sb, false);
            sb.append(">");
        }

        StringBuilder sb0 = new StringBuilder();

        // select label
        if (isOutputDisplayreportlist) {
            gLabel(sb0, ReportListLabelid);
        }

        // 初期選択値のJSTL出力
        boolean isOutputDefaultValue = false;
        String inititem = dreportlist.getInititem();
        String initvalue = dreportlist.getInitvalue();
        // Initial selection applies only when the list is shown. inititem is preferred over
        // initvalue. For a storeref item with a single-column primary key, the EL loop sets
        // __jfc_report_list_default to the id of the chosen related entry. A string item uses its
        // content. Other types and missing items are logged instead.
        if (isOutputDisplayreportlist && (StringUtils.isNotBlank(initvalue) || StringUtils.isNotBlank(inititem))) {
            Model cmodel = (Model) pmodel.getIdrefAsIRNode();
            // inititemの設定を優先する
            if (StringUtils.isNotBlank(inititem)) {
                Modelitem mitem = AppSchemaUtil.getModelitem(inititem, cmodel);
                if (mitem != null) {
                    // storeref or 文字列型なら有効
                    String mname = mitem.getName();
                    String type = mitem.getType();
                    if ("storeref".equals(type)) {
                        Relation relation = AppSchemaUtil.getRelation(mitem);
                        Model rmodel = (Model) relation.getIdrefAsIRNode();
                        PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
                        if (r_pkeys != null && r_pkeys.length == 1) {
                            // storeref なら選択されている項目の id で出力
                            // <c:forEach var="{mname}" items="${{pmodel.id}.{PROP}}"><c:if test="${{mname}.choose == true}"><c:set var="__jfc_report_list_default" value="${{mname}.id}"/></c:if></c:forEach>

                            sb0.append("<c:forEach var=\"");
                            sb0.append(mname);
                            sb0.append("\" items=\"${");
                            sb0.append(pmodel.getId() + "." + convertELProperty(mname));
                            sb0.append("}\">");
                            sb0.append("<c:if test=\"${");
                            sb0.append(mname);
                            sb0.append(".choose == true}\">");
                            sb0.append("<c:set var=\"__jfc_report_list_default\" ");
                            sb0.append("value=\"${").append(mname).append(".").append("id").append("}\"/>");
                            sb0.append("</c:if>");
                            sb0.append("</c:forEach>");
                        } else {
                            // primary key が複合キーなので未対応
                            Object[] o = { cmodel.getId(), inititem, rmodel.getId() };
                            logger.error(rman.getValue("displayreportlist.inititem.notsupport.compositeKey", o));
                        }
                    } else if (JavaSourceGenerator.isStringType(type)) {
                        // <c:set var="__jfc_report_list_default" value="${{pmodel.id}.{mname}.content}"/>
                        sb0.append("<c:set var=\"__jfc_report_list_default\" ");
                        sb0.append("value=\"${");
                        sb0.append(pmodel.getId() + "." + convertELProperty(mname));
                        sb0.append(".content");
                        sb0.append("}\"/>");
                    } else {
                        // storeref, 文字列型 以外は未対応
                        Object[] o = { cmodel.getId(), inititem, type };
                        logger.error(rman.getValue("displayreportlist.inititem.notsupport.type", o));
                    }
                } else {
                    // 項目は存在しない
                    Object[] o = { cmodel.getId(), inititem };
                    logger.error(rman.getValue("displayreportlist.inititem.notfound", o));
                }
            } else {
                // initvalue で指定された値をそのまま使う
                sb0.append("<c:set var=\"__jfc_report_list_default\" ");
                // initvalue is inserted into the attribute as written, without conversion.
                sb0.append("value=\"").append(initvalue).append("\"/>");
            }
            isOutputDefaultValue = true;
        }

        if (isOutputDisplayreportlist) {
            sb0.append("<select");
            sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
            sb0.append(gAttrTag("id", ReportListLabelid));
            sb0.append(gAttrTag("name", ReportListLabelid));
            sb0.append(">");

            // Each option's value is the report action, which the onClick script appends to
            // "action_". The default is compared with the report's filename, not its action.
            for (Displayreport dreport : dreportlist.getDisplayreport()) {
                String action = dreport.getAction();
                String filename = dreport.getFilename();
                sb0.append("<option value=\"").append(action).append("\"");
                if (isOutputDefaultValue) {
                    sb0.append(" <c:if test=\"${__jfc_report_list_default=='").append(filename).append("'}\">selected=\"selected\"</c:if>");
                }
                sb0.append(">").append(dreport.getLabel()).append("</option>");
            }

            sb0.append("</select>");
        } else {
            // 先頭のレポートを hidden で出力
            String action = null;
            // Only the first report's action is kept. An empty report list gives an empty hidden
            // value.
            for (Displayreport dreport : dreportlist.getDisplayreport()) {
                if (action == null) {
                    action = dreport.getAction();
                }
            }
            sb0.append("<input");
            sb0.append(gAttrTag("name", ReportListLabelid));
            sb0.append(gAttrTag("type", "hidden"));
            sb0.append(gAttrTag("value", (action != null) ? action : ""));
            sb0.append("/>");
        }

        // These two hidden print flags are written whether or not the list is shown.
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
            sb.append("</div>");
        }

    }

    /**
     * 出力可能な項目一覧を取得
     * 
     * @param smodel
     * @param pmodel
     * @return
     */
    private List<Modelitem> getModelitemDisplaydownloadoutputmode(Model smodel, Model pmodel) {
        // Keeps only the CSV-outputable model items whose own CSV output flag is set, in the order
        // AppSchemaUtil returns them.
        ArrayList<Modelitem> list = new ArrayList<Modelitem>();
        Modelitem pmitem;
        List<Modelitem> pmitems = AppSchemaUtil.getMultipleCsvOutputableModelitem(smodel, pmodel);
        for (Modelitem pmitems_item : pmitems) {
            pmitem = pmitems_item;
            if (pmitem.getCsvOutput()) {
                list.add(pmitem);
            }
        }
        return list;
    }

    /**
     * Display data input of output mode to JSP
     * 
     * @param ddom
     * @param sb
     * @param cpmodel
     * @param attrMap
     */
    protected void gBody_Displaydownloadoutputmode(Displaydownloadoutputmode ddom, StringBuilder sb, Model cpmodel, Map<String, Object> attrMap) {
        // ドロップダウンリストを Modelitem のものにするために mode を提供する
        Model smodel = AppSchemaUtil.getStoreModel(cpmodel);
        // The presentation model is looked up again by the store model id, and the item list comes
        // from that pair.
        Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(), "presentation");
        List<Modelitem> mitem_ddom = getModelitemDisplaydownloadoutputmode(smodel, pmodel);

        // 項目が存在しない場合は出力なし
        if (mitem_ddom.size() == 0) {
            // When no item qualifies, neither a label nor a select is written.
            return;
        }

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
        // The same percentage rule as the report list applies: "40%" label width with no width
        // sets width to "60%".
        if (_labelwidth > 0 && _width == 0) {
            _width = 100 - _labelwidth;
            attrMap.put("width", Integer.toString(_width) + "%");
        }
        if (tplman == null) {
            sb.append(comment("gStartElement"));
        }

        // ------------- 通常のLabel生成処理を変更
        String labelclass = ddom.getLabelClass();
        if (StringUtils.isBlank(labelclass)) labelclass = "label normal";
        String labelwidth = ddom.getLabelwidth();
        // attrMapにlabelwidthはあるか
        if (StringUtils.isBlank(labelwidth) && attrMap != null)
            labelwidth = (String) attrMap.get("labelwidth");
        if (ddom.getLabelnowrap())
            labelclass = "label normal nowrap";
        String label = ddom.getLabel();
        String rkey = null;
        if (StringUtils.isNotEmpty(label)) {
            rkey = createResourceKey(OutputModeLabelid, label);
            JFCAppResourceGenerator.put(rkey, label);
        }
        // On mobile presentations the label uses a label element and the value a fieldset, in
        // place of divs with classes and widths.
        boolean isMobile = AppSchemaUtil.isMobile(getPresentation());
        boolean isDisplayLabel = ddom.getDisplaylabel();
        if (isDisplayLabel) {
            if (tplman == null) {
                if (!isMobile) {
                    sb.append("<div");
                    sb.append(gAttrTag("class", labelclass));
                    if (StringUtils.isNotBlank(labelwidth))
                        sb.append(gAttrTag("width", labelwidth));
                    sb.append(">");
                } else {
                    sb.append("<label>");
                }
            }
        }

        if (StringUtils.isNotEmpty(label)) {
            // fmt:messageの出力
            StringBuilder sb0 = new StringBuilder();
            sb0.append("<fmt:message key=\"");
            sb0.append(rkey);
            sb0.append("\"/>");
            if (isDisplayLabel) {
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + ".jfc_outputmode.label", sb0);
                    sb.append(sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(getMatchTarget() + ".jfc_outputmode.label", sb0.toString());
                }
            }
        }
        if (isDisplayLabel) {
            if (tplman == null) {
                if (!isMobile) {
                    sb.append("</div>");
                } else {
                    sb.append("</label>");
                }
            }
        }
        // -------------

        if (attrMap != null) {
            boolean valueClassExist = attrMap.containsKey("valueClass");
            if (!valueClassExist) {
                attrMap.put("valueClass", "display_field_noalign");
            }
        }

        if (tplman == null) {
            if (!isMobile) {
                sb.append("<div");
                String[] attrs = {"valueClass", "width", "nowrap", "align", "valign"};
                gExpandAttrMap(attrMap, attrs, sb, false);
                sb.append(">");
            } else {
                sb.append("<fieldset>");
            }
        }

        StringBuilder sb0 = new StringBuilder();
        // まず、最初に受け付け側の初期値設定を行う
        sb0.append("<%").append(CR);
        sb0.append("    ").append("String outputmode = (String)request.getAttribute(\"jfc_outputmode\");").append(CR);
        sb0.append("    ").append("if (outputmode == null || outputmode.length() == 0) {").append(CR);
        sb0.append("        ").append("outputmode = \"All\";").append(CR);
        sb0.append("        ").append("request.setAttribute(\"jfc_outputmode\", outputmode);").append(CR);
        sb0.append("    ").append("}").append(CR);
        sb0.append("%>").append(CR).append(CR);

        // label
        gLabel(sb0, OutputModeLabelid);
        sb0.append("<select");
        sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
        sb0.append(gAttrTag("id", "jfc_outputmode"));
        sb0.append(gAttrTag("name", "jfc_outputmode"));
        sb0.append(">");
        // "All" and "Main" are always offered first. Then each qualifying item follows with value
        // "Modelitem_<name>", for example "Modelitem_price".
        sb0.append("<option value=\"All\" ");
        sb0.append("<c:if test='${jfc_outputmode == \"All\"}'>");
        sb0.append(" selected=\"selected\"");
        sb0.append("</c:if>");
        sb0.append(">");
        sb0.append("<fmt:message key=\"__jfc_common.download.outputmode.all\"/>");
        sb0.append("</option>");
        sb0.append("<option value=\"Main\" ");
        sb0.append("<c:if test='${jfc_outputmode == \"Main\"}'>");
        sb0.append(" selected=\"selected\"");
        sb0.append("</c:if>");
        sb0.append(">");
        sb0.append("<fmt:message key=\"__jfc_common.download.outputmode.main\"/>");
        sb0.append("</option>");
        for (Modelitem pmitem : mitem_ddom) {
            String mitemname = pmitem.getName();
            String label_ = pmitem.getLabel();
            // A blank item label falls back to the item name, and a model resource key is
            // registered for that text.
            if (StringUtils.isBlank(label_)) {
                label_ = mitemname;
            }
            String rkey_ = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), mitemname, label_);
            JFCAppResourceGenerator.put(rkey_, label_);

            sb0.append("<option value=\"").append("Modelitem_").append(mitemname).append("\" ");
            sb0.append("<c:if test='${");
            sb0.append(OutputModeLabelid).append(" == \"Modelitem_").append(mitemname).append("\"}'>");
            sb0.append(" selected=\"selected\"");
            sb0.append("</c:if>");
            sb0.append(">");
            sb0.append("<fmt:message key=\"");
            sb0.append(rkey_);
            sb0.append("\"/>");
            sb0.append("</option>");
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
            if (!isMobile) {
                sb.append("</div>");
            } else {
                sb.append("</fieldset>");
            }
        }
    }

    /**
     * Renders the file-extension chooser. download must be non-null because its type is the
     * default extension. The label and width handling matches the output-mode field.
     */
    protected void gBody_Displaydownloadfileext(Displaydownloadfileext ddfe, StringBuilder sb, Model cpmodel, Map<String, Object> attrMap, Download download) {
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

        // ------------- 通常のLabel生成処理を変更
        String labelclass = ddfe.getLabelClass();
        if (StringUtils.isBlank(labelclass)) labelclass = "label normal";
        String labelwidth = ddfe.getLabelwidth();
        // attrMapにlabelwidthはあるか
        if (StringUtils.isBlank(labelwidth) && attrMap != null)
            labelwidth = (String) attrMap.get("labelwidth");
        if (ddfe.getLabelnowrap())
            labelclass = "label normal nowrap";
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
                if (!isMobile) {
                    sb.append("<div");
                    sb.append(gAttrTag("class", labelclass));
                    if (StringUtils.isNotBlank(labelwidth))
                        sb.append(gAttrTag("width", labelwidth));
                    sb.append(">");
                } else {
                    sb.append("<label>");
                }
            }
        }

        if (StringUtils.isNotEmpty(label)) {
            // fmt:messageの出力
            StringBuilder sb0 = new StringBuilder();
            sb0.append("<fmt:message key=\"");
            sb0.append(rkey);
            sb0.append("\"/>");
            if (isDisplayLabel) {
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + ".jfc_fileext.label", sb0);
                    sb.append(sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(getMatchTarget() + ".jfc_fileext.label", sb0.toString());
                }
            }
        }
        if (isDisplayLabel) {
            if (tplman == null) {
                if (!isMobile) {
                    sb.append("</div>");
                } else {
                    sb.append("</label>");
                }
            }
        }
        // -------------

        if (attrMap != null) {
            boolean valueClassExist = attrMap.containsKey("valueClass");
            if (!valueClassExist) {
                attrMap.put("valueClass", "display_field_noalign");
            }
        }

        if (tplman == null) {
            if (!isMobile) {
                sb.append("<div");
                String[] attrs = {"valueClass", "width", "nowrap", "align", "valign"};
                gExpandAttrMap(attrMap, attrs, sb, false);
                sb.append(">");
            } else {
                sb.append("<fieldset>");
            }
        }

        StringBuilder sb0 = new StringBuilder();
        // The scriptlet sets the request attribute to the Download's configured type when none was
        // submitted, so the matching radio is checked on first display.
        String default_type = download.getType();
        // まず、最初に受け付け側の初期値設定を行う
        sb0.append("<%").append(CR);
        sb0.append("    ").append("String fileext = (String)request.getAttribute(\"").append(FileExtLabelid).append("\");").append(CR);
        sb0.append("    ").append("if (fileext == null || fileext.length() == 0) {").append(CR);
        sb0.append("        ").append("fileext = \"" + default_type + "\";").append(CR);
        sb0.append("        ").append("request.setAttribute(\"").append(FileExtLabelid).append("\", fileext);").append(CR);
        sb0.append("    ").append("}").append(CR);
        sb0.append("%>").append(CR).append(CR);

        // label
        gLabel(sb0, FileExtLabelid);
        // 拡張子選択は固定
        gBody_Displaydownloadfileext_input(sb0, "csv");
        gBody_Displaydownloadfileext_input(sb0, "tsv");
        gBody_Displaydownloadfileext_input(sb0, "xls");
        gBody_Displaydownloadfileext_input(sb0, "xlsx");

        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".jfc_fileext.value", sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + ".jfc_fileext.value", sb0.toString());
        }

        if (tplman == null) {
            if (!isMobile) {
                sb.append("</div>");
            } else {
                sb.append("</fieldset>");
            }
        }
    }

    /**
     * Display data input of extension of download file to JSP
     * 
     * @param sb
     * @param value
     */
    protected void gBody_Displaydownloadfileext_input(StringBuilder sb, String value) {
        // For "csv" this gives id "jfc_fileext_csv", a check when the request attribute equals
        // "csv", and the message key "__jfc_common.download.fileext.csv".
        String labelid = FileExtLabelid + "_" + value;
        sb.append("<label for=\"").append(labelid).append("\" style=\"white-space: nowrap;\">");
        sb.append("<input data-dojo-type=\"dijit/form/RadioButton\" type=\"radio\" id=\"" + labelid + "\" name=\"jfc_fileext\" value=\"" + value + "\"");
        sb.append(" <c:if test='${jfc_fileext == \"" + value + "\"}'> checked=\"checked\"</c:if>");
        sb.append(">");
        sb.append("<fmt:message key=\"__jfc_common.download.fileext." + value + "\"/>");
        sb.append("</label>");
    }

    /**
     * Starts from an empty LinkedHashMap, so the returned map holds only the report list's own
     * attributes.
     */
    protected Map<String, Object> createAttrMap(Displayreportlist dreportlist) {
        return createAttrMap(dreportlist, new LinkedHashMap<String, Object>());
    }

    /**
     * Copy attributes of Displayreportlist, and add them to a copy of the given map.
     * 
     * @param dreportlist
     * @param map
     * @return
     */
    protected Map<String, Object> createAttrMap(Displayreportlist dreportlist, Map<String, Object> map) {
        // The given map is copied first, so the caller's map is not changed. Non-blank valueClass,
        // width, align and valign override copied entries. nowrap sets a fixed style, replacing
        // any style in the copy.
        Map<String, Object> cmap = new LinkedHashMap<String, Object>(map);
        String s = dreportlist.getValueClass();
        if (StringUtils.isNotBlank(s))
            cmap.put("valueClass", s);
        s = dreportlist.getWidth();
        if (StringUtils.isNotBlank(s))
            cmap.put("width", s);
        s = dreportlist.getAlign();
        if (StringUtils.isNotBlank(s))
            cmap.put("align", s);
        s = dreportlist.getValign();
        if (StringUtils.isNotBlank(s))
            cmap.put("valign", s);
        boolean b = dreportlist.getNowrap();
        if (b)
            cmap.put("style", "white-space: nowrap; word-wrap: normal;");
        return cmap;
    }

    /**
     * Copy attributes of Displaydownloadoutputmode.
     * 
     * @param ddom
     * @return
     */
    protected Map<String, Object> createAttrMap(Displaydownloadoutputmode ddom) {
        return createAttrMap(ddom, new LinkedHashMap<String, Object>());
    }

    /**
     * Copy attributes of Displaydownloadoutputmode, and add them to a copy of the given map.
     * 
     * @param ddom
     * @param map
     * @return
     */
    protected Map<String, Object> createAttrMap(Displaydownloadoutputmode ddom, Map<String, Object> map) {
        // Same copy-and-overlay rule as the report-list version, applied to the output-mode
        // element's attributes.
        Map<String, Object> cmap = new LinkedHashMap<String, Object>(map);
        String s = ddom.getValueClass();
        if (StringUtils.isNotBlank(s))
            cmap.put("valueClass", s);
        s = ddom.getWidth();
        if (StringUtils.isNotBlank(s))
            cmap.put("width", s);
        s = ddom.getAlign();
        if (StringUtils.isNotBlank(s))
            cmap.put("align", s);
        s = ddom.getValign();
        if (StringUtils.isNotBlank(s))
            cmap.put("valign", s);
        boolean b = ddom.getNowrap();
        if (b)
            cmap.put("style", "white-space: nowrap; word-wrap: normal;");
        return cmap;
    }

    /**
     * Copy attributes of Displaydownloadfileext.
     * 
     * @param ddfe
     * @return
     */
    protected Map<String, Object> createAttrMap(Displaydownloadfileext ddfe) {
        return createAttrMap(ddfe, new LinkedHashMap<String, Object>());
    }

    /**
     * Copy attributes of Displaydownloadfileext, and add them to a copy of the given map.
     * 
     * @param ddfe
     * @param map
     * @return
     */
    protected Map<String, Object> createAttrMap(Displaydownloadfileext ddfe, Map<String, Object> map) {
        // Same copy-and-overlay rule, applied to the file-extension element's attributes.
        Map<String, Object> cmap = new LinkedHashMap<String, Object>(map);
        String s = ddfe.getValueClass();
        if (StringUtils.isNotBlank(s))
            cmap.put("valueClass", s);
        s = ddfe.getWidth();
        if (StringUtils.isNotBlank(s))
            cmap.put("width", s);
        s = ddfe.getAlign();
        if (StringUtils.isNotBlank(s))
            cmap.put("align", s);
        s = ddfe.getValign();
        if (StringUtils.isNotBlank(s))
            cmap.put("valign", s);
        boolean b = ddfe.getNowrap();
        if (b)
            cmap.put("style", "white-space: nowrap; word-wrap: normal;");
        return cmap;
    }

    @Override
    protected boolean getUseMultipleitem() {
        return false;
    }

    @Override
    protected String createActionId() {
        // The form name comes from the idref the generator was built with, through the
        // displaycondition panel helper.
        return JspPanelContent_displaycondition.createFormName(idref);
    }

    /**
     * Always returns the EL property form of the name. The multiple flag does not change the
     * result.
     */
    protected String getProperValueOfSelect(String name, boolean isMultipleFlag) {
        String result;
        result = convertELProperty(name);
        return result;
    }

    @Override
    protected boolean isOutputNewidMessageInPrimaryKey() {
        return false;
    }

    /**
     * Returns the hidden "__jfc_reset_only" input, prefixed by basetab and followed by CR, only
     * when the reset-only flag is set. Otherwise it returns an empty string.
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
        } else {
            return sb.toString();
        }
    }

    /**
     * True only for a non-text-search condition with a model whose top-level content contains a
     * Displayreportlist. Nested report lists and null arguments give false.
     */
    protected boolean isReportList(Displaycondition displaycondition, Model pmodel) {
        if (displaycondition != null && pmodel != null) {
            if (displaycondition.getTextsearch()) {
                return false;
            } else {
                IDisplayconditionChoice idcc[] = displaycondition.getContent();
                if (idcc != null) {
                    for (int i = 0; i < idcc.length; i++) {
                        if (idcc[i] instanceof Displayreportlist) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void gHiddenlist_update(Modelitem mitem, String labelid) {
        // disableしないので対象外
    }

    /**
     * Texts deferred while one item group renders: "multifield" texts for the field area, and
     * "label" texts for the label cell. null means no group is collecting.
     */
    private List<Displaytext> displayTextList;
    private List<Displaytext> displayTextList4Label;

    /**
     * While collecting, a "multifield" text is queued for the field area. A "label" text attached
     * to an item whose name ends in "1jshparam" is queued for the label cell. Any other text is
     * rendered at once by the superclass.
     */
    @Override
    protected void gBody_Displaytext(Displaytext dtext, Displayitem ditem, StringBuilder sb, Map<String, Object> attrMap, boolean containerFlag) {

        boolean isProcessed = false;
        if (displayTextList != null || displayTextList4Label != null) {
            if (displayTextList != null && dtext.getPosition().equals("multifield")) {
                displayTextList.add(dtext);
                isProcessed = true;
            } else if (displayTextList4Label != null && dtext.getPosition().equals("label") && ditem != null && ditem.getName().endsWith("1jshparam")) {
                displayTextList4Label.add(dtext);
                isProcessed = true;
            }
        }

        if (!isProcessed) {
            super.gBody_Displaytext(dtext, ditem, sb, attrMap, containerFlag);
        }
    }

    @Override
    protected void addTableRowInTrFlag2(StringBuilder sb, Map<String, Object> attrMap) {
        // Does nothing unless a group queued multifield texts. Otherwise it writes them in one
        // wrapper div and then clears the list and sets it to null, so
        // gDisplayitemgroupElement_addFieldTips finds nothing for the same group.
        if (displayTextList == null)
            return;
        if (displayTextList.size() == 0)
            return;
        if (tplman == null) {
            String cssid = cssLayout.getCssId(pmodel.getIdref(), (Displayitem) null, "");
            cssLayout.createNewItem(cssid);
            String tpl = "<div class=\"{cssid}\">";
            sb.append(tpl.replace("{cssid}", cssid));
        }

        for (Displaytext dtext : displayTextList) {
            String cnt = dtext.getContent();

            String rkey = createResourceKey(cnt);
            // Raw-content texts are written as-is and get no resource entry. Other texts are
            // registered and written through fmt:message.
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
                sb.append("<div");
                // Defaults apply only when the text's own attributes lack them: value class
                // "display_field_noalign" and left alignment.
                if (!attrMap2.keySet().contains("valueClass")) {
                    attrMap2.put("valueClass", "display_field_noalign");
                }
                if (!attrMap2.keySet().contains("align")) {
                    attrMap2.put("align", "left");
                }
                String _style = createStyle(pmodel, dtext, null);
                if (_style != null && _style.length() > 0) {
                    sb.append(gAttrTag("style", _style));
                }
                String[] attrs = { "valueClass", "nowrap", "align", "valign", "colspan" };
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
            }
        }
        if (tplman == null) {
            sb.append("</div>");
        }
        displayTextList.clear();
        displayTextList = null;
    }

    @Override
    protected void gDisplayitemgroupElement_addTips(StringBuilder sb, Displayitemgroup ditemg) {
        // The superclass tips are written first, then each queued label text, each one preceded by
        // a line break. The list is then set to null.
        super.gDisplayitemgroupElement_addTips(sb, ditemg);
        if (displayTextList4Label == null)
            return;
        if (displayTextList4Label.size() == 0)
            return;
        for (Displaytext dtext : displayTextList4Label) {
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

            Map<String, Object> attrMap = createAttrMap(dtext);
            sb.append("<br/><div");
            if (!attrMap.keySet().contains("align")) {
                attrMap.put("align", "left");
            }
            String _style = createStyle(pmodel, dtext, null);
            if (_style != null && _style.length() > 0) {
                sb.append(gAttrTag("style", _style));
            }
            String[] attrs = { "valueClass", "nowrap", "align", "valign", "colspan" };
            gExpandAttrMap(attrMap, attrs, sb);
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
        displayTextList4Label.clear();
        displayTextList4Label = null;
    }

    // gDisplayitemgroupElement_addTips 処理のコピー
    protected void gDisplayitemgroupElement_addFieldTips(StringBuilder sb) {
        // Writes queued multifield texts into the group's field div in the same way as
        // addTableRowInTrFlag2, and clears the list after writing. If that hook already ran, the
        // list is null and nothing is written.
        if (displayTextList == null)
            return;
        if (displayTextList.size() == 0)
            return;
        for (Displaytext dtext : displayTextList) {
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
                String _style = createStyle(pmodel, dtext, null);
                if (_style != null && _style.length() > 0) {
                    sb.append(gAttrTag("style", _style));
                }
                String[] attrs = { "valueClass", "nowrap", "align", "valign", "colspan" };
                gExpandAttrMap(attrMap, attrs, sb);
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
            }
        }
        displayTextList.clear();
        displayTextList = null;
    }

    protected String getOnClickCode(Action action, boolean isCreateDownloadButton, boolean isReportList, String actionevent, String thisForm) {
        StringBuilder appendOnClick = new StringBuilder();
        // Only non-mobile pages restore the form action saved by the download handler before
        // submitting.
        boolean isMobile = AppSchemaUtil.isMobile(this.getPresentation());
        if (!isMobile) {
            if (isCreateDownloadButton) {
                // originalAction が設定されていれば元のアクションに戻す
                appendOnClick.append("if (originalAction != null) ");
                appendOnClick.append(thisForm);
                appendOnClick.append(".action=originalAction;");
            }
        }

        // A report list submits the selected report's action and opens in a new window unless the
        // action has a message job. Other pages submit "action_<event>", for example
        // doSubmitForm(form, 'action_Search').
        if (isReportList) {
            // レポートアクション
            Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
            if (messagejob == null) {
                // jobaction以外
                appendOnClick.append(thisForm).append(".target='_blank';");
            }
            // The submit action comes from the selected report: value "print01" gives
            // action_print01, read from thisForm.
            appendOnClick.append("doSubmitForm(").append(thisForm).append(", 'action_'+").append(thisForm).append(".")
                    .append(ReportListLabelid).append(".value);");
        } else {
            appendOnClick.append("doSubmitForm(").append(thisForm).append(", 'action_").append(actionevent).append("');");
        }
        return appendOnClick.toString();
    }

    @Override
    protected String getTargetIdPostfix() {
        // Text-search pages add "_index" to target ids. Other pages add nothing.
        String sufix = "";
        if (displaycondition != null && displaycondition.getTextsearch()) {
            sufix = "_index";
        }
        return sufix;
    }

    @Override
    protected String addSpecialIdentifier(String id) {
        // Text-search pages also add "_index" to identifiers, for example "cond" becomes
        // "cond_index".
        if (displaycondition != null && displaycondition.getTextsearch()) {
            return id + "_index";
        }
        return id;
    }

    /**
     * Builds the group in a local buffer and returns the EL conditions of its hidden items. Markup
     * reaches sb_org only when the group has children and is not entirely hidden. An empty group
     * returns an empty list without output.
     */
    @Override
    protected List<String> gBody_Displayitemgroup(Displayitemgroup ditemg, IDisplayitemgroupChoice parent, StringBuilder sb_org, Model pmodel, Map<String, Object> attrMap) {
        StringBuilder sb = new StringBuilder();
        List<String> hiddenList = new ArrayList<String>();
        if (attrMap == null) {
            attrMap = new LinkedHashMap<String, Object>();
        }

        // 属性はそのままでラベルだけ生成
        String label = ditemg.getLabel();
        if (label == null || label.length() == 0) {
            label = null;
        }

        // separate属性による個別カラムごとの幅を格納
        String separate = ditemg.getSeparate();
        // separateで指定されるwidthが存在する場合のみセットする
        List<String> sepWidthList = null;
        // The separate value is split on commas and spaces. For example, "30%, 70%" gives ["30%",
        // "70%"]. Only exactly "100%" turns on the one-line layout flag, and an empty separate
        // leaves that flag as it was.
        if (separate != null && separate.length() > 0) {
            sepWidthList = new ArrayList<String>();
            StringTokenizer st = new StringTokenizer(separate, ", ");
            while (st.hasMoreTokens()) {
                sepWidthList.add(st.nextToken());
            }

            boolean conditionDitemgLayoutLeft = false;
            if ("100%".equals(separate)) {
                // 複数項目の場合のフィールドを横並びにしてレイアウトを1行にする
                conditionDitemgLayoutLeft = true;
            }
            this.setConditionDitemgLayoutLeft(conditionDitemgLayoutLeft);
        }

        IDisplayitemgroupChoice idgc[] = ditemg.getContent();
        if (idgc != null && idgc.length != 0) {
            // For an entirely hidden group, children are rendered into throwaway buffers only to
            // collect their hidden conditions, recursing into nested groups. Nothing is written.
            if (AppSchemaUtil.isAllHiddenItem(ditemg)) {
                // 全項目が hidden の場合は、hidden の条件式を再帰的に収集するだけで出力はしない
                for (int i = 0; i < idgc.length; i++) {
                    if (idgc[i] instanceof Displayitemgroup) {
                        Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];

                        StringBuilder dummy_sb0 = new StringBuilder();
                        // attrMapを作り直して渡す
                        Map<String, Object> dummy_attrMap2 = createAttrMap(_ditemg, attrMap);
                        List<String> hiddenList0 = gBody_Displayitemgroup(_ditemg, ditemg, dummy_sb0, pmodel, dummy_attrMap2);
                        if (hiddenList0.size() > 0) {
                            hiddenList.addAll(hiddenList0);
                        }
                    } else if (idgc[i] instanceof Displayitem) {
                        Displayitem ditem = (Displayitem) idgc[i];
                        Map<String, Object> dummy_attrMap2 = createAttrMap(ditem, attrMap);
                        StringBuilder dummy_sb0 = new StringBuilder();

                        // 戻り値を利用すること
                        hiddenList.addAll(gBody_Displayitem(ditem, dummy_sb0, pmodel, dummy_attrMap2, true));
                    }
                }
                return hiddenList;
            } else {
                // label_id
                if (label != null && !StringUtil.isWhitespace(label)) {
                    if (tplman == null) {
                        String labelstyle = null;
                        sb.append("<div");
                        // Without an explicit label class, the label becomes "label notnull" when
                        // any item is not-null. The loop stops at the first such item, so the
                        // label style is taken from the first non-blank one seen up to that point.
                        if (!attrMap.keySet().contains("labelClass")) {
                            // いずれかの項目が notnull なら notnull ラベルとする
                            boolean isNotNullFlag = false;
                            List<Displayitem> __ditems = AppSchemaUtil.getDisplayitems(ditemg);
                            if (__ditems != null) {
                                for (Displayitem __ditem : __ditems) {
                                    String __labelstyle = __ditem.getLabelstyle();
                                    if (labelstyle == null && StringUtils.isNotBlank(__labelstyle)) {
                                        labelstyle = __labelstyle;
                                    }
                                    Modelitem __pitem = AppSchemaUtil.getModelitem(__ditem.getName(), pmodel);
                                    isNotNullFlag = AppSchemaUtil.hasNotnull(__pitem, null);
                                    if (isNotNullFlag) {
                                        break;
                                    }
                                }
                            }
                            if (isNotNullFlag) {
                                attrMap.put("labelClass", "label notnull");
                            } else {
                                attrMap.put("labelClass", "label normal");
                            }
                        }

                        String[] attrs = { "labelClass", "nowrap" };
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
                    // The group label is registered as a resource and written through fmt:message.
                    // gStartElement_addText adds the group's extra text to the same fragment.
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

                if (tplman == null) {
                    sb.append("</div>");
                }

                Map<String, Object> _attrMap = new LinkedHashMap<String, Object>(attrMap);
                // The field width is what the label leaves. For example, a label width of "25%"
                // gives a field div of 75%.
                String labelwidth = extractNumber(ditemg.getLabelwidth());
                int n_labelwidth = StringUtil.intValue(labelwidth);

                sb.append("<div");
                _attrMap.put("valueClass", "display_field");
                int fieldWidth = 100 - n_labelwidth;
                _attrMap.put("width", fieldWidth + "%");
                String[] attrs = { "valueClass", "width" };
                gExpandAttrMap(_attrMap, attrs, sb);
                sb.append(">");

                // idgc.length 分を100%幅で割り当てる
                int width = 100 / (idgc.length >0 ? idgc.length : 1);

                StringBuilder sb2 = new StringBuilder();

                for (int i = 0; i < idgc.length; i++) {
                    if (idgc[i] instanceof Link) {
                        Link _link = (Link) idgc[i];

                        Map<String, Object> attrMap2 = createAttrMap(_link, attrMap);

                        StringBuilder _sb = new StringBuilder();
                        gForward(_sb, _link, pmodel, attrMap2);
                        String _str = _sb.toString();
                        // A link is written only when its forward markup is not blank. Its key
                        // uses the link name, or the forward target when there is no name.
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
                        StringBuilder sb0 = new StringBuilder();

                        String field_w = null;
                        Boolean b;
                        // Each child's width comes from autoalignment's equal share, or else from
                        // the separate token at the same child index, or else is removed. Links
                        // count toward the index, so the tokens line up with all children by
                        // position.
                        b = (Boolean) attrMap2.get("autoalignment");
                        // autoalignmentが指定されていたら均等幅
                        if (b != null && b.booleanValue()) {
                            field_w = width + "%";
                            attrMap2.put("width", field_w);
                        } else if (sepWidthList != null && i < sepWidthList.size()) {
                            field_w = sepWidthList.get(i);
                            attrMap2.put("width", field_w);
                        } else {
                            // separate属性の指定がない場合はフィールドの幅を指定しない
                            attrMap2.remove("width");
                        }

                        hiddenList.addAll(gBody_Displayitem(ditem, sb0, pmodel, attrMap2, true));

                        sb2.append(sb0.toString());
                    } else if (idgc[i] instanceof Displaytext) {
                        Displaytext dtext = (Displaytext) idgc[i];
                        // "beforeLink" and "afterLink" texts inside a group are not output in this
                        // method.
                        if ("beforeLink".equals(dtext.getPosition()) || "afterLink".equals(dtext.getPosition())) {
                            // 出力はない
                        } else {

                            Map<String, Object> attrMap2 = createAttrMap(dtext, attrMap);

                            String field_w = null;
                            Boolean b;
                            b = (Boolean) attrMap2.get("autoalignment");
                            // autoalignmentが指定されていたら均等幅
                            if (b != null && b.booleanValue()) {
                                field_w = width + "%";
                                attrMap2.put("width", field_w);
                            } else if (sepWidthList != null && i < sepWidthList.size()) {
                                field_w = sepWidthList.get(i);
                                attrMap2.put("width", field_w);
                            } else {
                                // separate属性の指定がない場合はフィールドの幅を指定しない
                                attrMap2.remove("width");
                            }

                            gBody_Displaytext(dtext, null, sb2, attrMap2, false);
                        }
                    } else if (idgc[i] instanceof Displayimage) {
                        Displayimage dimage = (Displayimage) idgc[i];

                        Map<String, Object> attrMap2 = createAttrMap(dimage, attrMap);

                        gBody_Displayimage(dimage, sb2, attrMap2);
                    }
                }

                // separate="100%" の場合、項目間の "</div><div ...>" を取り除いて1つの div にまとめる
                if (idgc.length > 1 && "100%".equals(separate)) {

                    String tmp = sb2.toString();
                    while (true) {
                        int ptr = tmp.indexOf("</div><div");
                        if (ptr >= 0) {
                            // 属性値の中に ">" が含まれる場合に対応しておく
                            String rest = tmp.substring(ptr + "</div><div".length());
                            boolean skipMode = false;
                            int i;
                            for (i = 0; i < rest.length(); i++) {
                                char c = rest.charAt(i);
                                if (c == '"') {
                                    skipMode = !skipMode;
                                } else if (!skipMode) {
                                    if (c == '>') {
                                        break;
                                    }
                                }
                            }
                            int end_ptr = i;

                            tmp = tmp.substring(0, ptr) + tmp.substring(ptr + 1 + "</div><div".length() + end_ptr);
                        } else {
                            sb2 = new StringBuilder(tmp);
                            break;
                        }
                    }
                }

                sb.append(sb2);

                // In inline mode the deferred multifield texts are written before the field div is
                // closed.
                if (tplman == null) {
                    gDisplayitemgroupElement_addFieldTips(sb);
                    sb.append("</div>");
                }

            }
            sb_org.append(sb.toString());
            return hiddenList;
        } else {
            return hiddenList;
        }
    }
}
