package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import java.util.HashSet;
import java.util.LinkedHashMap;
import jp.dravovio.jfc.gen.appschema.Block;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import java.util.StringTokenizer;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Same;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.ILinkChoice;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import jp.dravovio.util.WebStringEncodeUtilities;
import org.apache.commons.lang3.ArrayUtils;
import jp.dravovio.jfc.gen.appschema.Displaychart;

public class JspBodyGenerator_show extends JspBodyGenerator {
    private boolean debug = false;

    protected Logger logger = LogManager.getLogger(JspBodyGenerator_show.class.getName());

    protected JspBodyGeneratorDisplayitem_update jspgen_ditem;

    private boolean _displayHiddenLayoutAsEmptyFrame;

    public JspBodyGenerator_show(Project project, Action action,
                                 Presentation presentation, Model pmodel,
                                 String idref, Displaymodel displaymodel, boolean isOutputJSTL) {
        super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
        setTemplateManager();
        tipsman = TipsManager.getInstance();
        // Field sets are off when no display model is given.
        useFieldSetFlagInModel = displaymodel != null ? displaymodel
                .getUseFieldSet() : false;
        if (this instanceof JspBodyGenerator_condition) {
            isJspGenCondition = true;
        }
        // numOfTitlePane is static, so every new generator resets the count for all instances.
        numOfTitlePane = 0;
    }

    protected Panel getPanel() {
        return null;
    }

    protected String getActionType() {
        return "show";
    }

    protected boolean isChildNode() {
        return false;
    }

    protected void gBody(StringBuilder sb) {
        IModelChoice[] pimc = pmodel.getContent();
        // If the model or display model has no content, an error is logged and nothing is appended
        // to sb.
        if (pimc == null) {
            Object o[] = {action.getId(), pmodel.getId()};
            logger.error(rman.getValue("value.null.model.content", o));
            return;
        }
        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        if (idmc == null) {
            Object o[] = {action.getId(), displaymodel.getIdref()};
            logger.error(rman.getValue("value.null.displaymodel.content", o));
            return;
        }

        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        // The confirm mode is checked only when the action type is "show". Subclasses that return
        // another type always get false.
        boolean isConfirm = "show".equals(getActionType()) ? AppSchemaUtil
                .isConfirm(smodel, project) : false;

        CompatibilityManager compatibilityManager = CompatibilityManager
                .getInstance();
        // The compatibility flag is looked up per store model. The key is this class name, then
        // ".displayHiddenLayoutAsEmptyFrame.", then the store model id.
        String _key = JspBodyGenerator_show.class.getName()
                + ".displayHiddenLayoutAsEmptyFrame";
        _key += "." + smodel.getId();
        _displayHiddenLayoutAsEmptyFrame = compatibilityManager
                .getBooleanValue(_key);

        Map<Integer, List<Object>> extPanelMap = null;
        String outputfilename = displaymodel.getOutputfilename();
        // The tab map is built only when this page is not an "_after_" file, where "_after_" must
        // appear after index 0. It gathers tabbed panels that have a non-blank tabgroup, and
        // tabbed display item groups, from the body panel. They are keyed by numeric position.
        // NumberUtils.toInt gives 0 for non-numeric text, so only positions above 0 are kept. The
        // TreeMap keeps the keys in ascending order for later insertion.
        if (!StringUtils.isNotBlank(outputfilename)
                || outputfilename.indexOf("_after_") <= 0) {
            Panel bodypanel = AppSchemaUtil.findBodyPanel(presentation);
            for (IPanelChoice ipc : bodypanel.getContent()) {
                if (ipc instanceof Displaymodelgroup) {
                    Displaymodelgroup displaymodelgroup = (Displaymodelgroup) ipc;
                    for (IDisplaymodelgroupChoice dmg : displaymodelgroup
                            .getContent()) {
                        if (dmg instanceof Panelgroup) {
                            Panelgroup panelgroup = (Panelgroup) dmg;
                            for (Panel panel : panelgroup.getPanel()) {
                                if (panel.getUseTab()) {
                                    String position = panel.getPosition();
                                    String tabgroup = panel.getTabgroup();
                                    if (StringUtils.isNotBlank(tabgroup)
                                            && position != null) {
                                        int idx = NumberUtils
                                                .toInt(position);
                                        if (idx > 0) {
                                            if (extPanelMap == null) {
                                                extPanelMap = new TreeMap<Integer, List<Object>>();
                                            }
                                            List<Object> list = extPanelMap.get(idx);
                                            if (list == null) {
                                                list = new ArrayList<Object>();
                                                extPanelMap.put(idx, list);
                                            }
                                            list.add(panel);
                                        }
                                    }
                                }
                            }
                        } else if (dmg instanceof Displaymodel) {
                            // This local variable hides the displaymodel field inside this loop
                            // only.
                            Displaymodel displaymodel = (Displaymodel) dmg;
                            for (IDisplaymodelChoice idm : displaymodel
                                    .getContent()) {
                                if (idm instanceof Displayitemgroup) {
                                    Displayitemgroup ditemg = (Displayitemgroup) idm;
                                    if (ditemg.getUseTab()) {
                                        String position = ditemg.getPosition();
                                        if (position != null) {
                                            int idx = NumberUtils
                                                    .toInt(position);
                                            if (idx > 0) {
                                                if (extPanelMap == null) {
                                                    extPanelMap = new TreeMap<Integer, List<Object>>();
                                                }
                                                List<Object> list = extPanelMap.get(idx);
                                                if (list == null) {
                                                    list = new ArrayList<Object>();
                                                    extPanelMap.put(idx, list);
                                                }
                                                // The enclosing display model is stored, not the
                                                // item group. A model with several tabbed groups at
                                                // positions above 0 is added once per group.
                                                list.add(displaymodel);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The debug comment is written only when there is no template manager. When a template
        // manager exists, its result is appended at the very end instead.
        if (tplman == null) {
            sb.append(comment("gBody"));
        }

        // gphase 0
        gBeforeTemplate(sb);

        // gTemplate
        gTemplate(sb);
        gAfterTemplate(sb);

        // gActionLink
        gBeforeActionLink(sb);
        gActionLink(sb, tplman);
        gAfterActionLink(sb);

        gBody0(smodel, pimc, idmc, isConfirm, sb, 0);

        boolean isInPanel = false;
        final String FINDSTR = "<div data-dojo-type=\"dijit/layout/ContentPane\"";
        // An "_after_" page with a tabbed item group at a position above 0 is treated as content
        // placed inside another page's pane. isInPanel is set before the strip is tried, so the
        // hidden list is skipped even if the strip below fails.
        if (StringUtils.isNotBlank(outputfilename)
                && outputfilename.indexOf("_after_") > 0) {
            for (IDisplaymodelChoice idm : displaymodel.getContent()) {
                if (idm instanceof Displayitemgroup) {
                    Displayitemgroup ditemg = (Displayitemgroup) idm;
                    if (ditemg.getUseTab()) {
                        String position = ditemg.getPosition();
                        if (position != null) {
                            int idx = NumberUtils.toInt(position);
                            if (idx > 0) {
                                isInPanel = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (isInPanel) {
                // strip the surrounding tab container markup, keeping only the pane content
                String tmp = sb.toString();
                // The strip keeps everything before the first "<div>". It then skips past two more
                // "<div " tags and the next "\">". It also drops the last three "</div>" tags, so
                // only the inner pane content stays. Every search must find a match after index 0,
                // or sb is left unchanged. A match at index 0 counts as no match.
                if (tmp.indexOf("dijit/layout/TabContainer") > 0) {
                    int ptr1 = tmp.indexOf("<div>");
                    if (ptr1 > 0) {
                        String beforePart = tmp.substring(0, ptr1);
                        tmp = tmp
                                .substring(ptr1 + "<div".length());
                        int ptr2 = tmp.indexOf("<div ");
                        if (ptr2 > 0) {
                            tmp = tmp
                                    .substring(ptr2 + "<div ".length());
                            int ptr3 = tmp.indexOf("<div ");
                            if (ptr3 > 0) {
                                tmp = tmp.substring(ptr3
                                        + "<div ".length());
                                int ptr4 = tmp.indexOf("\">");
                                if (ptr4 > 0) {
                                    tmp = tmp.substring(ptr4 + "\">".length());
                                    int ptr5 = tmp.lastIndexOf("</div>");
                                    if (ptr5 > 0) {
                                        tmp = tmp.substring(0, ptr5);
                                        int ptr6 = tmp.lastIndexOf("</div>");
                                        if (ptr6 > 0) {
                                            tmp = tmp.substring(0, ptr6);
                                            int ptr7 = tmp.lastIndexOf("</div>");
                                            if (ptr7 > 0) {
                                                tmp = tmp.substring(0, ptr7);
                                                sb.replace(0, sb.length(),
                                                        beforePart + tmp);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Each ContentPane opening tag found in the output is counted from 1. That count matches
        // the 1-based positions in extPanelMap. The panes stored for that position are written
        // just before the matching tag. A false result sets count to 0, so sb is left untouched
        // and the partial sb0 is thrown away.
        if (extPanelMap != null) {
            String tmp = sb.toString();
            if (tmp.indexOf("dijit/layout/TabContainer") > 0) {
                StringBuilder sb0 = new StringBuilder();
                int count = 0;
                while (true) {
                    int ptr = tmp.indexOf(FINDSTR);
                    if (ptr < 0) {
                        sb0.append(tmp);
                        break;
                    }
                    ++count;
                    String before = tmp.substring(0, ptr);
                    String after = tmp.substring(ptr
                            + FINDSTR.length());
                    sb0.append(before);

                    List<Object> list = extPanelMap.get(count);
                    boolean ret = replaceContentPane(list, smodel.getId(), sb0);
                    if (!ret) {
                        count = 0;
                        break;
                    }

                    extPanelMap.remove(count);

                    // The original opening tag is written again after the inserted panes, so the
                    // inserted panes come before the existing pane at that position. The rest of
                    // the text is then searched for the next pane.
                    sb0.append(FINDSTR);
                    tmp = after;
                }

                // 下位の動的TabContainerがあって未使用の場合、ここで補う
                if (extPanelMap.size() > 0) {
                    tmp = sb0.toString();
                    int ptr = tmp.lastIndexOf("$$$ENDTAB$$$");
                    if (ptr > 0) {
                        tmp = tmp.substring(0, ptr);
                        ptr = tmp.lastIndexOf("</div>");
                        if (ptr > 0) {
                            String before = sb0.toString().substring(0, ptr);
                            String after = sb0.toString().substring(ptr);
                            StringBuilder ssb0 = new StringBuilder();
                            for (Integer key : extPanelMap.keySet()) {
                                List<Object> list = extPanelMap
                                        .get(key);
                                replaceContentPane(list, smodel.getId(), ssb0);
                            }
                            sb0 = new StringBuilder(before);
                            sb0.append(ssb0);
                            sb0.append(after);
                        }
                    }
                }

                // sb is replaced only if at least one pane tag was found and no replacement
                // failed.
                if (count > 0) {
                    // tabごとに置換
                    sb.replace(0, sb.length(), sb0.toString());
                }
            }
        }

        // The $$$ENDTAB$$$ markers are anchors for the splice above, so they are removed only
        // after it. Every one of them is removed, whether or not any splicing happened.
        int endtabptr = sb.indexOf("$$$ENDTAB$$$");
        while (endtabptr >= 0) {
            sb.replace(endtabptr, endtabptr + "$$$ENDTAB$$$".length(), "");
            endtabptr = sb.indexOf("$$$ENDTAB$$$");
        }

        // The hidden list is written only for pages that are not embedded pane content.
        if (!isInPanel) {
            // gHiddenlist
            gHiddenlist(sb);
        }

        // gAfterContent
        gAfterContent(sb);

        // gphase last
        if (tplman != null) {
            sb.append(tplman.getResult());
        }

    }

    /**
     * This method appends one ContentPane block per list entry to sb. A null list appends nothing
     * and returns true. It returns false and stops at the first panel without a display model, or
     * the first output file that matches a layout item. Blocks for earlier entries remain in sb in
     * that case.
     */
    private boolean replaceContentPane(List<Object> list, String sid,
                                       StringBuilder sb) {
        boolean ret = true;
        if (list != null) {
            for (Object o : list) {
                if (o instanceof Panel) {
                    Panel panel = (Panel) o;
                    Displaymodel displaymodel = null;
                    for (IPanelChoice ipc : panel.getContent()) {
                        if (ipc instanceof Displaymodel) {
                            displaymodel = (Displaymodel) ipc;
                            break;
                        }
                    }
                    if (displaymodel == null) {
                        logger.warn("illegal pattern, no displaymodel in child panel, "
                                + panel);
                        ret = false;
                        break;
                    }
                    String fid = displaymodel.getForeignKeyIdref();
                    String idref = displaymodel.getIdref();
                    String outputfilename = displaymodel.getOutputfilename();
                    // The ".jsp" suffix is removed before the layout check, e.g. "orderList.jsp"
                    // becomes "orderList".
                    String outputfilename2 = outputfilename.endsWith(".jsp") ? outputfilename
                            .substring(0, outputfilename.length() - ".jsp".length())
                            : outputfilename;
                    if (isDefinedLayoutitem(outputfilename2)) {
                        ret = false;
                        break;
                    }
                    StringBuilder ssb = new StringBuilder();
                    // A panel with a condition is wrapped in c:if. The test has the form
                    // ${jfc:panelControl(pageContext.request,'<store id>','<presentation model
                    // id>','<panel id>')==true}. The closing c:if is added after the pane's
                    // closing div.
                    String condition = panel.getCondition();
                    if (StringUtils.isNotBlank(condition)) {
                        Model smodel = AppSchemaUtil.getModel(project, sid);
                        Model pmodel = AppSchemaUtil.getPresentationModel(
                                project,
                                smodel);

                        StringBuilder sb0 = new StringBuilder();
                        sb0.append("${jfc:panelControl(pageContext.request,");
                        sb0.append("'");
                        sb0.append(sid);
                        sb0.append("'");
                        sb0.append(",");
                        sb0.append("'");
                        sb0.append(pmodel.getId());
                        sb0.append("'");
                        sb0.append(",");
                        sb0.append("'");
                        sb0.append(HelperGenerator_panelControl.createPanelId(panel,
                                presentation));
                        sb0.append("'");
                        sb0.append(")");
                        sb0.append("==true}");

                        ssb.append("<c:if test=\"").append(sb0.toString())
                                .append("\">").append(CR);
                    }
                    ssb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" ");
                    ssb.append("id=\"");
                    ssb.append(panel.getId());
                    ssb.append("\" ");
                    ssb.append("title=\"");
                    String title = panel.getTitle();
                    if (StringUtils.isNotBlank(title)) {
                        // The pane title is a message key built from the foreign key id,
                        // "_tablayout.1" and the title, and the text is registered under that key.
                        // A blank title leaves the title attribute empty.
                        String rkey = JFCAppResourceGenerator
                                .createModelResourceKey(fid,
                                        "_tablayout.1", title);
                        JFCAppResourceGenerator.put(rkey, title);

                        StringBuilder ssb0 = new StringBuilder();
                        ssb0.append("<fmt:message key=\"");
                        ssb0.append(rkey);
                        ssb0.append("\"/>");
                        ssb.append(ssb0.toString());
                    }
                    ssb.append("\">").append(CR);
                    // For grid display, the first Link whose type is "button" or "click" with
                    // action "Show" supplies the forward. The grid div is wrapped in a request
                    // form only when both that forward and a show action exist.
                    if ("grid".equals(displaymodel.getShowListDisplayType())) {
                        String _forward = null;
                        IDisplaymodelChoice[] idc = displaymodel.getContent();
                        if (idc != null) {
                            for (int i = 0; i < idc.length; i++) {
                                if (idc[i] instanceof Link) {
                                    Link link = (Link) idc[i];
                                    if ("button".equals(link.getType())
                                            && "Show".equals(link.getAction())) {
                                        _forward = link.getForward();
                                        break;
                                    } else if ("click".equals(link.getType())
                                            && "Show".equals(link.getAction())) {
                                        _forward = link.getForward();
                                        break;
                                    }
                                }
                            }
                        }
                        // The model id is the part of idref before the first "_lp" or "_ulp", e.g.
                        // "order_lp" becomes "order". Other idrefs give an empty id.
                        String id = "";
                        if (idref.endsWith("_lp")) {
                            id = StringUtils.substringBefore(idref, "_lp");
                        } else if (idref.endsWith("_ulp")) {
                            id = StringUtils.substringBefore(idref, "_ulp");
                        }
                        Action showAction = AppSchemaUtil
                                .getActionByModelIdAndType(project, id, "show");
                        JspGenerator_show jspgen = new JspGenerator_show(
                                project,
                                showAction, presentation);
                        if (_forward != null && showAction != null) {
                            jspgen.setRequestFormBegin(true);
                            String actionid = JspPanelContentBase
                                    .createActionId(jspgen.getAction(), id
                                            + "_p");
                            String formOpenContent = jspgen.gRequestFormBegin(
                                    actionid, _forward,
                                    "buttonOff(); return true;", "        ");
                            ssb.append(formOpenContent);
                        }

                        ssb.append("<div id=\"jfc").append(id)
                                .append("Grid\" class=\"grid\"></div>")
                                .append(CR);

                        if (_forward != null && showAction != null) {
                            ssb.append(jspgen.gRequestFormEnd(""));
                        }
                        jspgen = null;
                    } else if (StringUtils.isNotBlank(outputfilename)) {
                        ssb.append("<c:import url=\"");
                        if (StringUtils.isNotBlank(fid)) {
                            ssb.append(sid).append("/").append(outputfilename);
                        } else {
                            ssb.append(sid)
                                    .append("/")
                                    .append(StringUtil
                                            .convClassname4Relax(outputfilename));
                        }
                        ssb.append(".jsp");
                        ssb.append("\"/>")
                                .append(CR);
                    } else if (StringUtils.isNotBlank(idref)) {
                        ssb.append("<c:import url=\"").append(fid)
                                .append("/");
                        ssb.append("showList").append(
                                SourceGenerator.capFirst(idref));
                        ssb.append("In").append(
                                SourceGenerator.capFirst(fid));
                        ssb.append(".jsp");
                        ssb.append("\"/>")
                                .append(CR);
                    }

                    ssb.append("</div>").append(CR);
                    if (StringUtils.isNotBlank(condition)) {
                        ssb.append("</c:if>").append(CR);
                    }

                    sb.append(ssb.toString());
                } else if (o instanceof Displaymodel) {
                    // 別jsp出力の情報を同一jspでタブ表示する
                    Displaymodel displaymodel = (Displaymodel) o;
                    // A display model with no output file, or one whose output file is this page
                    // itself, adds no panes. Otherwise each tabbed item group in it gets its own
                    // pane, and all of them import the same JSP.
                    String outputfilename = displaymodel.getOutputfilename();
                    if (StringUtils.isBlank(outputfilename)
                            || outputfilename.equals(getFilename())) {
                        continue;
                    }
                    String outputfilename2 = outputfilename.endsWith(".jsp") ? outputfilename
                            .substring(0, outputfilename.length() - ".jsp".length())
                            : outputfilename;
                    if (isDefinedLayoutitem(outputfilename2)) {
                        ret = false;
                        break;
                    }
                    for (IDisplaymodelChoice idc : displaymodel.getContent()) {
                        if (idc instanceof Displayitemgroup) {
                            Displayitemgroup ditemg = (Displayitemgroup) idc;
                            if (ditemg.getUseTab()) {
                                StringBuilder ssb = new StringBuilder();
                                ssb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" ");
                                ssb.append("id=\"");
                                ssb.append(ditemg.getId());
                                ssb.append("\" ");
                                ssb.append("title=\"");
                                String title = ditemg.getTitle();
                                if (StringUtils.isNotBlank(title)) {
                                    // The title key is built from this generator's fid field, not
                                    // from the display model's foreign key.
                                    String rkey = JFCAppResourceGenerator
                                            .createModelResourceKey(this.fid,
                                                    "_tablayout.1", title);
                                    JFCAppResourceGenerator.put(rkey, title);

                                    StringBuilder ssb0 = new StringBuilder();
                                    ssb0.append("<fmt:message key=\"");
                                    ssb0.append(rkey);
                                    ssb0.append("\"/>");
                                    ssb.append(ssb0.toString());
                                }
                                ssb.append("\">").append(CR);

                                ssb.append("<c:import url=\"").append(sid)
                                        .append("/");
                                ssb.append(
                                        StringUtil.convClassname4Relax(outputfilename))
                                        .append(".jsp");
                                ssb.append("\"/>")
                                        .append(CR);

                                ssb.append("</div>").append(CR);

                                sb.append(ssb.toString());
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * This returns true when an item with a layoutid, in a body-panel display model with no
     * foreign key, names this output file. The names are compared ignoring case after
     * convClassname4Relax. The file name is first cut at "LpIn" when that text appears after index
     * 0, e.g. "orderLpInCustomer" is compared as "order".
     */
    private boolean isDefinedLayoutitem(String outputfilename) {
        Displaymodel[] dmodels = AppSchemaUtil.findDisplaymodel(AppSchemaUtil
                .findBodyPanel(presentation));
        for (Displaymodel dmodel : dmodels) {
            if (!StringUtils.isNotBlank(dmodel.getForeignKeyIdref())) {
                List<Displayitem> ditems = AppSchemaUtil.getDisplayitems(dmodel);
                for (Displayitem ditem : ditems) {
                    String layoutid = ditem.getLayoutid();
                    if (StringUtils.isNotBlank(layoutid)) {
                        int ptr = outputfilename.indexOf("LpIn");
                        if (ptr > 0) {
                            outputfilename = outputfilename.substring(0, ptr);
                        }
                        if (StringUtil.convClassname4Relax(layoutid)
                                .equalsIgnoreCase(outputfilename)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static int HREF_MODE;
    private static int ID_MODE;
    protected boolean isJspGenCondition = false;

    // フィールドセットを有効にするフラグ
    protected boolean useFieldSetFlagInModel;
    protected Set<String> srcCtrlNamesForTabManager = null;

    private boolean useNBSPFlag;

    protected TipsManager tipsman;

    protected boolean isConditionDitemgLayoutLeft = false;

    static {
        // The mode values are assigned after reset() runs, so these are the values in effect once
        // the class has loaded.
        reset();
        HREF_MODE = 1;
        ID_MODE = 0;
    }

    protected static int numOfTitlePane;

    abstract class ImageContainer {
        abstract String getYesImage();

        abstract String getNoImage();
    }
    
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
                            sb.append(gAttrTag("width",sepWidthList.get(sepWidthCount)));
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
                            attrMap2.put("width",sepWidthList.get(i));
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

	/**
	 * No group level F buttons are generated here.
	 */
	protected String gGroupFButtons(Displayitemgroup ditemg) {
		return "";
	}
	
	/**
	 * グループ内に存在するすべてのdisplayitemの個数を返す
	 */
	private int countDisplayitemInDisplayitemgroup(IDisplayitemgroupChoice[] idgc) {
		int countDisplayitem = 0;
		for (IDisplayitemgroupChoice _idigc:idgc) {
			if (_idigc instanceof Displayitem) {
				countDisplayitem++;
			} else if (_idigc instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) _idigc;
				// Counts display items at every depth, not just direct children.
				countDisplayitem += countDisplayitemInDisplayitemgroup(ditemg.getContent());				
			}
		}
		return countDisplayitem;	
	}
	
	/**
	 * displayitemのみの場合にtrueを返す
	 */
	private boolean isAllDisplayitemElement(IDisplayitemgroupChoice[] idgcs) {
		int count = 0;
		for (IDisplayitemgroupChoice idgc:idgcs) {
			if (idgc instanceof Displayitem) {
				count++;
			}
		}
		// An empty array gives true here and in isAllDisplayitemgroupElement.
		return count == idgcs.length ? true : false;
	}
	
	/**
	 * displayitemgroupのみの場合にtrueを返す
	 */
	private boolean isAllDisplayitemgroupElement(IDisplayitemgroupChoice[] idgcs) {
		int count = 0;
		for (IDisplayitemgroupChoice idgc:idgcs) {
			if (idgc instanceof Displayitemgroup) {
				count++;
			}
		}
		return count == idgcs.length ? true : false;
	}
	
	/**
	 * 縦並びコンテナかどうか判定する。
	 * 現状multi系テンプレートだけ対応
	 * ditemgの子供について、ひとつでも縦並び設定があればtrueを返す
	 */
	protected boolean isContainerTatenarabi(Displayitemgroup ditemg) {
		// Only the multi-row generators support vertical containers. The result is true as soon as
		// any descendant item name has a child part.
		if (!(this instanceof JspBodyGenerator_show_multi) && 
			!(this instanceof JspBodyGenerator_copy_multi) &&
			!(this instanceof JspBodyGenerator_insert_multi) &&
			!(this instanceof JspBodyGenerator_update_multi)) return false;

		boolean ret = false;
		for (IDisplayitemgroupChoice item:ditemg.getContent()) {
			if (item instanceof Displayitemgroup) {
				Displayitemgroup c_ditemg = (Displayitemgroup)item;
				ret = isContainerTatenarabi(c_ditemg);
				if (ret) {
					return ret;
				}
			} else if (item instanceof Displayitem) {
				Displayitem c_ditem = (Displayitem)item;
				if (AppSchemaUtil.hasChildPart(c_ditem.getName())) {
					ret = true;
					return ret;
				}
				
			}
		}

		return ret;
	}

	/**
	 * 子供だけで列レイアウトを形成しているかどうかを判定する
	 */
	private boolean isColumnLayoutInChildElement(Displayitemgroup ditemg) {
		// separate = 0のときは、列取りレイアウトはしない
		if ("0".equals(ditemg.getSeparate())) return false;

		// 子供配下すべてがraleted_itemgroupかつ列取りレイアウトの場合に縦列と判定する
		boolean useColumnLayout = true;
		for (IDisplayitemgroupChoice idgc:ditemg.getContent()) {
			if (!(idgc instanceof Displayitemgroup)) {
				useColumnLayout = false;
				break;
			}
			Displayitemgroup childGroup = (Displayitemgroup)idgc;
			// Every child must be a group that has labelwidth "0", has separate "0" and holds no
			// nested group. A group with no children gives true.
			useColumnLayout &= isColumnLayout(childGroup); 
		}

		return useColumnLayout;
	}

	/**
	 * 列取りレイアウトで並んでいるかどうかを判定する
	 */
	private boolean isColumnLayout(Displayitemgroup ditemg) {
		boolean useColumnLayout = false;

		// Only the numeric part of labelwidth is compared, so "0" written with a unit still counts
		// as zero.
		String c_labelwidth = extractNumber(ditemg.getLabelwidth());
		String separate = ditemg.getSeparate();

		// labelwidth = 0 かつ separate = 0 のときは、列取りレイアウトと判定する
		if ("0".equals(c_labelwidth) && "0".equals(separate)) {

			// 内部にネストしたfieldが存在しない場合にtrue
			boolean isNestStructure = false;
			for (IDisplayitemgroupChoice childChoice:ditemg.getContent()) {
				if (childChoice instanceof Displayitemgroup) {
					isNestStructure = true;
					break;
				}
			}

			if (!isNestStructure) {
				useColumnLayout = true;
			}

		}

		return useColumnLayout;
	}

	/**
	 * HTMLのcontentに不正テキストが含まれているかを判定する
	 */
	private boolean isValidContent(String content){
		
		// True when the content contains one of these markers. A marker at index 0 is not counted
		// because the test is > 0.
		if (content.indexOf("$block{") > 0 || 
			content.indexOf("<span ") > 0  ||
			content.indexOf("<fmt:") > 0  ||
			content.indexOf("<c:") > 0) {
			
			return true;
		} else {
			return false;
		}
	}
	
	private enum ElementType {
		None,
		Table,
		Tr,
		Td
	}

	/**
	 * tableやtrなどの要素を除去する
	 */
	private String deleteInvalidContent(String content) {
		// Copies characters while in state None. After an opening "<table ", "<tr " or "<td " it
		// drops everything until the matching closing tag. Only one level is tracked, so the first
		// matching closing tag ends the removal even if the same element is nested.
		ElementType elementType = ElementType.None;
		
		StringBuilder sb = new StringBuilder();

		// "<" tableは不正要素なので取り除く
		int length = content.length();
		
		for (int i=0;i<length;i++) {
			char c = content.charAt(i);
			
			if (c == '<' && elementType == ElementType.None) {
				
				// An opening tag is recognised only when followed by a space, so "<table>" is
				// copied unchanged.
				if (i+7 < length && content.substring(i+1,i+7).equals("table ")) {
					elementType = ElementType.Table;
					i+=7;
				} else if (i+4 < length && content.substring(i+1,i+4).equals("tr ")) {
					elementType = ElementType.Tr;
					i+=4;
				} else if (i+4 < length && content.substring(i+1,i+4).equals("td ")) {
					elementType = ElementType.Td;
					i+=4;
				} else {
					sb.append(c);
				}
			} else if (c == '<' && elementType != ElementType.None) {
				
				boolean isFinish = false;
				
				if (i+7 < length && elementType == ElementType.Table && content.substring(i+1,i+7).equals("/table")) {
					isFinish = true;
					i+=7;
				} else if (i+4 < length && elementType == ElementType.Tr && content.substring(i+1,i+4).equals("/tr")) {
					isFinish = true;
					i+=4;
				} else if (i+4 < length && elementType == ElementType.Td && content.substring(i+1,i+4).equals("/td")) {
					isFinish = true;
					i+=4;
				}
				if (isFinish) {
					// Skips forward to the '>' that ends the closing tag.
					while ((c = content.charAt(i)) != '>') {
						i++;
					}
					i++;
					elementType = ElementType.None;
				}
				
			} else {
				if (elementType == ElementType.None) {
					sb.append(c);
				}
			}
			
		} 

		return sb.toString();
	}
	
	/**
	 * 子要素に対して composite-table 対応の rowspan するべきかどうか判定する。
	 * @param ditemg
	 * @return 設定の場合はtrue, それ以外はnull
	 */
	private Boolean getUseCompositeInnerTable(Displayitemgroup ditemg) {
		Boolean ret = null;

		Set<String> labelWidthPatternSet4ditemg = null;
		Set<String> labelWidthPatternSet4ditem = null;
		int groupCount = 0;

		for (IDisplayitemgroupChoice childChoice: ditemg.getContent()) {
			if (childChoice instanceof Displayitemgroup) {
				Displayitemgroup c_ditemg = (Displayitemgroup) childChoice;
				groupCount++;
				// A child group with separate "0" ends the scan. It is counted in groupCount but
				// its label width is not recorded.
				if ("0".equals(c_ditemg.getSeparate())) {
					break;
				}

				String labelWidth = c_ditemg.getLabelwidth();
				if (labelWidthPatternSet4ditemg == null) labelWidthPatternSet4ditemg = new HashSet<String>();
				labelWidthPatternSet4ditemg.add(labelWidth);

			} else if (childChoice instanceof Displayitem) {
				Displayitem c_ditem = (Displayitem) childChoice;
				String labelWidth = c_ditem.getLabelwidth();
				if (labelWidthPatternSet4ditem == null) labelWidthPatternSet4ditem = new HashSet<String>();
				labelWidthPatternSet4ditem.add(labelWidth);
			}
		}

		// ラベル幅が統一されているときにtrue
		if (groupCount > 1 && labelWidthPatternSet4ditemg != null && labelWidthPatternSet4ditemg.size() == 1 ||
			groupCount == 0 && labelWidthPatternSet4ditem != null && labelWidthPatternSet4ditem.size() >= 1) {
			ret = true;
		}

		return ret;
	}
	
	/**
	 * このテンプレートでは行を追加しない
	 */
	protected void addTableRowInTrFlag2(StringBuilder sb, Map<String,Object>attrMap) {
	}

	/**
	 * ボタンをつなげるテンプレートの場合にtrueを返す
	 * 行ヘッダにボタンをつなげる仕様に関連する
	 * @param nestlevel
	 * @return
	 */
	protected boolean needsSpacePattern(int nestlevel) {
		return needsSpacePattern(nestlevel, null);
	}

	/**
	 * ボタンをつなげるテンプレートの場合にtrueを返す
	 * 行ヘッダにボタンをつなげる仕様に関連する
	 * @param nestlevel
	 * @return
	 */
	protected boolean needsSpacePattern(int nestlevel, Displayitemgroup ditemg) {
		if (useHeaderAppendButton()) {
			return true;
		}
		return false;
	}
	

	protected List<String> gBody_Displayitem(Displayitem ditem, StringBuilder sb, Model pmodel, Map<String,Object> attrMap) {
		return gBody_Displayitem(ditem, sb, pmodel, attrMap, false);
	}

	/**
	 * 1つのdisplayitemに対応したjspのソースを構成する。
	 * @param ditem Displayitem
	 * @param sb 出力先
	 * @param pmodel parent Model
	 * @return 描画抑制対象アイテムリスト
	 */
	protected List<String> gBody_Displayitem(Displayitem ditem, StringBuilder sb, Model pmodel, Map<String,Object> attrMap, boolean isChildFlag) {
		List<String> hiddenList = new ArrayList<String>();
		boolean tdOpened = false;
		boolean trOpened = false;

		// A hidden display item produces no markup; only its name is returned so the caller can
		// suppress it.
		if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
			hiddenList.add(ditem.getName());
			return hiddenList;
		}
		
		if (debug) {
			sb.append("<!-- begin displayitem "+ditem.getName() + " " + attrMap + " -->");
		}

		String name = ditem.getName();
		IModelChoice[] pimc = pmodel.getContent();
		Modelitem ptarget = null;
		// If no model item matches the name, ptarget stays null and the hidden-control check below
		// is skipped. gModelitem is still called with null.
		for (int i=0;i<pimc.length;i++) {
			if (pimc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)pimc[i];
				if (mitem.getName().equals(name)) {
					ptarget = mitem;
					break;
				}
			}
		}

		// principal-permの処理	
		// 	当該表示項目(displayitem)について、jspにその処理を実装する
		JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(), ditem.getLabel(), idref, this);
		// The fragments must nest in this order: pre_iflogon, pre_control, the cell and inner
		// table, the item, their closing tags, post_control, then post_iflogon.
		String jclBeforeSrc = jcl.getBeforePart("");
		String jclAfterSrc = jcl.getAfterPart("");

		// 固定部の後に追加
		if (jclBeforeSrc != null && jclBeforeSrc.length() > 0) {
			StringBuilder jclBeforeSb = new StringBuilder();
			jclBeforeSb.append(jclBeforeSrc);

			// With no template manager, each generated fragment is wrapped by insertWagbyBlockTag
			// and appended to sb. Otherwise it goes to tplman under the key
			// "<matchTarget>.<name>.<suffix>" and sb is left untouched.
			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + name + ".pre_iflogon", jclBeforeSb);
				sb.append(jclBeforeSb.toString());
			} else {
				insertWagbyCommentInTemplate(jclBeforeSb);
				tplman.addContent(getMatchTarget() + "." + name + ".pre_iflogon", jclBeforeSb.toString());
			}


		}

		boolean isControlHiddenFlag = false;

		if (ptarget != null) {
			Control control = AppSchemaUtil.getControlTypeIsHidden(ptarget);

			// ここにcontrolTypeがhiddenのときの処理をかく
			if (control != null) {

				// The item is resolved again through the model referenced by pmodel's idref, and
				// relations and dual input are read from that one.
				Model smodel = (Model)pmodel.getIdrefAsIRNode();
				Modelitem sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
							project, 
							smodel.getId(), 
							AppSchemaUtil.getModelitem(name, smodel));
				boolean isMultiple = sitem.getMultiple();
				Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
				boolean isRelation = (relation != null);
				
				boolean isDualinput = false;
				if ("combo".equals(sitem.getDualinputmethod())) {
					// multiple AND dualinputの場合、
					// multipleの判定は not null ではなくlengthを使う
					isDualinput = true;
				}
				

				StringBuilder sb0 = new StringBuilder();
				if (AppSchemaUtil.hasChildPart(name)) {
					// parentの.●●が存在しなければならない
					sb0.append(convertELId(getParentName(ditem)))
						.append(".");
					sb0.append(convertELProperty(createSelectName(ditem, null)));
				} else {
					// 直下に存在する値が存在しなければならない
					sb0.append(convertELId(getMatchTarget()) + ".");
					sb0.append(convertELProperty(name));
				} 

				// For a multiple, related or combo dual-input item the test is "fn:length(t.name)
				// > 0", otherwise "t.name != null". The bare expression, without the <c:if>
				// wrapper, goes into hiddenList.
				if (isMultiple || isRelation || isDualinput){
					sb0.insert(0,"fn:length(");
					sb0.append(") > 0");
				} else {
					sb0.append(" != null");
				}

				if (sb0.length() > 0) {
					//hiddenListにValueストリングを付け加える
					hiddenList.add(sb0.toString());

					sb0.insert(0,"<c:if test=\"${");
					sb0.append("}\">");
				}

				if (tplman == null) {
					insertWagbyBlockTag(getMatchTarget() + "." + name + ".pre_control", sb0);
					sb.append(sb0.toString());
				} else {
					insertWagbyCommentInTemplate(sb0);
					tplman.addContent(getMatchTarget() + "." + name + ".pre_control", sb0.toString());
				}
				isControlHiddenFlag = true;


			}
		}

		// hide-if-readonly属性が設定されている場合は、readonlyコントロールの場合に出力しない
		if (ditem.getHideIfReadonly()) {
			StringBuilder sb0 = new StringBuilder();
			sb0.append("<c:if test=\"${");
			
			if (AppSchemaUtil.hasChildPart(name)) {
				// parentの.●●が存在しなければならない
				sb0.append(convertELId(getParentName(ditem)))
					.append(".");
				sb0.append(convertELProperty(createSelectName(ditem, null)));
			} else {
				// 直下に存在する値が存在しなければならない
				sb0.append(convertELId(getMatchTarget()) + ".");
				sb0.append(convertELProperty(name));
			} 
			// Reads controlType from the first element of the item's value, so the value is
			// expected to be indexable.
			sb0.append("[0].controlType != 'readonly'}\">");

			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + name + ".pre_control", sb0);
				sb.append(sb0.toString());
			} else {
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(getMatchTarget() + "." + name + ".pre_control", sb0.toString());
			}
		}

		boolean hasInnerTableFlag = true;

		// #innerTableがないときは、内部tableを出力する
		Boolean innerTableAttr = (Boolean)attrMap.get("#innerTable");
		if (innerTableAttr != null) hasInnerTableFlag = innerTableAttr.booleanValue();

		// separator分のwidth数を加える
		int sepWidthSize = 0;
		Integer sepWidthAttr = (Integer)attrMap.get("#sepWidth");
		if (sepWidthAttr != null) sepWidthSize = sepWidthAttr.intValue();

		// #outputTdが存在していて、そのときは、出力しない
		boolean alreadyOutputTdFlag = false;
		Boolean outputTdAttr = (Boolean)attrMap.get("#outputTd");
		if (outputTdAttr != null) alreadyOutputTdFlag = outputTdAttr.booleanValue();

		// #useTable
		boolean useTableFlag = false;
		Boolean useTableAttr = (Boolean)attrMap.get("#useTable");
		if (useTableAttr != null) useTableFlag = useTableAttr.booleanValue();

		int nestlevel = 0;
		Integer nestLevelAttr = (Integer)attrMap.get("#nestlevel");
		if (nestLevelAttr != null) nestlevel = nestLevelAttr.intValue();

		boolean useCompositeInnerTable = false;
		Boolean compositeAttr = (Boolean)attrMap.get("#useCompositeInnerTable");
		if (compositeAttr != null) useCompositeInnerTable = compositeAttr;

		String addCss = null;
		addCss = (String)attrMap.get("#addCss");

		// #outputTdがないときも、td-trをつける
		if (hasInnerTableFlag && 
			!alreadyOutputTdFlag && 
			useTableFlag && 
			(nestlevel == 0 || useCompositeInnerTable || (!alreadyOutputTdFlag))) {

			// 直前に</td>が出力されているときは、tdを出力しない
			boolean isPrevCloseTd = false;
			// Looks at what follows the last "</td" written so far. If no later '<' appears, or
			// the last '<' starts an HTML comment, a cell was just closed and no new cell is
			// opened.
			int ptr = sb.lastIndexOf("</td");
			if (ptr >= 0) {
				String tmp = sb.substring(ptr + "</td".length());
				int ptr2 = tmp.lastIndexOf("<");
				if (ptr2 < 0 || ptr2 == tmp.lastIndexOf("<!--")) {
					isPrevCloseTd = true;
				}
			}

			// tdOpened is set only when this method wrote "<td" itself, so the closing "</td>"
			// below is written only for a cell it opened.
			if (!isPrevCloseTd && tplman == null) {
				sb.append("<td");
				sb.append(gAttrTag("class", "display_field_inner"));
				sb.append(" style=\"vertical-align:top;");
				if (addCss != null) sb.append(addCss);
				sb.append("\"");

				if (sepWidthSize > 0) {
					sb.append(gAttrTag("colspan", Integer.toString(sepWidthSize)));
				}
				if (debug) sb.append(" 6");
				sb.append(">");

				tdOpened = true; // marker
			}	
		}
			// hasInnerTable == false のときは何も出力されない。

		if (hasInnerTableFlag && useTableFlag) {
			if (tplman == null) {
				sb.append("<table");
				sb.append(gAttrTag("class", "display_inner_table"));
				// When the caller has already written the cell for a composite layout, the inner
				// table is given height 0.
				if (alreadyOutputTdFlag && useCompositeInnerTable) { 
					// alreadyOutputTdFlag = true のときは inner_table の高さを0にする
					sb.append(gAttrTag("style", "height:0"));
				}
				if (debug) sb.append(" 6");
				sb.append(">");
	
				sb.append("<tr");
				if (debug) sb.append(" 6");
				sb.append(">");
			}
			trOpened = true;
		}

		// useNBSPFlag is true only while gModelitem renders this item and is reset right after.
		useNBSPFlag = true;
		gModelitem(sb, ditem, ptarget, pmodel, attrMap, null, isChildFlag);
		useNBSPFlag = false;

		if (trOpened && useTableFlag) {
			if (tplman == null) {
				sb.append("</tr");
				if (debug) sb.append(" 6");
				sb.append(">");

				sb.append(comment("end ditem", false));

				sb.append("</table");
				if (debug) sb.append(" 6");
				sb.append(">");
			}
		} 

		if (tdOpened && useTableFlag) {
			if (tplman == null) {
				// where #innerTable = true
				sb.append("</td");
				if (debug) sb.append(" 6");
				sb.append(">");
			}
		}

		if (debug) {
			sb.append("<!-- end displayitem "+ditem.getName() + " -->");
		}


		if (isControlHiddenFlag || ditem.getHideIfReadonly()) {
			StringBuilder sb0 = new StringBuilder();
			sb0.append("</c:if>");

			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + name + ".post_control", sb0);

				sb.append(sb0.toString());
			} else {
				insertWagbyCommentInTemplate(sb0);
				tplman.addContent(getMatchTarget() + "." + name + ".post_control", sb0.toString());
			}
		}


		// 固定部の後に追加
		if (jclAfterSrc != null && jclAfterSrc.length() > 0) {
			StringBuilder jclAfterSb = new StringBuilder();
			jclAfterSb.append(jclAfterSrc);
			
			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + name + ".post_iflogon", jclAfterSb);
				sb.append(jclAfterSb.toString());
			} else {
				insertWagbyCommentInTemplate(jclAfterSb);
				tplman.addContent(getMatchTarget() + "." + name + ".post_iflogon", jclAfterSb.toString());

			}

		}

		return hiddenList;
	}

	/**
	 * containerFlag = false として displaytext を出力する。
	 * @param dtext
	 * @param ditem
	 * @param sb
	 * @param attrMap
	 */
	protected void gBody_Displaytext(Displaytext dtext, Displayitem ditem, 
			StringBuilder sb, Map<String,Object> attrMap) {
		gBody_Displaytext(dtext, ditem, sb, attrMap, false);
	}

	// methods
	/**
	 * テキスト要素を処理する
	 *
	 * @param dtext
	 * @param ditem
	 * @param sb
	 */
	protected void gBody_Displaytext(Displaytext dtext, Displayitem ditem,
			StringBuilder sb, Map<String, Object> attrMap, boolean containerFlag) {
		String cnt = dtext.getContent();
		String rkey = createResourceKey(cnt);
		if (!dtext.getRawContent()) {
			JFCAppResourceGenerator.put(rkey, cnt);
		}
		boolean layoutLeft = false;
		// Only in condition mode for a text outside a displayitem. The first group holding this
		// text decides: a group whose separate is "100%" sets layoutLeft, which suppresses the div
		// wrapper below.
		if (isJspGenCondition && ditem == null) {
			Displaycondition dcond = AppSchemaUtil
					.findDisplaycondition(presentation);
			if (dcond != null) {
				IDisplayconditionChoice[] idcs = dcond.getContent();
				Displayitemgroup digroup = null;
				if (idcs != null) {
					l1: for (IDisplayconditionChoice idc : idcs) {
						if (idc instanceof Displayitemgroup) {
							digroup = (Displayitemgroup) idc;
							for (IDisplayitemgroupChoice idgc : digroup
									.getContent()) {
								if (idgc instanceof Displaytext) {
									Displaytext o_dtext = (Displaytext) idgc;
									if (dtext.equals(o_dtext)) {
										if (digroup != null
												&& "100%".equals(digroup
														.getSeparate())) {
											layoutLeft = true;
										}
										break l1;
									}
								}
							}
						}
					}
				}
			}
		}

		// Raw content is written verbatim only without a template manager. It returns before any
		// ignore-indent markers, and it was never registered as a resource.
		if (dtext.getRawContent()) {
			if (tplman == null) {
				sb.append(cnt);
			}
			return;
		}
		boolean outputTd = false;
		boolean outputDiv = false;
		if (tplman == null) {
			String _width = null;
			if (attrMap != null) {
				_width = (String) attrMap.get("width");
				if ("field".equals(dtext.getPosition()) && !containerFlag) {
					attrMap.put("colspan", "2");
				}
				if (!attrMap.keySet().contains("valueClass")) {
					// In multiple models, field cells alternate classes by row parity through a
					// JSP variable. Index 0, 2, … get display_field_noalign and odd rows get
					// display_field2_noalign. Labels get an empty class.
					if (this.displaymodel != null
							&& this.displaymodel.getMultiple()) {
						if ("label".equals(dtext.getPosition())) {
							attrMap.put("valueClass", "");
						} else {
							sb.append("<c:choose>");
							sb.append("<c:when test=\"${__position.index % 2 == 0}\">");
							sb.append("<c:set var=\"valueClass\" value=\"display_field_noalign\"/>");
							sb.append("</c:when>");
							sb.append("<c:otherwise>");
							sb.append("<c:set var=\"valueClass\" value=\"display_field2_noalign\"/>");
							sb.append("</c:otherwise>");
							sb.append("</c:choose>");
							attrMap.put("valueClass", "${valueClass}");
						}
					} else {
						if ("field".equals(dtext.getPosition())
								&& !containerFlag) {
							attrMap.put("valueClass", "display_field_noalign");
						}
					}
				}
				if (!attrMap.keySet().contains("align")) {
					// 文字は左詰
					attrMap.put("align", "left");
				}
			}
			sb.append("<!--BEGIN_IGNORE_INDENT-->");
			if ("field".equals(dtext.getPosition()) && !containerFlag
					&& !isJspGenCondition) {
				sb.append("<td");
				outputTd = true;
			} else if (!(isJspGenCondition) || isJspGenCondition && !layoutLeft) {
				sb.append("<div");
				outputDiv = true;
			}
			if (("label".equals(dtext.getPosition()) || "field"
					.equals(dtext.getPosition()))
					&& outputDiv) {
				String valueClass = (String) attrMap.get("valueClass");
				if (StringUtils.isBlank(valueClass)) {
					valueClass = "helpMessage";
				} else {
					valueClass = valueClass + " helpMessage";
				}
				attrMap.put("valueClass", valueClass);
			}

			String _style = createStyle(pmodel, dtext, ditem);
			if (StringUtils.isNotBlank(_style) && (outputTd || outputDiv)) {
				sb.append(gAttrTag("style", _style));
			}

			String[] attrs = new String[] { "valueClass", "nowrap", "align",
					"valign", "colspan" };
			// The range separators "～" and "..." in condition fields get an inline float style
			// instead of the normal attributes, so valueClass, align and colspan are not expanded
			// as attributes.
			if (isJspGenCondition && "field".equals(dtext.getPosition())
					&& ("～".equals(dtext.getContent()) || "...".equals(dtext.getContent()))
					&& outputDiv) {
				sb.append(" style=\"float:left; width: ")
						.append(attrMap.get("width")).append(";");

				String align = (String) attrMap.get("align");
				if (StringUtils.isNotBlank(align)) {
					sb.append(" text-align: ").append(align).append(";");
				}
				sb.append("\"");
			} else if (outputTd || outputDiv) {
				if (_width != null && _width.length() > 0 && !containerFlag) {
					sb.append(gAttrTag("width", _width));
				}
				gExpandAttrMap(attrMap, attrs, sb);
			}
			if (outputTd || outputDiv) {
				sb.append(">");
			}
		}
		StringBuilder sb1 = new StringBuilder();
		sb1.append("<fmt:message key=\"").append(rkey).append("\"/>");

		// With a template manager the message goes into the template under rkey + ".label" and not
		// into sb.
		if (tplman == null) {
			insertWagbyBlockTag(rkey + ".label", sb1, true);
			sb.append(sb1.toString());
		} else {
			insertWagbyCommentInTemplate(sb1);
			tplman.addContent(rkey + ".label", sb1.toString());
		}
		// The closing tag must match the opening choice above, so this test repeats the td
		// condition exactly.
		if (tplman == null && (outputTd || outputDiv)) {
			if ("field".equals(dtext.getPosition()) && !containerFlag
					&& !isJspGenCondition) {
				sb.append("</td>");
			} else {
				sb.append("</div>");
			}
		}
		sb.append("<!--END_IGNORE_INDENT-->");
	}

	protected void gBody_Displayimage(Displayimage dimage, StringBuilder sb,
			Map<String, Object> attrMap) {
		gBody_Displayimage(dimage, sb, attrMap, false);
	}

	protected void gBody_Displayimage(Displayimage dimage, StringBuilder sb,
			Map<String, Object> attrMap, boolean containerFlag) {
		// Images produce no output in template mode.
		if (tplman != null) {
			return;
		}
		if ("field".equals(dimage.getPosition()) && containerFlag) {
			sb.append("<td");
		}
		// Inside a container a field image spans both label and value columns.
		if ("field".equals(dimage.getPosition()) && containerFlag) {
			attrMap.put("colspan", "2");
			sb.append(">");
		}
		sb.append("<img");
		String[] attrs = new String[] { "src", "alt", "width", "height",
				"vspace", "hspace" };
		gExpandAttrMap(attrMap, attrs, sb, false);
		sb.append("/>");
		if ("field".equals(dimage.getPosition()) && containerFlag) {
			sb.append("</td>");
		}
	}

	/**
	 * Modelitemを処理する
	 *
	 * @param sb
	 * @param ditem
	 * @param pmodel
	 */
	protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel) {
		gModelitem(sb, ditem, pmodel, null, null, false);
	}

	protected void gModelitem(StringBuilder sb, Displayitem ditem,
			Model pmodel, Map<String, Object> attrMap) {
		gModelitem(sb, ditem, pmodel, attrMap, null, false);
	}

	protected void gModelitem(StringBuilder sb, Displayitem ditem,
			Model pmodel, Map<String, Object> attrMap, String id) {
		gModelitem(sb, ditem, pmodel, attrMap, id, false);
	}

	protected void gModelitem(StringBuilder sb, Displayitem ditem,
			Model pmodel, Map<String, Object> attrMap, boolean isChildFlag) {
		gModelitem(sb, ditem, pmodel, attrMap, null, isChildFlag);
	}

	protected void gModelitem(StringBuilder sb, Displayitem ditem,
			Model pmodel, Map<String, Object> attrMap, String id,
			boolean isChildFlag) {
		// find modelitem reffed by displayitem
		String name = ditem.getName();
		// The first modelitem with the displayitem's name is used. If none matches, ptarget stays
		// null and the next overload logs an error and emits nothing.
		IModelChoice[] pimc = pmodel.getContent();
		Modelitem ptarget = null; // Modelitem reffed by displayitem in pmodel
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

	protected void gModelitem(StringBuilder sb, Displayitem ditem,
			Modelitem ptarget, Model pmodel, Map<String, Object> attrMap,
			String id, boolean isChildFlag) {
		gModelitem(sb, ditem, ptarget, null, pmodel, attrMap, id, isChildFlag);
	}

	protected void gModelitem(StringBuilder sb, Displayitem ditem,
			Modelitem ptarget, Modelitem starget, Model pmodel,
			Map<String, Object> attrMap, String id, boolean isChildFlag) {
		// initialize
		boolean isFinishElement = false; // end tr flag
		String name = ditem.getName();
		if (ptarget == null) {
			Object[] o = { action.getId(), name, pmodel.getId() };
			logger.error(rman.getValue("value.null.displayitem.pmodel", o));
			return;
		}

		// display text in each
		Displaytext[] dtexts = null;
		// Only texts positioned at field or multifield are collected; they are output after the
		// value.
		List<Displaytext> _l = new ArrayList<Displaytext>();
		IDisplayitemChoice[] idic = ditem.getContent();
		if (idic != null) {
			for (int i = 0; i < idic.length; i++) {
				if (idic[i] instanceof Displaytext) {
					Displaytext dtext = (Displaytext) idic[i];
					if ("field".equals(dtext.getPosition())
							|| "multifield".equals(dtext.getPosition())) {
						_l.add(dtext);
					}
				}
			}
		}
		dtexts = _l.toArray(new Displaytext[0]);
		Displayimage[] dimages = null;
		List<Displayimage> _l2 = new ArrayList<Displayimage>();
		idic = ditem.getContent();
		if (idic != null) {
			for (int i = 0; i < idic.length; i++) {
				if (idic[i] instanceof Displayimage) {
					Displayimage dimage = (Displayimage) idic[i];
					if ("field".equals(dimage.getPosition())) {
						_l2.add(dimage);
					}
				}
			}
		}
		dimages = _l2.toArray(new Displayimage[0]);
		int _labelwidth = 0;
		int _width = 0;
		String __labelwidth = ditem.getLabelwidth();
		// labelwidth counts only when it ends with "%"; a plain number such as "120" leaves
		// _labelwidth at 0, so no width is derived from it.
		if (__labelwidth != null && __labelwidth.length() > 0) {
			if (__labelwidth.endsWith("%")) {
				__labelwidth = __labelwidth.substring(0,
						__labelwidth.length() - 1);
				_labelwidth = StringUtil.intValue(__labelwidth);
			}
		}
		String __width = ditem.getWidth();
		boolean useWidthAsRatio = false;
		// A width without "%" is copied as a bare number, so "200" becomes width "200" and "40%"
		// becomes "40%".
		if (__width != null && __width.length() > 0) {
			if (__width.endsWith("%")) {
				__width = __width.substring(0, __width.length() - 1);
				useWidthAsRatio = true;
			}
			_width = StringUtil.intValue(__width);
		}
		// Example: labelwidth "30%" with no width and two field texts gives (100 - 30) / 2 = 35,
		// so "35%". Integer division drops remainders: three texts give 23 each. With no texts
		// outside a multi generator the value gets 70%; a multi generator gets no width at all.
		// attrMap must be non-null whenever a width is set here.
		boolean isWidthAutoset = false; // width属性がlabelwidthから自動設定された場合のみtrueとする。
		// その他の場合は直接指定されたということである。
		if (_labelwidth > 0 && _width == 0) {
			// 横一列になってる状態
			if (dtexts != null && dtexts.length > 0) {
				// テキスト表示項目がある場合、等分する。
				_width = (100 - _labelwidth) / dtexts.length;
				isWidthAutoset = true;
			} else if (!(this instanceof JspBodyGenerator_multi_base)) {
				// テキスト表示項目がなく、マルチスキーマではない場合、1つしかないということ。
				_width = 100 - _labelwidth;
				isWidthAutoset = true;
			}
			if (isWidthAutoset) {
				attrMap.put("width", Integer.toString(_width) + "%");
			}
		} else if (_width > 0) {
			// 個別指定あり
			if (useWidthAsRatio) {
				attrMap.put("width", Integer.toString(_width) + "%");
			} else {
				attrMap.put("width", Integer.toString(_width));
			}
		}

		// modelitem reffed by ptarget
		Model smodel = null;
		// starget is resolved by name in the model referenced by pmodel only when the caller did
		// not pass one. smodel is set only on this path.
		if (starget == null) {
			IRNode node = pmodel.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				smodel = (Model) node;
				starget = AppSchemaUtil.getModelitem(name, smodel);
			}
		}
		// The result decides whether the element is closed at the end of this method.
		isFinishElement = gStartElement(sb, ditem, ptarget, starget, id,
				attrMap);

		// get actual modelitem type
		boolean warningFlag = false;
		// A missing starget is an error unless a same-named pmodel item is standalone or some
		// pmodel item has a Same naming ptarget. Once cleared, the flag stays false for the rest
		// of the loop.
		if (starget == null) {
			warningFlag = true;
			IModelChoice[] _imc = pmodel.getContent();
			if (_imc != null) {
				for (int j = 0; j < _imc.length; j++) {
					if (_imc[j] instanceof Modelitem) {
						Modelitem __mitem = (Modelitem) _imc[j];
						if (ptarget.getName().equals(__mitem.getName())) {
							if (__mitem.getStandalone()) {
								warningFlag = false;
								break;
							}
						}
						IModelitemChoice[] _imic = __mitem.getContent();
						if (_imic != null) {
							for (int k = 0; k < _imic.length; k++) {
								if (_imic[k] instanceof Same) {
									Same _same = (Same) _imic[k];
									if (_same.getContent().equals(
											ptarget.getName())) {
										warningFlag = false;
										break;
									}
								}
							}
						}
					}
				}
			}
		}

		String type = null;
		if (starget != null) {
			type = starget.getType();
		}
		Relation relation = null;
		// For storeref, type is replaced by the referenced item's type. The masterref/storeref
		// branch below then sees that type, not "storeref". The relation comes from starget only
		// for jgroupidjshparam and from the referenced item otherwise.
		if ("storeref".equals(type)) {
			Modelitem _mitem = AppSchemaUtil
					.getRelatedModelitemInCaseofTypeRef(project,
							smodel.getId(), starget);
			type = _mitem.getType();
			if ("jgroupidjshparam".equals(starget.getName())) {
				relation = AppSchemaUtil.getRelationTypeIsRef(starget);
			} else {
				relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
			}
		} else if ("masterref".equals(type)) {
			relation = AppSchemaUtil.getRelationTypeExceptRef(starget);
		}

		// generate element tag
		if (StringUtils.isNotBlank(ditem.getLayoutid())) {
			gValueOf_layoutid(sb, ditem, starget, ptarget, id);
		} else if (warningFlag) {
			// error
			Object[] o = { action.getId(), pmodel.getId(),
					pmodel.getIdref(), name };
			logger.error(rman.getValue("value.null.show.starget", o));
			if (tplman == null) {
				sb.append("<%-- No proper element is found. --%>");
			}
		} else if (starget != null
				&& "combo".equals(starget.getDualinputmethod())) {
			if ("store".equals(smodel.getType())) {
				gValueOf_dualinput(sb, ditem, starget, ptarget, id,
						isChildFlag);
			} else {
				gValueOf(sb, ditem, starget, ptarget, id);
			}
		} else if (starget != null
				&& ("masterref".equals(type) || "storeref".equals(type))) {
			String rel_type = getRelationType(ditem, relation);
			if ("combo".equals(rel_type)) {
				Model storeModel = AppSchemaUtil.getStoreModel(pmodel);
				Modelitem storeModelitem = AppSchemaUtil.getModelitem(
						ditem.getName(), storeModel);
				storeModelitem = AppSchemaUtil
						.getRelatedModelitemInCaseofTypeRef(project,
								storeModel.getId(), storeModelitem);
				if ("string".equals(storeModelitem.getType())
						&& "combo".equals(storeModelitem.getDualinputmethod())) {
					gValueOf_dualinput(sb, ditem, starget, ptarget, id,
							isChildFlag);
				} else {
					gValueOf_combo(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else if ("check".equals(rel_type)
					|| "checkbox".equals(rel_type)
					|| "ref".equals(rel_type)) {
				if ("search".equals(relation.getUi())) {
					gValueOf_check_search(sb, ditem, starget, ptarget, id,
							isChildFlag);
				} else {
					gValueOf_check(sb, ditem, starget, ptarget, id,
							isChildFlag);
				}
			} else if ("radio".equals(rel_type)) {
				// A radio that must also show unchecked items on a show action is drawn as yes/no
				// images through the check renderer.
				if (relation.getDisplaynotcheckeditem()
						&& "show".equals(getActionType())) {
					gValueOf_check(sb, ditem, starget, ptarget, id,
							isChildFlag, new ImageContainer() {
								@Override
								String getYesImage() {
									return "img/radio_Y.gif";
								}

								@Override
								String getNoImage() {
									return "img/radio_N.gif";
								}
							});
				} else {
					gValueOf_radio(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else if ("search".equals(rel_type)) {
				// On a show action a search relation is rendered like a combo.
				if (action != null && "show".equals(action.getType())) {
					gValueOf_combo(sb, ditem, starget, ptarget, id, isChildFlag);
				} else {
					gValueOf_search(sb, ditem, starget, ptarget, id,
							isChildFlag);
				}
			} else {
				gValueOf(sb, ditem, starget, ptarget, id);
			}
		} else {
			gValueOf(sb, ditem, starget, ptarget, id);
		}

		// The no-selection checkbox follows the value and precedes the trailing field texts and
		// images.
		sb.append(gNoselectionCheckbox(ditem, pmodel));

		// Trailing texts are rendered with containerFlag true, so they never open their own td or
		// add colspan.
		if (dtexts != null && dtexts.length > 0) {
			for (int i = 0; i < dtexts.length; i++) {
				gBody_Displaytext(dtexts[i], ditem, sb,
						createAttrMap(dtexts[i]), true);
			}
		}

		if (dimages != null && dimages.length > 0) {
			for (int i = 0; i < dimages.length; i++) {
				gBody_Displayimage(dimages[i], sb, createAttrMap(dimages[i]),
						true);
			}
		}

		// Condition-mode jshparam items other than textsearchjshparam are closed with a div. A td
		// is added only when the #needsToWrapTd4Cond marker was set.
		if (isFinishElement) {
			if (isJspGenCondition && !"textsearchjshparam".equals(ditem.getName())
						&& ditem.getName().contains("jshparam")) {
				sb.append("</div>");
				if (attrMap.containsKey("#needsToWrapTd4Cond")) {
					sb.append("</td>");
				}
			}else {
				gFinishElement(sb, attrMap);
			}
		}
	}

	/**
	 * リンクアイテムを処理する
	 * 
	 * @param sb
	 * @param link
	 */
	protected void gForward(StringBuilder sb, Link link) {
		gForward(sb, link, null, null, true, true, null);
	}

	protected void gForward(StringBuilder sb, Link link,
			Map<String, Object> attrMap) {
		gForward(sb, link, null, attrMap, true, true, null);
	}

	protected void gForward(StringBuilder sb, Link link, Model pmodel,
			Map<String, Object> attrMap) {
		gForward(sb, link, pmodel, attrMap, true, true, null);
	}

	protected void gForward(StringBuilder sb, Link link, Model pmodel,
			Map<String, Object> attrMap, boolean isContainTdFlag) {
		gForward(sb, link, pmodel, attrMap, isContainTdFlag, true, null);
	}

	protected void gForward(StringBuilder sb, Link link, Model pmodel,
			Map<String, Object> attrMap, boolean isContainTdFlag,
			boolean useFormTag) {
		gForward(sb, link, pmodel, attrMap, isContainTdFlag, useFormTag, null);
	}

	protected void gForward(StringBuilder sb, Link link, Model pmodel,
			Map<String, Object> attrMap, boolean isContainTdFlag,
			boolean useFormTag, String id) {
		// The marker comment is written even when the link turns out to be null or has no action.
		if (tplman == null) {
			sb.append(comment("gForward"));
		}
		if (link == null) {
			return;
		}

		// idref
		String _action = link.getAction();
		if (_action == null || _action.length() == 0) {
			return;
		}

		// get primary key(s) of master model
		PrimaryKey[] pkeys = getPrimaryKeys(pmodel);
		// Without primary keys no link can carry its target, so the link is logged and skipped.
		if (pkeys == null || pkeys.length == 0) {
			Object[] o = { action.getId(), link.getAction(),
					pmodel.getIdref() };
			logger.error(rman.getValue("value.null.link.pkey", o));
			return;
		}
		String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);
		// linkの属性
		if ("button".equals(link.getType()) && !(link.getOnlyOne())) {
			// ボタンリンク
			gForward_button(sb, link, attrMap, pkeys, pkey_name, mitemList,
					pmodel, isContainTdFlag, useFormTag, id);
		} else if ("anchor".equals(link.getType()) && !(link.getOnlyOne())) {
			// クエリ文字列で通常遷移
			gForward_anchor(sb, link, attrMap, pkeys, pkey_name, mitemList,
					pmodel, isContainTdFlag, id);
		} else if ("click".equals(link.getType()) && !(link.getOnlyOne())) {
			gForward_click(sb, link, attrMap, pkeys, pkey_name, mitemList,
					pmodel, useFormTag, id);
		}
	}

    //
    // 共通処理
    //

    /*-------------------------------------------------------
     * プライマリキー定義一覧の取得 (for showPanel)
     *-------------------------------------------------------*/
    protected PrimaryKey[] getPrimaryKeys(Model pmodel) {
        // Primary keys are looked up on this model first, then on up to two levels of idref
        // models. Null is returned only when the second-level idref is also a Model without keys.
        // When the first idref is not a Model, the result of the first lookup is returned as it
        // is, which may be null or empty.
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(pmodel, project);
        if (pkeys == null || pkeys.length == 0) {
            IRNode node = pmodel.getIdrefAsIRNode();
            if (node != null && (node instanceof Model)) {
                Model _model = (Model) node;
                pkeys =
                        AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
                                _model, project);
                if (pkeys == null || pkeys.length == 0) {
                    node = _model.getIdrefAsIRNode();
                    if (node != null && (node instanceof Model)) {
                        Model __model = (Model) node;
                        pkeys =
                                AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
                                        __model, project);
                        if (pkeys == null || pkeys.length == 0) {
                            return null;
                        }
                    }
                }
            }
        }
        return (pkeys);
    }

    /*-------------------------------------------------------
     * プライマリキーを構成するModelitemを取得
     *-------------------------------------------------------*/
    protected List<Modelitem> getPrimaryKeyModelitem(Model pmodel, PrimaryKey[] pkeys) {
        return _getPrimaryKeyModelitem(pmodel, pkeys);
    }

    /**
     * The result is empty when pkeys is null or the idref is not a Model. Items come in the
     * model's content order, not key order. Each item is added at most once because of the break.
     */
    protected static List<Modelitem> _getPrimaryKeyModelitem(
            Model pmodel, PrimaryKey[] pkeys) {
        List<Modelitem> mitemList = new ArrayList<>();
        if (pkeys != null) {
            IRNode node = pmodel.getIdrefAsIRNode();
            if (node != null && (node instanceof Model)) {

                // -----------------------------------------
                // プライマリキーの抽出
                // -----------------------------------------
                Model smodel = (Model) node;
                // A "list" model holds no items of its own here, so its idref model is searched
                // instead.
                if ("list".equals(smodel.getType())) {
                    node = smodel.getIdrefAsIRNode();
                    if (node != null && (node instanceof Model)) {
                        smodel = (Model) node;
                    }
                }
                IModelChoice[] imc = smodel.getContent();
                if (imc != null) {
                    for (int i = 0; i < imc.length; i++) {
                        if (imc[i] instanceof Modelitem) {
                            Modelitem mitem = (Modelitem) imc[i];
                            for (int j = 0; j < pkeys.length; j++) {
                                // A non-blank refname takes precedence over the key name for
                                // matching.
                                String tname =
                                        StringUtils.isNotBlank(pkeys[j].getRefname())
                                                ? pkeys[j].getRefname() : pkeys[j].getName();
                                if (tname.equals(mitem.getName())) {
                                    mitemList.add(mitem);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return (mitemList);
    }

    //
    // ボタン描画
    //

    /*--------------------------------------------------------
     * <form></form>タグ (open) の出力
     *--------------------------------------------------------*/
    /*
     * @param useFormTag form要素タグを出力するかいなか。
     */
    protected String gButtonFormBegin(Link link, String formName, boolean useFormTag) {
        String forward = link.getForward();
        if (forward != null && useFormTag) {
            String confirm = link.getConfirm();
            String rkey_confirm = null;
            // A delete forward without confirm text uses the shared resource key, and no new
            // resource entry is registered for it.
            if (forward != null && forward.startsWith("delete") && (confirm == null || confirm.length() == 0)) {
                rkey_confirm = "__jfc_common.confirm";
            }
            if (rkey_confirm == null) {
                rkey_confirm = createResourceKey(link.getAction(), confirm);
                JFCAppResourceGenerator.put(rkey_confirm, confirm);
            }
            String submitcnt = null;
            // The doConfirm handler is attached only for confirm text that is non-empty and not
            // all spaces. Otherwise, per-row Print actions get no onSubmit at all, and every other
            // action calls buttonOff() before submitting.
            if (confirm != null && confirm.length() > 0 && !StringUtil.isFullOf(confirm, ' ')) {
                submitcnt =
                        "return doConfirm (this, '" + createRValueStatement(rkey_confirm)
                                + "');";
            } else if (link.getAction() == null || !(link.getAction().startsWith("Print") && link.getOriginalPerRow())) {
                submitcnt = "buttonOff(); return true;";
            }
            StringBuilder sb = new StringBuilder();

            // A forward without a page extension is mapped to an action URL. For example,
            // "showFoo" becomes "showFoo.do", while "help.html" is kept as it is.
            String _forward = forward;
            if (!forward.endsWith(".html") && !forward.endsWith(".htm")
                    && !forward.endsWith(".jsp")) {
                _forward += ".do";
            }
            sb.append("<form");
            sb.append(gAttrTag("name", formName));
            sb.append(gAttrTag("action", _forward));
            sb.append(gAttrTag("method", "post"));
            if (submitcnt != null) {
                sb.append(gAttrTag("onSubmit", submitcnt));
            }
            sb.append(" novalidate>");
            sb.append("<input");
            sb.append(gAttrTag("type", "hidden"));
            // This hidden input has no value. The button's onClick handler renames it to the
            // composed action name, so the name itself carries the request.
            sb.append(gAttrTag("name", "SENDACTION"));
            sb.append("/>");

            // セッションキー(hidden)の出力
            sb.append("<input");
            sb.append(gAttrTag("type", "hidden"));
            sb.append(gAttrTag("name", "sessionId"));
            sb.append(gAttrTag("value", "<jfc:MD5Hash/>"));
            sb.append("/>");

            String hidden = link.getHidden();
            if (hidden != null && hidden.length() > 0) {
                // Tokens are split on commas and spaces, and each one is "name:value". For
                // example, "mode:edit, page:2" yields two hidden elements. A token with no colon,
                // or with the colon first, is skipped. A value may contain further colons, because
                // only the first colon splits the token.
                StringTokenizer st = new StringTokenizer(hidden, ", ");
                String name = null;
                String value = null;
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    name = null;
                    value = null;
                    int idx = token.indexOf(":");
                    if (idx > 0) {
                        value = token.substring(idx + 1);
                        name = token.substring(0, idx);

                        JspComponent_link.gAddHiddenElement_simple(
                                project, action.getId(), idref, name, value, sb, "");
                    }
                }
            }

            return sb.toString();
        }
        return ("");
    }

    /*--------------------------------------------------------
     * <forward>生成 (TableやPanel)部分)
     *--------------------------------------------------------*/
    protected void gForward_button(
            StringBuilder sb,
            Link link,
            Map<String, Object> attrMap,
            PrimaryKey[] pkeys,
            String pkey_name,
            List<Modelitem> mitemList,
            Model pmodel,
            boolean isContainTdFlag,
            boolean useFormTag,
            String id) {

        if (tplman == null) {
            sb.append(comment("gForward_button"));
        }

        if (id == null) {
            id = getMatchTarget();
        }
        // -----------------------------------------
        // if <c:if/>
        // -----------------------------------------
        String jcl_src0;
        String jcl_src1;

        // Workstate list-page rows show the button only when the item has a show URL. Every other
        // button is wrapped in the logon and permission check.
        if (isWorkstateLpModel(pmodel)) {
            jcl_src0 = "<c:if test=\"${fn:length(item.showurl) > 0}\">";
            jcl_src1 = "</c:if>";
        } else {
            JspComponent_ifLogon jcl = new JspComponent_ifLogon(
                    link.getPrincipals(), link.getPermname(),
                    link.getPermclass(), link.getPermactions(), link.getLabel(),
                    idref, this
            );
            jcl_src0 = jcl.getBeforePart("");
            jcl_src1 = jcl.getAfterPart("");
        }

        String _action = link.getAction();
        // ShowSubwindow is treated as Show both for the SENDACTION name and for the resource key.
        if ("ShowSubwindow".equals(link.getAction())) {
            _action = "Show";
        }
        String forward = link.getForward();
        String action_name = "action_" + _action;

        String label = link.getLabel();
        String confirm = link.getConfirm();
        String rkey_confirm = null;
        if (forward != null && forward.startsWith("delete") && (confirm == null || confirm.length() == 0)) {
            rkey_confirm = "__jfc_common.confirm";
        }

        if (rkey_confirm == null) {
            rkey_confirm = createResourceKey(_action, confirm);
            JFCAppResourceGenerator.put(rkey_confirm, confirm);
        }

        if (tplman == null) {
            if (isContainTdFlag) {
                sb.append("<td ");
            }
            if (!link.getVisible()) {
                sb.append("style=\"display:none\"");
            } else {
                sb.append(
                        "class=\"display_field_button\" style=\"text-align:center;vertical-align:middle;\"");
            }
            @SuppressWarnings("unchecked")
            List<List<IDisplaymodelChoice>> multiColumnList_ =
                    (List<List<IDisplaymodelChoice>>) attrMap.get("#multiColumnList");
            // The cell spans one row per entry in the multi-column list, and the rowspan attribute
            // is written only when there are at least two entries.
            if (multiColumnList_ != null) {
                int rowspan_ = multiColumnList_.size();
                if (rowspan_ > 1) {
                    sb.append(" rowspan=\"" + rowspan_ + "\"");
                }
            }
            sb.append(">");
        }
        if (jcl_src0 != null && jcl_src0.length() > 0) {
            sb.append(jcl_src0);
        }

        StringBuilder nsb = getSendActionName(pmodel, action_name, pkeys, pkey_name, mitemList, id);
        String _forward = forward;

        // gButtonFormBeginで使用する
        if ("button".equals(link.getType())
                && "Show".equals(link.getAction())
                && "showJfcstartworkstate".equals(forward)) {
            useFormTag = false;
        }
        sb.append(gButtonFormBegin(link, nsb.toString(), useFormTag));

        String enablecondition = link.getEnablecondition();
        String showcondition = link.getShowcondition();
        // The show condition wraps the enable choice. The closing tags below are appended in
        // reverse order so the JSTL nesting stays balanced.
        if (JspGenerator.needsCheckCondiiton(showcondition)) {
            String expr = JspGenerator.parsePlaceHolder4ShowButtonControl(
                    link, pmodel, presentation);
            sb.append("<c:if test=\"");
            sb.append(expr);
            sb.append("\">");
            sb.append(CR);
        }
        if (JspGenerator.needsCheckCondiiton(enablecondition)) {
            String expr = JspGenerator.parsePlaceHolder4EnableButtonControl(
                    link, pmodel, presentation);
            sb.append("<c:choose>");
            sb.append(CR);
            sb.append("<c:when test=\"");
            sb.append(expr);
            sb.append("\">");
            sb.append(CR);
        }
        String _linkstr = gCreateLinkButton(link, _forward, label, nsb.toString(), useFormTag);

        sb.append(_linkstr);

        if (JspGenerator.needsCheckCondiiton(enablecondition)) {
            sb.append("</c:when>");
            sb.append(CR);
            sb.append("<c:otherwise>");
            sb.append(CR);

            // This sets the flag on the shared Link object itself. Any later rendering of the same
            // link will also be disabled.
            link.setDisabled(true);
            _linkstr = gCreateLinkButton(link, _forward, label, nsb.toString(), useFormTag);
            sb.append(_linkstr);

            sb.append("</c:otherwise>");
            sb.append(CR);
            sb.append("</c:choose>");
            sb.append(CR);
        }
        if (JspGenerator.needsCheckCondiiton(showcondition)) {
            sb.append("</c:if>");
            sb.append(CR);
        }
        // This uses the same condition under which gButtonFormBegin opened the form.
        if (forward != null && useFormTag) {
            sb.append("</form>");
        }

        // The closing part is written only when the opening part was written.
        if (jcl_src0 != null
                && jcl_src0.length() > 0
                && jcl_src1 != null
                && jcl_src1.length() > 0) {
            sb.append(jcl_src1);
        }
        if (isContainTdFlag) {
            if (tplman == null) {
                sb.append("</td>");
            }
        }
    }

    private String gCreateLinkButton(Link link, String forward, String label, String bname,
            boolean useFormTag) {
        StringBuilder sb = new StringBuilder();

        JspComponent_link jc = new JspComponent_link(link, this);
        StringBuilder id = new StringBuilder();
        id.append("btn_");
        if (link.getOriginal()) {
            id.append(jc.getBtnId(link));
            if(link.getOriginalPerRow()) {
                id.append("-${__position.index}");
            }
        }
        // The id is "btn_", then the original button id and, for per-row links, the row index,
        // then forward, "_" and bname. For example, "showFoo" and "action_Show:x:1" give
        // "btn_showFoo_action_Show:x:1".
        id.append(forward).append("_").append(bname);

        // Per-row delete buttons carry their own sessionId input, computed from the current
        // session id.
        if (link.getOriginalPerRow() && link.getForward().startsWith("delete")) {
            sb.append(
                    "<input type=\"hidden\" name=\"sessionId\" value=\"<%= jp.dravovio.util.StringUtil.getMD5Hash(session.getId()) %>\"/>");
        }

        boolean isShowSubwindowInForm = false;
        // Subwindow and per-row Print buttons open a window or submit through script. Outside a
        // single-form panel they get a throwaway form, which is closed at the end through
        // isShowSubwindowInForm.
        if ("ShowSubwindow".equals(link.getAction())
                || (
                link.getOriginalPerRow() && link.getForward().startsWith("show") &&
                        link.getAction().startsWith("Print"))) {
            Panel p = getPanel();
            if (p != null && !p.getSingleForm()) {
                sb.append("<form action=\"#\">");
                isShowSubwindowInForm = true;
            }
        }

        sb.append("<button");
        sb.append(gAttrTag("id", id.toString()));
        sb.append(gAttrTag("data-dojo-type", "wagby/Button"));
        if (!"ShowSubwindow".equals(link.getAction())
                && !(
                link.getOriginalPerRow() && link.getForward().startsWith("show") &&
                        link.getAction().startsWith("Print"))) {
            sb.append(gAttrTag("type", "submit"));
        } else {
            sb.append(gAttrTag("type", "button"));
        }
        if (link.getDisabled()) {
            sb.append(" disabled");
        }
        sb.append(gAttrTag("name", id.toString()));
        sb.append(JspComponent_link.gCreateLinkButtonIconClass(link));
        if ("ShowSubwindow".equals(link.getAction())) {
            // This turns the SENDACTION name into a query string. For example,
            // "action_Show:pkey:5" becomes "pkey=5". The "jfc:" prefixes are swapped for a
            // placeholder first, so that the colon replacement does not turn them into "jfc=".
            String bname0 = bname.replace("action_Show:", "");
            bname0 = StringUtil.replaceAll(bname0, "jfc:", "$$$JFC$$$");
            bname0 = StringUtil.replaceAll(bname0, ":", "=");
            bname0 = StringUtil.replaceAll(bname0, "$$$JFC$$$", "jfc:");
            bname0 = StringUtil.replaceAll(bname0, PrimaryKeyUtils.PKEY_SEPARATOR(), "&");
            bname0 = JspComponent_link.decomposeComplexKey(bname0);
            String width = null;
            String height = null;
            String left = null;
            String top = null;
            String wname = null;
            for (ILinkChoice ilc : link.getContent()) {
                if (ilc instanceof Linkparam) {
                    Linkparam linkparam = (Linkparam) ilc;
                    String name = linkparam.getName();
                    if (name.equals("width")) {
                        width = linkparam.getValue();
                    } else if (name.equals("height")) {
                        height = linkparam.getValue();
                    } else if (name.equals("left")) {
                        left = linkparam.getValue();
                    } else if (name.equals("top")) {
                        top = linkparam.getValue();
                    } else if (name.equals("wname")) {
                        wname = linkparam.getValue();
                    }
                }
            }
            // Without width or height link parameters, the window defaults to 500px by 500px.
            if (width == null) {
                width = "500px";
            }
            if (height == null) {
                height = "500px";
            }
            StringBuilder code = new StringBuilder();
            code.append("var width='").append(width).append("';var height='").append(height)
                    .append("';");
            // Left and top are written unquoted, so they must be valid JavaScript expressions.
            if (left != null) {
                code.append("var left=").append(left).append(";");
            }
            if (top != null) {
                code.append("var top=").append(top).append(";");
            }
            code.append("var style ='width='+width+', height='+height+', ");
            if (left != null) {
                code.append("left='+left+', ");
            }
            if (top != null) {
                code.append("top='+top+', ");
            }
            code.append(
                    "directories=no, location=no, menubar=no, scrollbars=yes,status=no, toolbar=no, resizable=yes';");
            code.append("var url='");
            String nforward = link.getForward();
            if(StringUtils.isNotBlank(nforward) && !nforward.endsWith(".do")) {
                nforward += ".do";
            }
            code.append(nforward).append("?sw=TRUE&");
            code.append(bname0).append("';");
            // bname1 is the text after the first "=", or the whole string when there is none. It
            // is appended to the window name, so each record opens in its own window.
            int ptr = bname0.indexOf("=");
            String bname1 = bname0.substring(ptr + 1);
            code.append("var name='");
            if (StringUtils.isNotEmpty(wname)) {
                code.append(wname);
            } else {
                code.append(action.getIdref());
            }
            code.append("'+'").append(bname1).append("'");
            code.append(";");
            code.append("var w = window.open(url, name, style);w.focus()");
            sb.append(gAttrTag("onClick", code.toString()));
        } else if (!(
                link.getOriginalPerRow() && link.getForward().startsWith("show") &&
                        link.getAction().startsWith("Print"))) {
            boolean findPanelgroup = false;
            // On a showList page whose body contains a Panelgroup, the button cannot rely on
            // this.valueNode.form. The form is therefore looked up by name and given the action
            // and SENDACTION name explicitly.
            Panel body = AppSchemaUtil.findBodyPanel(presentation);
            for (IPanelChoice ipc : body.getContent()) {
                if (ipc instanceof Panelgroup) {
                    findPanelgroup = true;
                    break;
                }
            }
            if ("showList".equals(action.getType()) && findPanelgroup) {
                StringBuilder code = new StringBuilder();
                String nforward = link.getForward();
                if(StringUtils.isNotBlank(nforward) && !nforward.endsWith(".do")) {
                    nforward += ".do";
                }
                String _bname = addAttributeToEncodePrimaryKeyTag(bname);
                if (useFormTag) {
                    code.append("var f=document.forms['").append(_bname).append("'];");
                } else {
                    String formname = JspPanelContentBase.createActionId(action, idref);
                    code.append("var f=document.forms['").append(formname).append("'];");
                }
                if (StringUtils.isNotBlank(nforward)) {
                    code.append("f.action='").append(nforward).append("';");
                }
                code.append("f.SENDACTION.name='").append(_bname).append("'");
                sb.append(gAttrTag("onClick", code.toString()));
            } else if (useFormTag) {
                sb.append(
                        gAttrTag(
                                "onClick",
                                "this.valueNode.form.SENDACTION.name='"
                                        + addAttributeToEncodePrimaryKeyTag(
                                        bname)
                                        + "'"));
            } else {
                StringBuilder nsb = new StringBuilder();
                String nforward = link.getForward();
                // The start and suspend workstate Show buttons keep the form's existing action
                // instead of overriding it.
                if ("button".equals(link.getType())
                        && "Show".equals(link.getAction())
                        && ("showJfcstartworkstate".equals(nforward)
                        || "showJfcsuspendworkstate".equals(nforward))) {
                    nforward = null;
                }
                if(StringUtils.isNotBlank(nforward) && !nforward.endsWith(".do")) {
                    nforward += ".do";
                }
                if (StringUtils.isNotBlank(nforward)) {
                    nsb.append("this.valueNode.form.action='").append(nforward).append("';");
                }
                nsb.append(
                        "this.valueNode.form.SENDACTION.name='"
                                + addAttributeToEncodePrimaryKeyTag(
                                bname)
                                + "'");
                sb.append(gAttrTag("onClick", nsb.toString()));
            }
        } else {
            // A per-row Print button takes its action from the matching link in the target
            // presentation. A link with the same action is preferred, then any Print link with the
            // same forward, and finally this link itself, with a warning.
            Presentation showPresentation = AppSchemaUtil.getPresentationFromForward(project, forward);
            Link _link = null;
            if(showPresentation != null) {
                Link[] links = AppSchemaUtil.findLink(showPresentation, "body");
                if(links != null) {
                    for (Link slink : links) {
                        if(slink.getForward().equals(forward) && slink.getAction().equals(link.getAction())) {
                            _link = slink;
                            break;
                        }
                    }
                    if(_link == null) {
                        for (Link slink : links) {
                            if(slink.getForward().equals(forward) && slink.getAction().startsWith("Print")) {
                                _link = slink;
                                break;
                            }
                        }
                    }
                }
            }
            if(_link == null) {
                logger.warn("no _link, use " + link);
                _link = link;
            }
            sb.append(" onClick=\"");
            String _forward = link.getForward();
            if (!_forward.endsWith(".do")) {
                _forward += ".do";
            }
            // The form action is switched only for this submit and then restored, so other buttons
            // in the same form keep posting to the original URL.
            sb.append("var _origform=this.valueNode.form.action;");
            sb.append("this.valueNode.form.action='").append(_forward).append("';");
            sb.append("doSubmitForm(this.valueNode.form, 'action_" +
                    StringUtil.convertJavaVariableString(_link.getAction()));
            // Only the part of bname from the first colon is appended to the action name. For
            // example, "action_Show:pkey:5" contributes ":pkey:5".
            int ptr = bname != null ? bname.indexOf(":") : -1;
            if(ptr > 0) {
                sb.append(bname.substring(ptr));
            }
            sb.append("');");
            sb.append("this.valueNode.form.action=_origform;");
            sb.append("\"");
        }
        sb.append(">");
        String _action = link.getAction();
        if ("ShowSubwindow".equals(_action)) {
            _action = "Show";
        }
        sb.append(
                JspComponent_link.gCreateLinkButtonLabel(
                        link, forward, _action, label, pmodel, this, null));
        sb.append("</button>");
        if (isShowSubwindowInForm) {
            sb.append("</form>");
        }
        return sb.toString();
    }

    protected boolean isWorkstateLpModel(Model pmodel) {
        String pmodelid = pmodel.getId();
        // Only these two model ids get the workstate handling based on item.showurl.
        return (
                pmodelid.equals("jfcstartworkstate_lp") ||
                        pmodelid.equals("jfcsuspendworkstate_lp")
        );
    }

    /*--------------------------------------------------------
     * View側からControler側に渡すSENDACTIONの組み立て
     *--------------------------------------------------------*/
    protected StringBuilder getSendActionName(
            Model pmodel, String action_name,
            PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList, String id) {
        // -----------------------------------------
        // 送信するアクション名の合成
        // -----------------------------------------
        StringBuilder nsb = new StringBuilder();
        // The SENDACTION name is "action:pkeyname:keyexpr". Workstate list pages instead put the
        // row's show URL with its key query after the colon.
        if (isWorkstateLpModel(pmodel)) {
            nsb.append(action_name + ":");
            nsb.append(
                    "<c:out value='/${item.showurl}?${item.modelpkeyname}=${item.modelpkey}'/>"
            );
        } else {
            nsb.append(action_name + ":" + pkey_name + ":");
            nsb.append(createPrimaryKeyExpr(pkeys, pkey_name, mitemList, id, AppSchemaUtil.getStoreModel(pmodel)));
        }
        return (nsb);
    }

    protected String createPrimaryKeyExpr(PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList, String id, Model smodel) {
        return createPrimaryKeyExpr0(pkeys, pkey_name, mitemList, id, smodel, project);
    }

	/**
	 * Builds the encoded key value for a single key, or delegates to the multi-key form. A
	 * masterref key always reads [0].id; a storeref key reads [0].id only when it has no ref
	 * relation.
	 */
	protected static String createPrimaryKeyExpr0(PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList, String id, Model smodel, Project project) {
		StringBuilder nsb = new StringBuilder();
		if (pkeys != null && pkeys.length == 1) {
			String name = pkeys[0].getName();
			// A name that differs from pkey_name is rejected unless id is "item", where the caller
			// passes an item whose key name can differ.
			if (!name.equals(pkey_name) && "item".equals(id) == false) {
				throw new IllegalArgumentException("name="+name+",pkey_name="+pkey_name);
			}
			String type = null;
			// 主キーに相当するModelitemのtypeを取得
			int size = mitemList.size();
			Modelitem mitem = null;
			boolean hasRefRelation = false;
			Relation mitem_rel = null;
			for (int i=0; i<size; i++) {
				mitem = mitemList.get(i);
				if (mitem.getName().equals(name)) {
					type = mitem.getType();
					mitem_rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
					if (mitem_rel != null) {
						hasRefRelation = true;
					}
					break;
				}
			}
			if (mitem == null) {
				System.out.println("[ERROR] No primary key item is found, "+pkey_name+" in "+smodel.getId());
				return "";
			}
			nsb.append("<jfc:encodePrimaryKey ");
			if (smodel != null
				&&
				JavaSourceGenerator.isStringType(mitem.getType())
				&& AppSchemaUtil.detectTextArea(mitem, smodel, project)) {
				nsb.append("textarea=\"true\" ");
			}
			nsb.append("key='${");
			nsb.append(convertELId(id)+".");
			nsb.append(convertELProperty(name));
			if ("masterref".equals(type)) {
				nsb.append("[0].id");
			}
			else if ("storeref".equals(type) && !hasRefRelation) {
				nsb.append("[0].id");
			}
			nsb.append("}");
			nsb.append("'/>");
		}
		else {
			nsb.append(gValueOfMultiPrimaryKey0(pkeys, mitemList, id, smodel, project));
		}
		return nsb.toString();
	}
	/**
	 * A null id falls back to the current match target.
	 */
	protected String gValueOfMultiPrimaryKey(PrimaryKey[] pkeys, List<Modelitem> mitemList, String id, Model smodel) {
		if (id == null) {
			id = getMatchTarget();
		}
		return gValueOfMultiPrimaryKey0(pkeys, mitemList, id, smodel, project);
	}
	protected static String gValueOfMultiPrimaryKey0(PrimaryKey[] pkeys, List<Modelitem> mitemList, String id, Model smodel, Project project) {
		List<String[]> list = gValueOfMultiPrimaryKeyList0(pkeys, mitemList, id, smodel, project);
		return convertPkeyListToJSPCode(list);
	}
	/**
	 * Emits one encodePrimaryKey tag per entry, with the separator only between tags. An empty
	 * list yields "". A third element is optional and, when present, enables the textarea
	 * attribute.
	 */
	protected static String convertPkeyListToJSPCode(List<String[]> list) {
		StringBuilder sb = new StringBuilder();
		String[] sa;
		String pkeycode;
		Iterator<String[]> it = list.iterator();
		while (it.hasNext()) {
			sa = it.next();
			pkeycode = sa[1];
			sb.append("<jfc:encodePrimaryKey ");
			if (sa.length >= 3 && Boolean.valueOf(sa[2])) {
				sb.append("textarea=\"true\" ");
			}
			sb.append("key='${");
			sb.append(pkeycode);
			sb.append("}");
			sb.append("'/>");

			if (it.hasNext()) {
				sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
			}
		}
		return sb.toString();
	}
	/**
	 * Keys come from smodel, taking composite keys into account, while their Modelitems are looked
	 * up in pmodel.
	 */
	protected static String gValueOfMultiPrimaryKey0(String id, Model smodel, Model pmodel, Project project) {
		List<String[]> list = gValueOfMultiPrimaryKeyList(id, smodel, pmodel, project);
		return convertPkeyListToJSPCode(list);
	}
	protected static List<String[]> gValueOfMultiPrimaryKeyList(String id, Model smodel, Model pmodel, Project project) {
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
		List<Modelitem> mitemList = _getPrimaryKeyModelitem(pmodel, pkeys);

		return gValueOfMultiPrimaryKeyList0(pkeys, mitemList, id, smodel, project);
	}
	/**
	 * 複合キーの場合、キーの属性名、属性値（文字列）、属性が複数行テキストを持つならtrue
	 * という情報のList
	 */
	protected static List<String[]> gValueOfMultiPrimaryKeyList0(PrimaryKey[] pkeys, List<Modelitem> mitemList, String id, Model smodel, Project project) {
		List<String[]> list = new ArrayList<String[]>();
		StringBuilder nsb = new StringBuilder();

		// For the "c" variable the reference property is used without an index; every other id
		// reads the first element with "[0]".
		String arrayIndexPart = "c".equals(id) ? "" : "[0]";

		// 「参照キー名-処理済みフラグ」というMap。bがnullでないなら、処理済みということ
		Map<String,Boolean> bmap = new HashMap<String,Boolean>();

		int size = pkeys.length;
		for (int i=0; i<size; i++) {
			PrimaryKey pkey = pkeys[i];
			String _name = pkey.getName();
			String _refname = pkey.getRefname(); // 外部キー経由の場合の、親モデルにおける属性名
			String name = StringUtils.isNotBlank(_refname) ? _refname : _name;
			Modelitem mitem = null;
			for (Modelitem _mitem : mitemList) {
				if (name.equals(_mitem.getName())) {
					mitem = _mitem;
					break;
				}
			}
			if (mitem == null) {
				System.out.println("[JspBodyGenerator_show] illegal primary key, name="+name+",model="+(smodel!=null ? smodel.getId() : id)+",pkey="+pkey+","+AppSchemaUtil.collectName(mitemList));
			}
			else {
				// TEXTAREA属性か
				boolean isTextarea = false;
				if (smodel != null
					&&
					JavaSourceGenerator.isStringType(mitem.getType())
					&& AppSchemaUtil.detectTextArea(mitem, smodel, project)) {
					isTextarea = true;
				}

				nsb.append(convertELId(id)+".");
				String type = mitem.getType();
				nsb.append(convertELProperty(name));
				if ("masterref".equals(type)) {
					nsb.append(arrayIndexPart+".id");
				}
				else if ("storeref".equals(type)) {
					Relation mitem_rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
					if (mitem_rel != null) { // RELATION PART
						if (StringUtils.isNotBlank(_refname)) {
							Boolean b = bmap.get(_refname);
							if (b == null) {
								bmap.put(_refname, Boolean.TRUE);
								nsb.append(arrayIndexPart+".id");
							}
							else {
								nsb.append(arrayIndexPart+"."+convertELProperty(_name)+"Jshpkey");
							}
						}
						else {
							nsb.append("[0].id");
						}
					}
					else { // REF PART
						if (StringUtils.isNotBlank(_refname)) {
							Boolean b = bmap.get(_refname);
							if (b == null) {
								bmap.put(_refname, Boolean.TRUE);
								nsb.append(arrayIndexPart+".id");
							}
							else {
								nsb.append(arrayIndexPart+"."+convertELProperty(_name)+"Jshpkey");
							}
						}
						else {
							// For "item" with a ref relation nothing is appended, so the bare
							// property is the key value.
							if ("item".equals(id) && AppSchemaUtil.getRelationTypeIsRef(mitem) != null) {
								;
							}
							else {
								// Unlike the refname branches, this index is fixed at "[0]" even
								// when id is "c".
								nsb.append("[0].id");
							}
						}
					}
				}
				// Each entry is {attribute name, EL expression, textarea flag}. Keys with no
				// matching Modelitem add no entry, so the list can be shorter than pkeys.
				list.add(new String[] {name, nsb.toString(), Boolean.toString(isTextarea)});
				// Starts a fresh buffer so each key's expression stands alone.
				nsb = new StringBuilder();
			}
		}
		return list;
	}

	/**
	 * ANCHOR Component
	 */
	protected void gForward_anchor(StringBuilder sb, Link link, Map<String,Object> attrMap, PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList, Model pmodel, boolean isContainTdFlag, String id) {
		if (tplman == null) {
			sb.append(comment("gForward_anchor"));
		}
		
		if (id == null) {
			id = getMatchTarget();
		}
		JspComponent_ifLogon jcl = new JspComponent_ifLogon(link.getPrincipals(), link.getPermname(), link.getPermclass(), link.getPermactions(), link.getLabel(), idref, this);
		String jcl_src0 = jcl.getBeforePart("");
		String jcl_src1 = jcl.getAfterPart("");		

		String forward = link.getForward();
		String action_name = "action_"+link.getAction();
		String label = null;

		String name = link.getName();
		// The label, defaulting to "Button", is used only when the link has no name to display.
		if (name == null || name.length()==0) {
			label = link.getLabel();
			if (label == null) {
				label = "Button";
			}
		}
		if (tplman == null) {
			if (isContainTdFlag) {
				sb.append("<td");
			}
			String[] attrs = new String[] {"align", "nowrap"};
			gExpandAttrMap(attrMap, attrs, sb);
			sb.append(">");
		}

		// <if:iflogon usageを出力
		if (jcl_src0 != null && jcl_src0.length() > 0) {
			sb.append(jcl_src0);
		}
		
		if (forward != null) {
			String _forward = forward;
			// Static pages keep their path, and any other forward is turned into a ".do" action.
			if (forward.endsWith(".html") | forward.endsWith(".htm") | forward.endsWith(".jsp")) {

			}
			else {
				_forward = forward + ".do";
			}
			sb.append("<a");
			String idinfo = "_item_link_"+createPkeyInfo(pkeys, pkey_name, pmodel, mitemList, ID_MODE, id);
			sb.append(gAttrTag("id", idinfo));
			String linkClass = link.getLinkClass();
			if (linkClass != null && linkClass.length() > 0) {
				sb.append(gAttrTag("class", linkClass));
			}
			sb.append(gAttrTag("href"));
			sb.append(_forward+"?action=");
			sb.append(action_name);
			String pkeyinfo = createPkeyInfo(pkeys, pkey_name, pmodel, mitemList, HREF_MODE, id);
			sb.append(pkeyinfo);
			sb.append("\"");

			// A named ref item shows its "content" property. Through a list model this is
			// "name.content"; otherwise it is "name[0].content".
			boolean isListModel = false;
			if (name != null) {
				Model smodel = null;
				IRNode _node = pmodel.getIdrefAsIRNode();
				if (_node != null && _node instanceof Model) {
					Model _model = (Model)_node;
					if ("list".equals(_model.getType())) {
						isListModel = true;
						_node = _model.getIdrefAsIRNode();
						if (_node != null && _node instanceof Model) {
							smodel = (Model)_node;
						}
					}
					else {
						smodel = (Model)_node;
					}
				}
				if (smodel != null) {
					IModelChoice[] simc = smodel.getContent();
					if (simc != null) {
						for (int i=0; i<simc.length; i++) {
							if (simc[i] instanceof Modelitem) {
								Modelitem mitem = (Modelitem)simc[i];
								if (name.equals(mitem.getName())) {
									if (!"masterref".equals(mitem.getType()) && !"storeref".equals(mitem.getType())) {
										break;
									}
									if (isListModel) {
										name = name + ".content";
										break;
									}
									name = name + "[0].content";
									break;
								}
							}
						}
					}
				}
			}
			if (name != null) {
				sb.append("<jfc:encodePrimaryKey key='${");
				sb.append(convertELId(id)+".");
				// In a list model a name like "x/y" keeps only the part after the first slash,
				// unless it was already resolved to ".content". A leading slash is left as is.
				if (isListModel && name.indexOf("/") > 0 && !name.endsWith(".content")) {
					name = name.substring(name.indexOf("/")+1);
				}
				sb.append(convertELProperty(name));
				sb.append("}");
				sb.append("'/>");
			}
			else if (label != null) {
				sb.append(label);
			}
			sb.append("</a>");
		}
		// The closing part is written only when the opening part was, so the logon condition stays
		// balanced.
		if (jcl_src0 != null && jcl_src0.length() > 0 && jcl_src1 != null && jcl_src1.length() > 0) {
			sb.append(jcl_src1);
		}
		if (isContainTdFlag && tplman == null) {
			sb.append("</td>");
		}
	}

	protected void gForward_click(StringBuilder sb, Link link, Map<String,Object> attrMap, PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList, boolean useFormTag, Model pmodel) {
		gForward_click(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel, useFormTag, null);
	}

	protected void gForward_click(StringBuilder sb, Link link, Map<String,Object> attrMap, PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList, Model pmodel, boolean useFormTag, String id) {
		if (tplman == null) {
			sb.append(comment("gForward_click"));
		}
		if (id == null) {
			id = getMatchTarget();
		}
		String action_name = "action_"+link.getAction();
		StringBuilder nsb = getSendActionName(pmodel, action_name, pkeys, pkey_name, mitemList, id);
		String formname = JspPanelContentBase.createActionId(action, idref);
		if (tplman == null) {
			String jcl_src0;
			String jcl_src1;
			// For a workstate LP model, the click handler exists only when the item has a showurl,
			// in place of the logon check.
			if (isWorkstateLpModel(pmodel)) {
				jcl_src0 = "<c:if test=\"${fn:length(item.showurl) > 0}\">";
				jcl_src1 = "</c:if>";
			}
			else {
				JspComponent_ifLogon jcl = new JspComponent_ifLogon(link.getPrincipals(), link.getPermname(), link.getPermclass(), link.getPermactions(), link.getLabel(), idref, this);
				jcl_src0 = jcl.getBeforePart("");
				jcl_src1 = jcl.getAfterPart("");
			}
			if (jcl_src0 != null && jcl_src0.length() > 0) {
				sb.append(jcl_src0);
			}
			sb.append("onClick=\"");
			sb.append("if (includeClickTag(getEventSrc(event), this)) {return true;};");
			sb.append("var f=document.forms['");
			// With a form tag, the form is addressed by the encoded action name, which is the same
			// string used for SENDACTION.
			if (useFormTag && !isWorkstateLpModel(pmodel)) {
				sb.append(addAttributeToEncodePrimaryKeyTag(nsb.toString()));
			}
			else {
				sb.append(formname);
			}
			sb.append("']; f.SENDACTION.name='");
			sb.append(addAttributeToEncodePrimaryKeyTag(nsb.toString()));
			sb.append("';");
			// A Show action whose action name does not embed a key expression is posted to the
			// link's forward, with ".do" added when missing.
			if ("Show".equals(link.getAction()) && nsb.toString().indexOf("'/${") < 0) {
				String forward = link.getForward();
				if (StringUtils.isNotBlank(forward)) {
					if (!forward.endsWith(".do")) {
						forward = forward + ".do";
					}
					sb.append("f.action='").append(forward).append("';");
				}
			}
			sb.append("f.submit();");
			sb.append("\"");
			if (jcl_src0 != null && jcl_src0.length() > 0 && jcl_src1 != null && jcl_src1.length() > 0) {
				sb.append(jcl_src1);
			}
		}
	}

	/**
	 * Builds the query part, prefixed with " and ", or the id suffix joined by "_" for one or more
	 * keys. Names are URL-encoded in the project's web encoding, and the raw name is used if that
	 * encoding is unsupported.
	 */
	protected String createPkeyInfo(PrimaryKey[] pkeys, String pkey_name, Model pmodel, List<Modelitem> mitemList, int mode, String id) {
		if (id == null) {
			id = getMatchTarget();
		}
		String enc = project.getWebencoding();
		StringBuilder sb = new StringBuilder();
		if (pkeys != null && pkeys.length == 1) {
			if (mode == HREF_MODE) {
				sb.append(" and ");
			}
			try {
				sb.append(WebStringEncodeUtilities.encodeString(pkey_name, enc));
			}
			catch (UnsupportedEncodingException e) {
				sb.append(pkey_name);
			}
			if (mode == HREF_MODE) {
				sb.append("=");
			}
			else if (mode == ID_MODE) {
				sb.append("_");
			}
			if (pkey_name != null) {
				Model smodel = null;
				IRNode _node = pmodel.getIdrefAsIRNode();
				if (_node != null && _node instanceof Model) {
					Model _model = (Model)_node;
					if ("list".equals(_model.getType())) {
						_node = _model.getIdrefAsIRNode();
						if (_node != null && _node instanceof Model) {
							smodel = (Model)_node;
						}
					}
					else {
						smodel = (Model)_node;
					}
				}
				if (smodel != null) {
					IModelChoice[] simc = smodel.getContent();
					if (simc != null) {
						for (int i=0; i<simc.length; i++) {
							if (simc[i] instanceof Modelitem) {
								Modelitem mitem = (Modelitem)simc[i];
								if (pkey_name.equals(mitem.getName())) {
									if (!"masterref".equals(mitem.getType()) && !"storeref".equals(mitem.getType())) {
										break;
									}
									// A single ref key shows the referenced content rather than
									// the id.
									pkey_name = pkey_name + "[0].content";
									break;
								}
							}
						}
					}
				}
			}
			sb.append("<jfc:encodePrimaryKey key='${");
			sb.append(convertELId(id)+".");
			sb.append(convertELProperty(pkey_name));
			sb.append("}");
			sb.append("'/>");
		}
		else {
			// With several keys, names come from mitemList, not pkeys, and ref items use their
			// first element's id.
			int size = mitemList.size();
			for (int i=0; i<size; i++) {
				Modelitem mitem = mitemList.get(i);
				String name = mitem.getName();
				if (mode == HREF_MODE) {
					sb.append(" and ");
				}
				try {
					sb.append(WebStringEncodeUtilities.encodeString(mitem.getName(), enc));
				}
				catch (UnsupportedEncodingException e) {
					sb.append(mitem.getName());
				}
				if (mode == HREF_MODE) {
					sb.append("=");
				}
				else if (mode == ID_MODE) {
					sb.append("_");
				}
				sb.append("<jfc:encodePrimaryKey key='${");
				sb.append(convertELId(id)+".");
				sb.append(convertELProperty(name));
				if ("masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType())) {
					sb.append("[0].id");
				}
				sb.append("}");
				sb.append("'/>");
			}
		}
		return sb.toString();
	}

	protected boolean gStartElement(StringBuilder sb, Displayitem ditem, Modelitem pitem) {
		return gStartElement(sb, ditem, pitem, null, null, null);
	}

	protected boolean gStartElement(StringBuilder sb, Displayitem ditem, Modelitem pitem, Map<String,Object> attrMap) {
		return gStartElement(sb, ditem, pitem, null, null, attrMap);
	}

    // 先頭部の見出し部分（<th～</th>）などを出力する
    protected boolean gStartElement(StringBuilder sb,
                                    Displayitem ditem, Modelitem pitem, Modelitem sitem, String id,
                                    Map<String, Object> attrMap) {

        // With no template manager, output goes straight into sb. Otherwise the fragments are
        // handed to tplman by key, and most tag text is skipped.
        if (tplman == null)
            sb.append(comment("gStartElement"));

        String name = createSelectName(ditem, sitem);

        if (id == null)
            id = getMatchTarget();

        String labelclass = ditem.getLabelClass();

        // Label class order: the item's own class, then "labelclass" from attrMap, then
        // "display_label".
        if ((labelclass == null || labelclass.length() == 0) && attrMap != null) {
            labelclass = (String) attrMap.get("labelclass");
        }

        if (labelclass == null || labelclass.length() == 0)
            labelclass = "display_label";

        String labelwidth = ditem.getLabelwidth();

        if ((labelwidth == null || labelwidth.length() == 0) && attrMap != null) {
            labelwidth = (String) (attrMap.get("labelwidth"));
        }

        String labelheight = ditem.getLabelheight();

        if ((labelheight == null || labelheight.length() == 0) && attrMap != null) {
            labelheight = (String) (attrMap.get("labelheight"));
        }

        // Nowrap replaces whatever class was chosen above, before the notnull suffix is added.
        if (ditem.getLabelnowrap()) {
            labelclass = "display_label_nowrap";
        }

        String thalign = ditem.getThalign();
        String thvalign = ditem.getThvalign();

        boolean isDisplayLabel = ditem.getDisplaylabel();

        // A hidden label is still shown if a subclass reports extra header content or the item has
        // tips.
        if (isDisplayLabel == false) {

            boolean b = gStartElement_has_additional(ditem, pitem, sitem);

            if (b) {
                isDisplayLabel = true;
            }
        }

        if (isDisplayLabel == false) {

            String tips = ditem.getTips();
            if (tips != null && tips.length() > 0) {
                isDisplayLabel = true;
            }
        }

        boolean isColumn = "column".equals(ditem.getLabelalign());

        Object parent = null;
        // The parent is looked up only for column layout or a hidden label, the cases that need
        // colspan.
        if (isColumn || isDisplayLabel == false) {

            parent = getParentNode(ditem);
        }

        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);

        StringBuilder sb4control = new StringBuilder();

        // Label order: the item's label, then its labelname, then the model item's label, its
        // name, and the display item's name. Only a null label, not an empty one, falls back to
        // the model item.
        String label = null;
        if (ditem != null) {
            if (StringUtils.isNotBlank(ditem.getLabel())) {
                label = ditem.getLabel();
            }
            if (StringUtils.isBlank(label)) {
                label = ditem.getLabelname();
            }
        }

        if (label == null && pitem != null) {
            label = pitem.getLabel();

            if (label == null || label.length() == 0) {
                label = pitem.getName();
            }

            if (label == null || label.length() == 0) {
                label = ditem.getName();
            }
        }

        // The suffix is added once even if the class already came in with it. A nowrap class
        // becomes "display_label_nowrap_notnull".
        if (AppSchemaUtil.hasNotnull(pitem, sitem)) {

            if (labelclass.endsWith("_notnull") == false)
                labelclass += "_notnull";
        }

        String rkey = null;

        if (label != null && label.length() > 0) {

            // The resource key is registered only for a non-empty label. rkey stays null
            // otherwise, and every later fmt:message use is guarded by the same check.
            label = getLabelBodyPart(label);

            rkey = createResourceKey(ditem.getName(), label);

            JFCAppResourceGenerator.put(rkey, label);
        }

        if (isDisplayLabel) {

            // When the item has a readonly control, the header is wrapped in a runtime c:choose on
            // controlType, and the readonly branch uses the _readonly label class.
            if (control != null) {
                sb4control.append("<c:choose>");
                sb4control.append("<c:when test=\"${");
                sb4control.append(convertELId(id) + ".");

                sb4control.append(convertELProperty(name));

                Modelitem _sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, pmodel.getIdref(), sitem);

                // 参照型や複数値の項目は先頭要素で判定する
                if (_sitem != null && ("storeref".equals(_sitem.getType()) ||
                        "masterref".equals(_sitem.getType()) ||
                        "combo".equals(_sitem.getDualinputmethod()) ||
                        _sitem.getMultiple())) {
                    sb4control.append("[0]");
                }

                sb4control.append(".controlType == 'readonly'}\">");

                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".control_when", sb4control);
                    sb.append(sb4control.toString());
                } else {
                    insertWagbyCommentInTemplate(sb4control);
                    tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".control_when", sb4control.toString());
                }
                if (tplman == null)
                    sb.append("<th");
                if (tplman == null)
                    sb.append(gAttrTag("class", labelclass.endsWith("_readonly") == false ? (labelclass + "_readonly") : labelclass));
                if (labelwidth != null && labelwidth.length() > 0 && tplman == null)
                    sb.append(gAttrTag("width", labelwidth));
                if (labelheight != null && labelheight.length() > 0 && tplman == null)
                    sb.append(gAttrTag("height", labelheight));

                // Tabindex is never written by the update generator.
                if (this instanceof JspBodyGenerator_update == false &&
                        ditem.getTabindex() > 0 && tplman == null) {
                    sb.append(gAttrTag("tabindex", Integer.toString(ditem.getTabindex())));
                }

                // In the readonly branch, colspan is added only under a Displaymodel parent. The
                // shared path at 252 also accepts a Displayitemgroup.
                if (isColumn && tplman == null && parent != null && parent instanceof Displaymodel) {
                    sb.append(gAttrTag("colspan", "2"));
                }

                String labelstyle = ditem.getLabelstyle();
                if (tplman == null && StringUtils.isNotBlank(labelstyle)) {
                    sb.append(gAttrTag("style", labelstyle));
                }

                if (tplman == null)
                    sb.append(gThAlignProperty(thalign, thvalign));

                if (tplman == null)
                    sb.append(">");

                if (label != null && label.length() > 0) {

                    StringBuilder sb1 = new StringBuilder();

                    sb1.append("<fmt:message key=\"");
                    sb1.append(rkey);
                    sb1.append("\"/>");

                    if (tplman == null) {
                        insertWagbyBlockTag(rkey + ".label", sb1);
                        sb.append(sb1.toString());
                    } else {
                        insertWagbyCommentInTemplate(sb1);
                        tplman.addContent(rkey + ".label", sb1.toString());
                    }
                }
                if (tplman == null)
                    sb.append("</th>");

                StringBuilder sb2 = new StringBuilder();
                sb2.append("</c:when>");
                sb2.append("<c:otherwise>");
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".control_otherwise", sb2);
                    sb.append(sb2.toString());
                } else {
                    insertWagbyCommentInTemplate(sb2);
                    tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".control_otherwise", sb2.toString());
                }
                if (tplman == null)
                    sb.append("<th");
                if (tplman == null)
                    sb.append(gAttrTag("class", labelclass));

            } else {
                if (tplman == null)
                    sb.append("<th");
                if (ditem != null && ("readonly".equals(ditem.getType()) || ditem.getReadonly())) {
                    if (tplman == null)
                        sb.append(gAttrTag("class", labelclass.endsWith("_readonly") == false ? (labelclass + "_readonly") : labelclass));
                } else {
                    if (tplman == null)
                        sb.append(gAttrTag("class", labelclass));
                }
            }
            // This code serves both the plain header and the c:otherwise header opened just above,
            // so those attributes are not written here a second time.
            if (labelwidth != null && labelwidth.length() > 0 && tplman == null)
                sb.append(gAttrTag("width", labelwidth));
            if (labelheight != null && labelheight.length() > 0 && tplman == null)
                sb.append(gAttrTag("height", labelheight));

            if (this instanceof JspBodyGenerator_update == false &&
                    ditem.getTabindex() > 0 && tplman == null) {
                sb.append(gAttrTag("tabindex", Integer.toString(ditem.getTabindex())));
            }

            if (isColumn && tplman == null) {

                if (parent != null &&
                        (parent instanceof Displaymodel ||
                                parent instanceof Displayitemgroup)) {
                    sb.append(gAttrTag("colspan", "2"));
                }
            }

            if (tplman == null)
                sb.append(gThAlignProperty(thalign, thvalign));

            String labelstyle = ditem.getLabelstyle();
            if (StringUtils.isNotBlank(labelstyle)) {
                sb.append(gAttrTag("style", labelstyle));
            }

            if (tplman == null)
                sb.append(">");

            if (label != null && label.length() > 0) {

                StringBuilder sb0 = new StringBuilder();

                // SESSION or ATTRIBUTE labels print the value of their key part. A label "${abc}"
                // prints ${<model id>.abc.content}. All others use the resource key.
                if (label.startsWith("SESSION") || label.startsWith("ATTRIBUTE")) {

                    String keypart = AppSchemaUtil.retrieveKeyPartFromFormatString(label);
                    sb0.append("<c:out value=\"${").append(keypart).append("}\"/>");

                } else if (label.startsWith("${") && label.endsWith("}")) {
                    String cntpart = label.substring(2, label.length() - 1);
                    sb0.append("<c:out value=\"${").append(pmodel.getId()).append(".").append(cntpart).append(".content}\"/>");
                } else {

                    sb0.append("<fmt:message key=\"");
                    sb0.append(rkey);
                    sb0.append("\"/>");
                }

                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".label", sb0);
                    sb.append(sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".label", sb0.toString());
                }
            }

            // [項目名に特有な]見出し末尾に${member1}、${member2}、とかを追加する場合はサブクラスでオーバーライドする
            gStartElement_additional(sb, ditem, pitem, sitem, id, attrMap);

            // Image, text and tips follow the label in this order, inside the same th.
            gStartElement_addImage(sb, ditem, pitem);
            gStartElement_addText(sb, ditem, pitem);
            gStartElement_addTips(sb, ditem, pitem);

            if (tplman == null)
                sb.append("</th>");

            if (control != null) {
                StringBuilder sb0 = new StringBuilder();
                sb0.append("</c:otherwise>");
                sb0.append("</c:choose>");
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".control_finish", sb0);
                    sb.append(sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".control_finish", sb0.toString());
                }
            }
        }

        // Column layout closes the current row and opens a new one, so the value is written below
        // its header. c:out with escapeXml false writes these raw tags at runtime.
        if (isColumn && tplman == null) {
            sb.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
            sb.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
        }

        boolean needsCloseTag = true;

        String rkey4tooltip = null;

        String tooltip = ditem.getTooltip();
        if (StringUtils.isNotBlank(tooltip)) {

            Model smodel = AppSchemaUtil.getStoreModel(pmodel);

            // The key includes the item name and action type, so one item can carry a different
            // tooltip per action.
            rkey4tooltip =
                    JFCAppResourceGenerator.createValueResourceKey(
                            smodel.getId(), ditem.getName() + ".tooltip." + getActionType(), tooltip);
            JFCAppResourceGenerator.put(rkey4tooltip, tooltip);
        }

        if (tplman == null) {

            // A valueClass passed in by the caller is kept. For a multiple display model, rows
            // alternate classes by __position.index: even rows get display_field_noalign.
            if (attrMap != null && attrMap.containsKey("valueClass") == false) {

                if (displaymodel != null && displaymodel.getMultiple()) {
                    sb.append("<c:choose>");
                    sb.append("<c:when test=\"${__position.index % 2 == 0}\">");
                    sb.append("<c:set var=\"valueClass\" value=\"display_field_noalign\"/>");
                    sb.append("</c:when>");
                    sb.append("<c:otherwise>");
                    sb.append("<c:set var=\"valueClass\" value=\"display_field2_noalign\"/>");
                    sb.append("</c:otherwise>");
                    sb.append("</c:choose>");
                    attrMap.put("valueClass", "${valueClass}");
                } else {
                    attrMap.put("valueClass", "display_field_noalign");
                }
            }

            boolean needsChangeAlign = false;

            String n_align = ditem.getAlign();
            String n_valign = ditem.getValign();
            String s_align = null;
            String s_valign = null;

            String actionType = getActionType();

            // On insert, update or copy with a readonly control, the first show presentation that
            // holds an item of the same name is compared. A different align or valign turns on the
            // two-branch output below.
            if (control != null &&
                    ("insert".equals(actionType) ||
                            "update".equals(actionType) ||
                            "copy".equals(actionType))) {

                Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, pmodel.getIdref(), "show");

                if (showAction != null) {

                    Presentation[] _presentations = AppSchemaUtil.getPresentation(project, showAction);

                    if (_presentations != null) {

                        Displayitem s_ditem = null;

                        for (Presentation _presentation : _presentations) {

                            s_ditem = AppSchemaUtil.getDisplayitem(ditem.getName(), _presentation);

                            if (s_ditem != null) {
                                break;
                            }
                        }

                        if (s_ditem != null) {

                            s_align = s_ditem.getAlign();
                            s_valign = s_ditem.getValign();

                            if (StringUtils.equals(n_align, s_align) == false ||
                                    StringUtils.equals(n_valign, s_valign) == false) {
                                needsChangeAlign = true;
                            }
                        }
                    }
                }
            }

            Map<String, Object> attrMap2 = createAttrMap(ditem, attrMap);

            setProperWidth4AttrMap(ditem, labelwidth, attrMap2);

            String height = ditem.getHeight();
            if (StringUtils.isNotBlank(height)) {
                attrMap2.put("height", height);
            }

            String[] attrs = new String[]{"valueClass", "width", "height", "nowrap", "align", "valign"};

            // With a layout id, valueClass is not expanded, and the td gets a white background in
            // its place.
            if (StringUtils.isNotBlank(ditem.getLayoutid())) {
                attrs = ArrayUtils.remove(attrs, 0);
            }

            if (needsChangeAlign) {
                // The c:when test opened in sb4control is reused here, so a readonly value cell
                // gets the show screen's alignment; the c:otherwise at 543 gives the item's own
                // alignment. sb4control is empty when no label was shown, and the closing block at
                // 538 is then skipped too, so the tags stay balanced.
                sb.append(sb4control);
                attrMap2.put("align", s_align);
                attrMap2.put("valign", s_valign);
            }

            boolean isTextsearch = false;
            if (isJspGenCondition && "textsearchjshparam".equals(ditem.getName())) {
                isTextsearch = true;
            }

            boolean outputDiv = false;
            boolean outputTd = false;

            // On the condition screen, jshparam items other than textsearchjshparam get a div in
            // place of a td. With no width nothing is opened, and outputDiv stays false, so no
            // attributes or ">" follow.
            if (isJspGenCondition && isTextsearch == false && ditem.getName().contains("jshparam")) {

                boolean isSkip = false;
                if (attrMap2.get("width") == null) {
                    isSkip = true;
                }

                // Returns false only for a 1jshparam item whose width is missing or "100%".
                if (ditem.getName().contains("1jshparam") &&
                        (attrMap2.get("width") == null || "100%".equals((String) attrMap2.get("width")))) {
                    needsCloseTag = false;
                }

                if (isSkip == false) {

                    // Only the presence of this key matters. It wraps the div in a td.
                    if (attrMap.containsKey("#needsToWrapTd4Cond")) {

                        sb.append("<td");
                        gExpandAttrMap(attrMap2, attrs, sb);
                        sb.append(">");
                    }

                    sb.append("<div style=\"");
                    if (isJspGenCondition && getConditionDitemgLayoutLeft()) {
                        sb.append("display: flex; align-items: center; ");
                    } else {
                        sb.append("float: left; ");
                    }
                    // The div style attribute is left open here. sb_attrs and ">" are appended at
                    // 533.
                    sb.append("width: ").append(attrMap2.get("width")).append(";\"");

                    outputDiv = true;
                }
            } else {

                sb.append("<td");
                gExpandAttrMap(attrMap2, attrs, sb);

                if (StringUtils.isNotBlank(ditem.getLayoutid())) {

                    sb.append(gAttrTag("style", "background-color: #fff;"));
                }

                outputTd = true;
            }

            StringBuilder sb_attrs = new StringBuilder();

            // Column layout, or a hidden label outside the condition screen, makes the value cell
            // span both columns of a model or group.
            if ((isColumn || (isDisplayLabel == false && isJspGenCondition == false)) && parent != null &&
                    (parent instanceof Displaymodel ||
                            parent instanceof Displayitemgroup)) {
                sb_attrs.append(gAttrTag("colspan", "2"));
            }

            // Radio and check relations get no style unless stylePlace is around or all, or the
            // action is show.
            boolean useStyle = true;
            Relation _relation = AppSchemaUtil.getRelation(sitem);
            if (_relation != null && ("radio".equals(_relation.getType()) || "check".equals(_relation.getType()))) {
                useStyle = false;
            }

            String stylePlace = ditem.getStylePlace();

            if ((useStyle && StringUtils.isEmpty(stylePlace)) ||
                    getActionType().equals("show") || "around".equals(stylePlace) || "all".equals(stylePlace)) {

                String style = createStyle(pmodel, ditem, getActionType());

                if (style != null && style.length() > 0) {

                    // Drops a leading div{...} block and keeps the rest:
                    // "div{color:red}font-weight:bold" gives "font-weight:bold". With no closing
                    // brace the style becomes empty.
                    if (style.startsWith("div{")) {

                        int ptr = style.indexOf("}");
                        if (ptr > 0) {
                            style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr + 1));
                        } else {
                            style = "";
                        }
                    }

                    // The style already written into sb, as returned by removeStyleAttribute, goes
                    // first with a trailing ";". That way the tag carries one merged style
                    // attribute.
                    String o_style = removeStyleAttribute(sb);

                    if (StringUtils.isNotBlank(o_style)) {
                        if (o_style.endsWith(";") == false) {
                            o_style = o_style + ";";
                        }
                        style = o_style + style;
                    }

                    sb_attrs.append(gAttrTag("style", style));
                }
            }

            if (rkey4tooltip != null) {
                // Single quotes keep the fmt:message tag inside the double-quoted title attribute.
                sb_attrs.append(" title=\"<fmt:message key='");
                sb_attrs.append(rkey4tooltip);
                sb_attrs.append("'/>\"");
            }

            if (outputTd || outputDiv) {
                sb.append(sb_attrs);
                sb.append(">");
            }

            if (needsChangeAlign && isDisplayLabel) {

                attrMap2.put("align", n_align);
                attrMap2.put("valign", n_valign);

                sb.append("</c:when>");
                sb.append("<c:otherwise>");

                if (isJspGenCondition && isTextsearch == false && ditem.getName().contains("jshparam")) {

                    if (attrMap.containsKey("#needsToWrapTd4Cond")) {

                        sb.append("<td");
                        gExpandAttrMap(attrMap2, attrs, sb);
                        sb.append(">");
                    }

                    sb.append("<div style=\"float: left; width: ").append(attrMap2.get("width")).append(";\"");

                } else {
                    sb.append("<td");
                    gExpandAttrMap(attrMap2, attrs, sb);
                }
                sb.append(sb_attrs);
                sb.append(">");
                sb.append("</c:otherwise>");
                sb.append("</c:choose>");
            }
        }

        return needsCloseTag;
    }

    protected void setProperWidth4AttrMap(Displayitem ditem, String labelwidth, Map<String, Object> attrMap) {

        if (ditem != null && StringUtils.isBlank(ditem.getWidth()) &&
                StringUtils.isNotBlank(labelwidth) && labelwidth.endsWith("%")) {

            // Only a percent label width counts. For "30%" with no item width, the value cell gets
            // width "70%". A value that does not parse above zero leaves the map unchanged.
            String __labelwidth = labelwidth.substring(0, labelwidth.length() - 1);

            int _labelwidth = StringUtil.intValue(__labelwidth);

            if (_labelwidth > 0) {

                int _width = 100 - _labelwidth;

                attrMap.put("width", Integer.toString(_width) + "%");
            }
        }
    }

    /**
     * Hook for subclasses: returning true shows the label even when displaylabel is off.
     */
    protected boolean gStartElement_has_additional(Displayitem ditem,
                                                   Modelitem pitem, Modelitem sitem) {

        return false;
    }

    /**
     * Hook for subclasses to append extra content to the header. It adds nothing here.
     */
    protected void gStartElement_additional(StringBuilder sb,
                                            Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap) {

    }

    /**
     * Only Displaytext children positioned at "label" are written into the header, in content
     * order.
     */
    protected void gStartElement_addText(StringBuilder sb,
                                         Displayitem ditem, Modelitem pitem) {

        List<Displaytext> _l = new ArrayList<Displaytext>();

        IDisplayitemChoice[] idic = ditem.getContent();

        if (idic != null) {

            for (int i = 0; i < idic.length; i++) {

                if (idic[i] instanceof Displaytext) {

                    Displaytext dtext = (Displaytext) idic[i];

                    if ("label".equals(dtext.getPosition())) {

                        _l.add(dtext);
                    }
                }
            }
        }

        final int SIZE = _l.size();

        if (SIZE == 0)
            return;

        for (int i = 0; i < SIZE; i++) {
            Displaytext dtext = _l.get(i);
            gBody_Displaytext(dtext, ditem, sb, createAttrMap(dtext));
        }
    }

    /**
     * Only the first Displayitem in the group is used. The loop returns after it.
     */
    protected void gStartElement_addText(StringBuilder sb,
                                         Displayitemgroup ditemg, Modelitem pitem) {

        IDisplayitemgroupChoice[] idigc = ditemg.getContent();

        if (idigc != null) {

            for (int i = 0; i < idigc.length; i++) {

                if (idigc[i] instanceof Displayitem) {

                    Displayitem ditem = (Displayitem) idigc[i];

                    gStartElement_addText(sb, ditem, pitem);
                    return;
                }
            }
        }
    }

	/** 開始要素出力時に、position が label の画像を追加する */
	protected void gStartElement_addImage(StringBuilder sb, Displayitem ditem, Modelitem pitem) {
		List<Displayimage> labels = new ArrayList<Displayimage>();
		IDisplayitemChoice[] contents = ditem.getContent();
		if (contents != null) {
			for (int i=0; i<contents.length; i++) {
				if (contents[i] instanceof Displayimage) {
					Displayimage dimage = (Displayimage)contents[i];
					if ("label".equals(dimage.getPosition()))
						labels.add(dimage);
				}
			}
		}

		int size = labels.size();
		if (size == 0) {
			return;
		}

		for (int i=0; i<size; i++) {
			Displayimage dimage = labels.get(i);
			gBody_Displayimage(dimage, sb, createAttrMap(dimage));
		}
	}

	/** 開始要素出力時に付加対象の場合、ヒント情報を追加する */
	protected void gStartElement_addTips(StringBuilder sb, Displayitem ditem, Modelitem pitem) {
		String tips = ditem.getTips();
		if (tips != null && tips.length() > 0) {
			// The parent model item's name takes precedence over the display item's name.
			String name = pitem == null ? ditem.getName() : pitem.getName();
			String target = getMatchTarget();
			String tipslabel = ditem.getTipslabel();

			addTips(target, name, tips, tipslabel, sb);
		}
	}

	/** フィールドグループ出力時に付加対象の場合、先頭の項目名をもとにツールチップを追加する */
	protected void gDisplayitemgroupElement_addTips(StringBuilder sb, Displayitemgroup ditemg) {
		String tips = ditemg.getTips();
		if (tips != null && tips.length() > 0) {
			String target = getMatchTarget();
			String tipslabel = ditemg.getTipslabel();

			String name = null;
			StringBuilder uniqueName = new StringBuilder("group.tips");
			IDisplayitemgroupChoice[] content = ditemg.getContent();
			// Items other than Displayitem are skipped, and the loop stops at the first match.
			for (IDisplayitemgroupChoice idgc : content) {
				if (!(idgc instanceof Displayitem))
					continue;

				Displayitem ditem = (Displayitem)idgc;
				name = ditem.getName();
				// Only the "?jshparam" suffix is meant to be stripped here, so "item?jshparam"
				// becomes "item".
				if (name.endsWith("jshparam")) {
					name = name.substring(0, name.length() - "?jshparam".length());
				}

				// name中の"/"を"_"に変換する
				name = StringUtil.replaceAll(name, "/", "_");

				// Only the first Displayitem names the key, so a first item "a/b" gives
				// "group.tips.a_b". With no Displayitem in the group, the key stays "group.tips".
				uniqueName.append("."+name);
				break;
			}
			addTips(target, uniqueName.toString(), tips, tipslabel, sb);
		}
	}

	private void addTips(String target, String name, String tips, String tipslabel, StringBuilder sb) {
		String id = createTipsID(target, name);

		boolean imagetype = false;
		// リソースキーの生成とメッセージ登録
		String rkey_tips = null;
		// An empty label uses the common key, which is not registered here.
		if (tipslabel == null || tipslabel.length() == 0) {
			// 空の場合は共通のリソースキーを使う
			rkey_tips = "__jfc_common.tipslabel";
		} else {
			// リソースキーの生成
			rkey_tips = createResourceKey("tipslabel", tipslabel);

			// メッセージ登録
			JFCAppResourceGenerator.put(rkey_tips, tipslabel);
		}

		// 画像タイプかどうか。
		if (JavaSourceGenerator.isGraphicData(tipslabel) || "__jfc_helpicon".equals(tipslabel)) {
			imagetype = true;
		}

		StringBuilder tipsBuf = new StringBuilder();

		tipsBuf.append("<span data-dojo-type=\"dijit/Tooltip\" connectId=\"").append(id).append("\" style=\"display: none;\">");

		// <!--BEGIN_IGNORE_INDENT--> からメッセージ出力     ※このコメントは, インデント除外マークです.
		// <span class="helpMessage"><fmt:message key="XXXXXXXXX"/></span>
		// <!--END_IGNORE_INDENT-->  ※このコメントは, インデント除外マークです.

		String rkey_tipsmsg = null;

		String tipscontent = WebStringEncodeUtilities.replaceCR2BRTag(tips);
		if (tipscontent != null && tipscontent.length() > 0) {

			// リソースキーの生成
			rkey_tipsmsg = createResourceKey(createTipsID4ResourceKey(name), tipscontent);
			// The message span and resource entry are only emitted when a key could be created, so
			// an empty tip yields an empty tooltip span.
			if (rkey_tipsmsg != null && rkey_tipsmsg.length() > 0) {
				tipsBuf.append("<!--BEGIN_IGNORE_INDENT-->");		// ※インデント除外パーサに対するアノテーションコメント

				tipsBuf.append("<span class=\"helpMessage\">")
					.append("<fmt:message key=\"").append(rkey_tipsmsg).append("\"/></span>");
				tipsBuf.append("<!--END_IGNORE_INDENT-->");		// ※インデント除外パーサに対するアノテーションコメント

				// メッセージ登録
				JFCAppResourceGenerator.put(rkey_tipsmsg, tipscontent);
			}
		}

		tipsBuf.append("</span>");		// for dijit/Tooltip

		tipsBuf.append("<span");
		tipsBuf.append(gAttrTag("id", id));

		if (!imagetype) {
			// 文字の場合は class="plain" を出力する
			tipsBuf.append(gAttrTag("class", "plain"));
		}

		tipsBuf.append(">");

		// The button id is "btn" followed by the tooltip id.
		tipsBuf.append("<button id=\"btn").append(id).append("\"");

		boolean useDefaultImage = false;
		// imagetype is checked first, so tipslabel is only compared once it is known to be an
		// image label.
		if (imagetype && tipslabel.equals("__jfc_helpicon")) {
			// 既定のヘルプアイコンを使う
			useDefaultImage = true;
		}

		// Text labels and the default help icon use the Dojo button widget. A custom image label
		// stays a plain button wrapping an img tag.
		if (!imagetype || useDefaultImage) {
			tipsBuf.append(" data-dojo-type=\"wagby/Button\"");
		}

		tipsBuf.append(gAttrTag("type", "button"));		// 「button」は、submitボタンとして動作しないようにするため。
		tipsBuf.append(gAttrTag("onClick", "showTipsMessage('"+id+"');"));

		if (useDefaultImage) {
			tipsBuf.append(gAttrTag("iconClass", "helpButtonIcon"));
			tipsBuf.append(gAttrTag("showLabel", "false"));
		}

		// Tabキー無視
		tipsBuf.append(" tabIndex=\"-1\"");

		tipsBuf.append(">");

		if (!useDefaultImage) {
			if (imagetype) {
				// 画像の場合は img タグを出力する
				tipsBuf.append("<img src=\"").append(tipslabel).append("\">");
			} else {
				// 文字の場合はリソースキーからラベルを出力する
				tipsBuf.append(createRValueStatement(rkey_tips));
			}
		}

		tipsBuf.append("</button>");
		tipsBuf.append("</span>");

		// Without a template manager, the tooltip is wrapped in a block tag and written to sb.
		// Otherwise it is registered under id + ".label", and sb is left unchanged.
		if (tplman == null) {
			insertWagbyBlockTag(id + ".label", tipsBuf, true);

			// out
			sb.append(tipsBuf.toString());
		} else {
			insertWagbyCommentInTemplate(tipsBuf);
			tplman.addContent(id + ".label", tipsBuf.toString());
		}

		// The tip is recorded for the target in both output modes.
		tipsman.add(target, id, tips);
	}

	/**
	 * tipsspanのidを生成する
	 * target + postfix + "_" + name (+ "_" + actionType)
	 */
	protected String createTipsID(String target, String name) {
		// The id is target + postfix + "_" + name, plus "_" + action type when there is an action.
		// For example, target "f", name "x" and action "show" give "f_x_show".
		StringBuilder sb = new StringBuilder();

		sb.append(target);
		sb.append(getTargetIdPostfix());

		sb.append("_");		//appconstantsクラスにセットするパーツIDのセパレータ
		sb.append(name);

		// アクションタイプを付加する
		if (action != null) {
			sb.append("_");		//appconstantsクラスにセットするパーツIDのセパレータ
			sb.append(action.getType());
		}

		// The ${__position.count} expression is evaluated in the JSP, so each repeated row of a
		// child part gets its own id.
		if (AppSchemaUtil.hasChildPart(name)) {
			sb.append("${__position.count}");
		}

		return sb.toString();
	}

	protected String getTargetIdPostfix() {
		return "";
	}

	/**
	 * リソースキーを生成するための名前
	 */
	protected String createTipsID4ResourceKey(String name) {
		// name.actionType
		StringBuilder sb = new StringBuilder();
		// With action type "show", name "x" becomes "x.show". This keeps the message key distinct
		// for each action.
		sb.append(name);

		// アクションタイプを付加する
		if (action != null) {
			sb.append(".");		//リソースキーのパーツID文字
			sb.append(action.getType());
		}

		return sb.toString();
	}

	protected void gFinishElement(StringBuilder sb, Map<String, Object> attrMap) {
		gFinishElement(sb, attrMap, false);
	}

	protected void gFinishElement(StringBuilder sb, Map<String, Object> attrMap, boolean isForceOutputFlag) {
		// In template mode the closing </td> is written only when forced.
		if (!isForceOutputFlag && tplman != null) {
			return;
		}

		sb.append(comment("gFinishElement"));
		sb.append("</td>");
	}

	/*
	 * 値表示処理
	 */
	protected void gValueOf(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
		// Only the text appended by this call, from startPtr on, gets wrapped in the
		// indent-exclusion marks.
		int startPtr = sb.length();
		boolean isMultiple = AppSchemaUtil.isMultiple(project, sitem);
		// Multiple-value output is used only when sitem is non-null, multiple, and multiple items
		// are enabled. Everything else goes through the single path.
		if (sitem != null && isMultiple && getUseMultipleitem()) {
			if ("count".equals(ditem.getType())) {
				gValueOf_multi_count(sb, ditem, sitem, pitem, id);
			} else {
				gValueOf_multi(sb, ditem, sitem, pitem, id);
			}
		} else {
			gValueOf_single(sb, ditem, sitem, pitem, id, null);
		}
		int endPtr = sb.length();

		// 出力した部分をインデント除外マークで囲む
		if (endPtr > startPtr) {
			String type = ditem != null ? ditem.getType() : "";
			// File items are never wrapped in the indent-exclusion marks.
			if (!"file".equals(type)) {
				sb.insert(startPtr, "<!--BEGIN_IGNORE_INDENT-->");
				sb.append("<!--END_IGNORE_INDENT-->");
			}
		}
	}

	protected void gValueOf_single(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String name) {
		if (name == null) {
			name = createSelectName(ditem, sitem);
		}

		gValueOf_single0(sb, ditem, sitem, pitem, id, name);
	}

	protected void gValueOf_single0(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String name) {
		String type = ditem != null ? ditem.getType() : "";
		String atype = action != null ? action.getType() : "";

		if ("textarea".equals(type) && !ditem.getUsePreTag() &&
		  !isTypeSetValueToOpener(type)) {
			gValueOf_textarea(sb, ditem, sitem, pitem, id);
			return;
		}

		if ("rtextarea".equals(type) && !ditem.getUsePreTag() &&
		  !isTypeSetValueToOpener(type)) {
			// showList の場合は textarea と同じ出力にする
			if (("showList".equals(atype))) {
				gValueOf_textarea(sb, ditem, sitem, pitem, id);
			} else {
				gValueOf_rtextarea(sb, ditem, sitem, pitem, id);
			}
			return;
		}

		// When the item is a child part or repeated and the target is a list view, pre output is
		// skipped and the normal path is used.
		if (ditem != null && ditem.getUsePreTag() && !isTypeSetValueToOpener(type)
		  && !
		  (
		    (AppSchemaUtil.hasChildPart(ditem.getName()) && "showList".equals(atype))
		    || (sitem.getMultiple() && "showList".equals(atype))
		  )
		  // サブフォルダまたは繰り返しで、しかも表示先がリストの場合は、<pre>タグは出力しない
		) {
			gValueOf_pre(sb, ditem, sitem, pitem, id);
			return;
		}

		if (tplman == null) {
			sb.append(comment("gValueOf"));
		}

		gValueOf_normal(sb, ditem, sitem, pitem, id, name);
	}

	protected void gValueOf_normal(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String name) {
		gValueOf_normal(sb, ditem, sitem, pitem, id, name, true, false);
	}

	protected void gValueOf_normal(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String name, boolean isOutputValueOfSelectClause) {
		gValueOf_normal(sb, ditem, sitem, pitem, id, name, isOutputValueOfSelectClause, false);
	}

	protected void gValueOf_normal(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String name, boolean isOutputValueOfSelectClause, boolean isOutputConstraintJSCode) {
		if (isShowBarGauge(ditem)) {
			gValueOf_barGauge(sb, ditem, sitem, pitem, id, name);
		} else if (isHandwriting(ditem)) {
			gValueOf_handwriting(sb, ditem, sitem, pitem, id, name);
		} else if (isBarcodeReader(ditem)) {
			gValueOf_barcodeReader(sb, ditem, sitem, pitem, id, name);
		} else if (isBarcode(ditem)) {
			gValueOf_barcode(sb, ditem, sitem, pitem, id, name);
		} else {
			StringBuilder blockSb = new StringBuilder();

			gValueOf_normal_noblock(blockSb, ditem, sitem, pitem, id, name, isOutputValueOfSelectClause, isOutputConstraintJSCode);

			// idがない場合は matchTarget を使う
			if (id == null) id = getMatchTarget();

			if (tplman == null) {
				if (!"c".equals(id)) {
					insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), blockSb);
				}

				// out
				sb.append(blockSb.toString());
			} else {
				if ("c".equals(id)) {
					// 内部用の場合は、sbにセット
					sb.append(blockSb.toString());

				} else {
					insertWagbyCommentInTemplate(blockSb);
					tplman.addContent(getMatchTarget() + "." + ditem.getName(), blockSb.toString());
				}
			}

		}
	}

	protected void gValueOf_normal_noblock(
		StringBuilder blockSb,
		Displayitem ditem, Modelitem sitem, Modelitem pitem,
		String id,
		String name,
		boolean isOutputValueOfSelectClause
	) {
		gValueOf_normal_noblock(blockSb,
			ditem, sitem, pitem,
			id,
			name,
			isOutputValueOfSelectClause, false);
	}

	protected void gValueOf_normal_noblock(
		StringBuilder blockSb,
		Displayitem ditem, Modelitem sitem, Modelitem pitem,
		String id,
		String name,
		boolean isOutputValueOfSelectClause,
		boolean isOutputConstraintJSCode
	) {
		{
			boolean isPreFormat = false;
			if (ditem.getPreformat()) {
				isPreFormat = true;
			}
			gValueOf_normal_noblock(blockSb,
				ditem, sitem, pitem,
				id,
				name,
				isOutputValueOfSelectClause,
				isOutputConstraintJSCode,
				isPreFormat
			);
		}
	}

	protected boolean isTypeSetValueToOpener(String type) {
		return "setValueToOpener".equals(type);
	}
    
    
    
    
    /**
     * Appends the JSP for one item's value to sb0. Open tags (pre, forEach, link c:if and a) are
     * closed in reverse order near the end. A password item emits nothing.
     */
    protected void gValueOf_normal_noblock(StringBuilder sb0,
            Displayitem ditem, Modelitem sitem, Modelitem pitem, 
            String id, String name, boolean isOutputValueOfSelectClause, 
            boolean isOutputConstraintJSCode, boolean isPreFormat
            ) {
        String type = ditem != null ? ditem.getType() : "";
        if("password".equals(type)) {
            return;
        }
        String relax_name = convertELProperty(name);
        Model smodel = null;
        if(smodel==null)
            smodel=AppSchemaUtil.getStoreModel((Model) pmodel.getIdrefAsIRNode());
        String mitemFooter = smodel.getRealFilenameRefModelitemFooter();
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name,
        		pmodel, false, true, null);
        String numberformat = ditem.getNumberformat();
        // A pre-formatted value gets no number-format guard and no links, since href stays null.
        // getCoutValueTag still reads the item's own number format.
        if(isPreFormat) {
            numberformat = null;
            sb0.append("<pre>");
        }
        if(id==null) {
            id = getMatchTarget();
        }
        boolean containerFlag = false;
        // Child items in a list model are rendered once per element of the parent collection.
        // Count items skip the loop because they count the collection once instead.
        if(AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
            containerFlag = true;
        }
        boolean isCountType = "count".equals(ditem.getType());
        if(containerFlag && !isCountType) {
            // __pos is the loop status that gOutputComma uses to place separators between
            // elements.
            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
            sb0.append("items=\"${item.");
            sb0.append(convertELProperty(
                    AppSchemaUtil.getParentPart(pitem.getName())));
            sb0.append("}\">");
        }
        String key = createKey(id, name, containerFlag, isCountType, sitem.getName());
        String alt_key = null;
        if(StringUtils.isNotBlank(ditem.getDisplayfield())) {
            // replaceAll treats the EL form of name as a regex. The displayfield's child part
            // replaces it inside the key.
            alt_key = key.replaceAll(convertELProperty(name), 
                    convertELProperty(
                            AppSchemaUtil.getChildPart(ditem.getDisplayfield())));
            
          boolean isRef=false;
          Modelitem titem = AppSchemaUtil
        				.getModelitem(ditem.getDisplayfield(), smodel);
		  if (titem != null && titem.getType().equals("storeref") && AppSchemaUtil.getRelationTypeIsRef(titem)!=null) {
			  Modelitem _nitem =AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), titem);
			  if (_nitem.getType().equals("storeref"))
					isRef = true;
		  }
		  // A storeref displayfield that points to another storeref is read through its first
		  // element. For example, "x.content" and "x" both become "x[0].content".
		  if (isRef && !alt_key.endsWith("[0].content")) {
			  if (alt_key.endsWith(".content"))
				  alt_key = alt_key.substring(0,alt_key.length() - ".content".length());
			  alt_key+="[0].content";
		  }
        }
        boolean isImage = false;
        boolean isImageEnlarge = false;
        String alttype = ditem.getAlttype();
        if("image".equals(alttype)) {
            isImage = true; // 画像を表示します。
        }
        
        List<Displaychart> displaycharts = new ArrayList<Displaychart>();
        IDisplayitemChoice[] idc = ditem.getContent();
        if(idc!=null && idc.length>0) {
            for(int i=0; i<idc.length; i++) {
                if(idc[i] instanceof Displaychart) {
                    displaycharts.add((Displaychart) idc[i]);
                }
            }
        }
        
        boolean isLinkFile = false;
        boolean isLinkUrl = false;
        boolean isLinkEmail = false;
        boolean isSetValueToOpener = false;
        String prefix = null;
        String winPrefix = null;
        if("file".equals(type)) {
            isLinkFile = true;
        } else if("url".equals(type)){
            isLinkUrl = true;
            if(ditem.getUrlImageActive()) {
                isImage = true;
            }
        } else if("email".equals(type)) {
            isLinkEmail = true;
        } else if(isTypeSetValueToOpener(type)) {
            isSetValueToOpener = true;
        }
        // Enlarging applies only to file links or images, and only when the schema enables it for
        // this action.
        if((isLinkFile||isImage) && AppSchemaUtil
                .isUrlImageEnlarge(project, action, ditem)) {
            isImageEnlarge = true;
        }

        if(isSetValueToOpener) {
            // Take the link type from the first matching item of the showList presentation
            String _idref = action.getIdref();
            Action _showListAction = 
                    AppSchemaUtil.getActionByModelIdAndType(project, _idref, "showList");
            if(_showListAction!=null) {
                Presentation[] _presentations = 
                        AppSchemaUtil.getPresentation(project, _showListAction);
                if(_presentations!=null) {
                    for(Presentation _presentation : _presentations) {
                        Displayitem _ditem = 
                                AppSchemaUtil.getDisplayitem(ditem.getName(), _presentation);
                        if(_ditem!=null) {
                            String _type = _ditem.getType();
                            if("file".equals(_type)) {
                                isLinkFile = true;
                            } else if("url".equals(_type)){
                                isLinkUrl = true;
                                // This reads urlImageActive from ditem, not from the showList item
                                // _ditem.
                                if(ditem.getUrlImageActive()) {
                                    isImage = true;
                                }
                            } else if("email".equals(_type)) {
                                isLinkEmail = true;
                            }
                            break;
                        }
                    }
                }
            }
        }
        
        StringBuilder href = null;
        if(!isPreFormat) {
            href = new StringBuilder();
            if(isLinkFile) {
            	prefix = ditem.getPrefixdir();
    	        if (prefix !=null && prefix.length()!=0) {
    	            prefix = prefix + "/";
    	        } else {
    	        	prefix = "";
    	        }
    	        // The replacement "\\\\" is one literal backslash after Java and regex unescaping,
    	        // so "docs/img/" becomes "docs\img\".
    	        winPrefix = prefix.replaceAll("/", "\\\\");
    	        if (winPrefix == null || winPrefix.length() == 0) {
    	        	winPrefix = "";
    	        }
                href.append(getWagbyDownloadUrl(sitem, id, 
                        name, mitemFooter));
            } else if(isLinkUrl||isLinkEmail) {
                if(isLinkEmail) {
                    href.append("mailto:");
                }
                href.append("${jfc:encodeURL(").append(key).append(")}");
            }
            
            if(isLinkFile || isLinkUrl || isLinkEmail || isSetValueToOpener) {
                sb0.append("<c:if test=\"${");
                sb0.append(key);
                sb0.append(" != null}\">");
                // The opening anchor is written only when the filename is a link or the image can
                // be enlarged. Set-value items get id "a_"+labelid and href "#" for the click
                // handler.
                if(ditem.getOutputfilenamehref()||isImageEnlarge) {
                    sb0.append("<a");
                    if(isSetValueToOpener) {
                        sb0.append(gAttrTag("id", "a_"+labelid));
                        sb0.append(gAttrTag("href", "#"));
                    } else if(isLinkFile || isLinkUrl || isLinkEmail) {
                        sb0.append(gAttrTag("href", href.toString()));
                    }
                    if(isLinkUrl || isLinkFile) {
                        sb0.append(getEnlargeImageAttr(key, isLinkUrl, isLinkFile, isImageEnlarge));
                        String _target = ditem.getUrlTarget();
                        if(StringUtils.isNotBlank(_target)) {
                            sb0.append(gAttrTag("target", _target));
                        }
                    }
                    if(isSetValueToOpener) {
                        gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name);
                    }
                    sb0.append(">");
                }
            }
        }
        // The item is also treated as multiple when the item it references is multiple.
        boolean isMultiple = sitem.getMultiple();
		Relation _ref_relation = 
				AppSchemaUtil.getRelationTypeIsRef(sitem);
		if(_ref_relation!=null) {
		    Model _ref_model = 
		            (Model) _ref_relation.getIdrefAsIRNode();
		    Modelitem _ref_modelitem = 
		            AppSchemaUtil.getModelitem(_ref_relation.getName(), _ref_model);
		    if(_ref_modelitem!=null) {
		        isMultiple |= _ref_modelitem.getMultiple();
		    }
		}

        if(isImage) {
            // fn:length is 0 for both null and empty, so nothing is shown without a stored value.
            sb0.append("<c:if test=\"${fn:length(" + key +") > 0}\">");
            if(isLinkUrl) {
                sb0.append(gValueOf_normal_isImage(key, "${"+key+"}", ditem, false));
            } else {
                String url = getWagbyDownloadUrl(sitem, id, 
                        name, mitemFooter);
                // The first matching c:when wins: embedded PDF (only when enabled), then mp4
                // video, then image.
                sb0.append("<c:choose>");
                if (ditem.getEmbeddedPdf()) {
                	sb0.append("<c:when test=\"${fn:contains(").append(key).append(", '.pdf')}\">")
                    .append(gValueOf_embeddedPdf(labelid, key, url, ditem))
                    .append("</c:when>");
                }
                sb0.append("<c:when test=\"${fn:contains(").append(key).append(", '.mp4')}\">")
                    .append(gValueOf_video(labelid, key, url, ditem))
                    .append("</c:when>")
                    .append("<c:otherwise>")
                    .append(gValueOf_normal_isImage(key, url, ditem, true));
                sb0.append("</c:otherwise>")
                   .append("</c:choose>");
            }
            if(ditem.getOutputfilename()) {
                // The anchor opened above wraps the enlargeable image. It is closed here, and a
                // second anchor to href wraps the filename, so the image enlarges while the
                // filename navigates.
                if (href != null && isImageEnlarge && ditem.getOutputfilenamehref() && (isLinkFile || isLinkUrl)) {
                    sb0.append("</a>");
                    sb0.append("<a").append(gAttrTag("href", href.toString()));
                    String _target = ditem.getUrlTarget();
                    if(StringUtils.isNotBlank(_target)) {
                        sb0.append(gAttrTag("target", _target));
                    }
                    sb0.append(">");
                }
                sb0.append("<span");
                sb0.append(gAttrTag("id", "content_"+labelid));
                sb0.append(gAttrTag("name", labelid));
                sb0.append(">");
                if(mitemFooter!=null && mitemFooter.length()>0 || isLinkUrl) {
                    gValueOf_cout_tag(sb0, ditem, id, labelid, 
                            "${"+key+"}");
                } else {
                    // fn:substringAfter yields an empty string when the prefix is not found. For a
                    // nonempty prefix, a name stored with only one separator style therefore
                    // produces text from just one of the two expressions.
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append("${fn:substringAfter(" + key
                            + ", '" + prefix +  "')}"); 
                    sb1.append("${fn:substringAfter(" + key
                            + ", '" + winPrefix +  "')}"); 
                    gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());
                }
                sb0.append("</span>");
            }
            if(containerFlag && !isCountType) {
                gOutputComma("__pos", sb0, ditem);
            }
            sb0.append("</c:if>");
        } else if(!displaycharts.isEmpty()) {
            sb0.append(gBody_Displaychart(displaycharts, labelid));
        } else {
            // Read-only autocalc values in updateList return early. They close their own link
            // wrappers, but the forEach, pre and prestring/poststring steps below are not reached
            // on this path.
            if(!AppSchemaUtil.isModelitemTypeNumber(project, smodel.getId(), sitem) && isUpdateList() && ditem.getReadonly()
                    && AppSchemaUtil.hasAutocalc(sitem)) {
                sb0.append(getCoutValueTag(ditem, sitem, pitem, key, alt_key));
                sb0.append("<span data-dojo-type=\"wagby/ReferenceLinkage\"")
                    .append(" id=\"").append(labelid).append("\"")
                    .append(" value=\"<c:out value=\"${__value}\"/>\""); 
                sb0.append("></span>");
                if(isPreFormat||(!isLinkFile && !isLinkUrl && !isLinkEmail && !isSetValueToOpener)) {
                } else {
                    if(ditem.getOutputfilenamehref()) {
                        sb0.append("</a>");
                    }
                    sb0.append("</c:if>");
                }

                return;
            }
            
            // Multiple values get no wrapping span; gValueOf_cout_tag receives isMultiple instead.
            if(!isMultiple) {
                sb0.append("<span");
                sb0.append(gAttrTag("id", "content_"+labelid));
                sb0.append(gAttrTag("name", labelid));
                if(ditem.getReadonly() && !"showList".equals(getActionType())
                        && !"updateList".equals(getActionType())) {
                    String style = createStyle(pmodel, ditem, getActionType());
                    if(style!=null && style.length()>0) {
                        // Any style already on the open span is merged with the new one.
                        // "color:red" plus "font-weight:bold" gives "color:red;font-weight:bold".
                        String o_style = removeStyleAttribute(sb0);
                        if(StringUtils.isNotBlank(o_style)) {
                            if(!o_style.endsWith(";")) {
                                o_style += ";";
                            }
                            style = o_style + style;
                        }
                        sb0.append(gAttrTag("style", style));
                    }
                }
                sb0.append(">");
            }
            // This guard is closed at 336 under the same condition.
            if(StringUtils.isNotBlank(numberformat)) {
                sb0.append("<c:if test=\"${").append(key).append(" != null}\">");
            }
            boolean useRuby = false;
            if(StringUtils.isNotBlank(ditem.getRuby())) {
                useRuby = true;
            }
            sb0.append(getCoutValueTag(ditem, sitem, pitem, key, alt_key));
            if(useRuby) {
                sb0.append("<ruby>");
            }
            gValueOf_cout_tag(sb0, ditem, id, labelid, "${__value}", isMultiple, sitem);
            if(useRuby) {
                String rubyitemname = AppSchemaUtil.getChildPart(ditem.getRuby());
                String rubykey = createKey(id, rubyitemname, containerFlag, isCountType, rubyitemname);
                String rubystyle = ditem.getRubystyle();
                sb0.append("<rt");
                if(StringUtils.isNotBlank(rubystyle)) {
                    sb0.append(" style=\"").append(rubystyle).append("\"");
                }
                sb0.append(">");
                sb0.append("<c:out value=\"${");
                sb0.append(rubykey);
                sb0.append("}\"/>");
                sb0.append("</rt></ruby>");
            }
            if(containerFlag && !isCountType) {
                gOutputComma("__pos", sb0, ditem);
            }
            if(StringUtils.isNotBlank(numberformat)) {
                sb0.append("</c:if>");
            }
            if(!isMultiple) {
                sb0.append("</span>");
                // A read-only value in updateList still needs a hidden input so it is submitted
                // with the form.
                if(isUpdateList() && ditem.getReadonly()) {
                    String coutKey = "__value";
                    // Number items post the raw key (or alt_key) rather than __value, because
                    // __value may hold fmt:formatNumber output such as grouped digits.
                    if(AppSchemaUtil.isModelitemTypeNumber(project, smodel.getId(), sitem)) {
                        coutKey = alt_key == null ? key : alt_key;
                    }
                    sb0.append("<input");
                    sb0.append(gAttrTag("type", "hidden"));
                    sb0.append(gAttrTag("name", labelid));
                    sb0.append(gAttrTag("id", labelid));
                    sb0.append(gAttrTag("value", "<c:out value=\"${"+coutKey+"}\"/>"));
                    sb0.append("/>");
                }
                // The whole buffer is searched, so at most one &nbsp; placeholder is added. It
                // keeps an empty value's cell from collapsing.
                if (useNBSPFlag && sb0.toString().indexOf("&nbsp;") < 0) {
                    sb0.append("<c:if test=\"${fn:length(__value");
                    sb0.append(") == 0}\">");
                    sb0.append("&nbsp;");
                    sb0.append("</c:if>");
                }
            }
        }
        // This close must mirror the open at 175: the c:if was opened only when not pre-formatted
        // and some link flag is set, so changing either condition alone leaves unbalanced tags.
        if(isPreFormat || (!isLinkFile&&!isLinkUrl&&!isLinkEmail&&!isSetValueToOpener)) {
        } else {
            if(ditem.getOutputfilenamehref()) {
                sb0.append("</a>");
            }
            sb0.append("</c:if>");
        }
        if(containerFlag && !isCountType) {
            sb0.append("</c:forEach>");
        }
        if(isPreFormat) {
            sb0.append("</pre>");
        }
        // File links on update screens get no prestring or poststring.
        if (isLinkFile && this instanceof JspBodyGenerator_update) {
        	/* do nothing */
        } else {
	        String prestring = ditem.getPrestring();
	        if(StringUtils.isNotBlank(prestring) && !(this instanceof JspBodyGenerator_updateList)) {
	            StringBuilder sb1 = new StringBuilder();
	            sb1.append("<span id=\"").append(labelid).append("_prestring")
	                .append("\">");
	            // The text is registered as a message resource and rendered through fmt:message,
	            // not written inline.
	            String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
	            JFCAppResourceGenerator.put(rkey, prestring);
	            sb1.append("<fmt:message key=\"" + rkey + "\"/>");
	            sb1.append("</span>");
	            // Inserting at index 0 puts the prestring ahead of everything already in sb0,
	            // including the pre, forEach and link openings and anything the caller appended
	            // before this call.
	            sb0.insert(0, sb1);
	        }
	        String poststring = ditem.getPoststring();
	        if(StringUtils.isNotBlank(poststring) && !(this instanceof JspBodyGenerator_updateList)) {
	            sb0.append("<span id=\"").append(labelid).append("_poststring")
	               .append("\">");
	            String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
	            JFCAppResourceGenerator.put(rkey, poststring);
	            sb0.append("<fmt:message key=\"" + rkey + "\"/>");
	            sb0.append("</span>");
	        }
        }
    }
    protected String getCoutValueTag(
            Displayitem ditem, Modelitem sitem, Modelitem pitem, String key, String alt_key) {
        StringBuilder sb = new StringBuilder();
        
        String altcontent = ditem.getAltcontent();
        // altcontent takes precedence over every other rule and is placed verbatim into the value
        // attribute.
        if(StringUtils.isNotBlank(altcontent)) {
            sb.append("<c:set var=\"__value\" value=\"")
                .append(altcontent)
                .append("\"/>");
            return sb.toString();
        }
        
        String numberformat = ditem.getNumberformat();
        
        if(StringUtils.isNotBlank(numberformat)) {
            // If formatting throws, for example on a non-numeric value, c:catch swallows it and
            // __value falls back to the unformatted alt_key or key.
            sb.append("<c:catch var=\"exception\">")
                .append("<fmt:formatNumber value=\"${").append(key).append("}\"")
                .append(" pattern=\"").append(numberformat).append("\" var=\"__value\"/>")
                .append("</c:catch>");
            sb.append("<c:if test=\"${exception != null}\">")
                .append("<c:set var=\"__value\" value=\"${");
            if(alt_key!=null) {
                sb.append(alt_key); // 表示フィールド
            } else {
                sb.append(key);
            }
            sb.append("}\"/>");
            sb.append("</c:if>");
        } else {
            boolean containerFlag = false;
            if(AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
                containerFlag = true;
            }
            boolean isCountType = "count".equals(ditem.getType());
            // Count items in a list model count the parent collection, so the key is rebuilt from
            // the parent part. In updateList the ".content" wrapper is also added.
            if(containerFlag && isCountType) {
                if(isListModelProcess()) {
                    String _pname = null;
                    if(StringUtils.isNotBlank(ditem.getDisplayfield())) {
                        _pname = AppSchemaUtil.getParentPart(ditem.getDisplayfield());
                    } else {
                        _pname = AppSchemaUtil.getParentPart(sitem.getName());
                    }
                    key = "item." + convertELProperty(_pname);
                    if(isUpdateList()) {
                        key += ".content";
                    }
                }
                gCountObject(key, "__value", sb);
                return sb.toString();
            }
    
            String _key = null;
            if(alt_key!=null) {
                _key = alt_key; // 表示フィールド
            } else {
                _key = key;
            }
            int maxlength = ditem.getMaxlength();
            if(maxlength>0) {
                // Values longer than maxlength are cut and marked. With maxlength 5, "abcdefgh"
                // shows as "abcde...".
                sb.append("<c:choose>")
                    .append("<c:when test=\"${fn:length(")
                    .append(_key)
                    .append(") > ")
                    .append(maxlength)
                    .append("}\">")
                    .append("<c:set var=\"__value\" value=\"${fn:substring(")
                    .append(_key)
                    .append(", 0, ")
                    .append(Math.max(0, maxlength))
                    .append(")")
                    .append("}...\"/>")
                    .append("</c:when>")
                    .append("<c:otherwise>")
                    .append("<c:set var=\"__value\" value=\"${")
                    .append(_key)
                    .append("}\"/>")
                    .append("</c:otherwise>")
                    .append("</c:choose>");
            } else {
                sb.append("<c:set var=\"__value\" value=\"${").append(_key).append("}\"/>");
            }
        }
        return sb.toString();
    }
    protected String getEnlargeImageAttr(String key, boolean isLinkUrl, 
            boolean isLinkFile, boolean isImageEnlarge) {
        if(!isImageEnlarge) return "";
        
        String enlargeImageAttr = " data-dojo-type=\"dojox/image/LightboxNano\" class=\"enlargeImage\"";
        if(isLinkUrl) {
            return enlargeImageAttr;
        } else if(isLinkFile) {
            StringBuilder sb = new StringBuilder();
            // For files, the lightbox attribute is emitted only when the name contains an image
            // extension, ignoring case.
            sb.append("<c:if test=\"${fn:containsIgnoreCase(").append(key).append(", '.jpg')");
            sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.jpeg')");
            sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.png')");
            sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.gif')");
            sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.bmp')}\">");
            sb.append(enlargeImageAttr);
            sb.append("</c:if>");
            return sb.toString();
        }
        return ""; 
    }
    protected boolean isShowBarGauge(Displayitem ditem) {
        if(ditem!=null && ditem.getBarGauge()) {
            // Editable items on update screens never show a bar gauge; only single-valued numeric
            // items do.
            if((this instanceof JspBodyGenerator_update) && !ditem.getReadonly()) {
                return false;
            }
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            Modelitem mitem = 
            		AppSchemaUtil.getModelitem(ditem.getName(), smodel);
            if(mitem.getMultiple()) {
                return false;
            }
            return AppSchemaUtil.isInputTypeNumber(project, smodel.getId(), mitem, ditem);
        }
        return false;
    }
    protected boolean isHandwriting(Displayitem ditem) {
        if(ditem!=null && "handwriting".equals(ditem.getType())) {
            return true;
        }
        return false;
    }
    protected boolean isBarcodeReader(Displayitem ditem) {
        if(ditem!=null && "barcodeReader".equals(ditem.getType())) {
            return true;
        }
        return false;
    }
    protected boolean isBarcode(Displayitem ditem) {
        if(ditem!=null && "barcode".equals(ditem.getType())) {
            return true;
        }
        return false;
    }

    protected void gValueOf_barGauge(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            String name) {
        // The display item's name is preferred for the element id; the model item's name is used
        // when there is no display item.
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);

        // value
        if (id == null) {
            // Without an explicit id, the match target becomes the root of the EL path.
            id = getMatchTarget();
        }
        String key = convertELId(id) + "." + convertELProperty(name);
        // Some properties are reached through an extra ".content" level, as decided by
        // needsContentAccessor.
        if (needsContentAccessor(sitem.getName(), name)) {
            key += ".content";
        }
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        StringBuilder value = new StringBuilder();
        // Single quotes make the value a JavaScript string literal inside data-dojo-props, and
        // c:out escapes it for the attribute.
        value.append("'<c:out value=\"${").append(key).append("}\"/>'");
        scriptPropertyCreator.setProperty("value", value.toString());

        // unit
        String unit = ditem.getBarGaugeUnit();
        if (StringUtils.isNotBlank(unit)) {
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            // The unit text is registered as a resource under a key built from the store model id
            // and item name, then rendered through fmt:message rather than inline.
            String rkey = JFCAppResourceGenerator.createValueResourceKey(smodel.getId(), ditem.getName() + ".barGaugeUnit", unit);
            JFCAppResourceGenerator.put(rkey, unit);
            StringBuilder unitValue = new StringBuilder();
            unitValue.append("'<fmt:message key=\"").append(rkey).append("\"/>'");
            scriptPropertyCreator.setProperty("unit", unitValue.toString());
        }

        // maximum
        if (StringUtils.isNotBlank(ditem.getBarGaugeMaxValue())) {
            // Passed unquoted, so the configured text is used as a raw script value; color, by
            // contrast, is quoted as a string.
            scriptPropertyCreator.setProperty("maximum", ditem.getBarGaugeMaxValue());
        }

        // color
        if (StringUtils.isNotBlank(ditem.getBarGaugeColor())) {
            scriptPropertyCreator.setProperty("color", "'" + ditem.getBarGaugeColor() + "'");
        }

        out.append("<div data-dojo-type=\"wagby/BarGauge\"");
        out.append(gAttrTag("id", "content_" + labelid));
        out.append(gAttrTag("name", labelid));
        String style = createStyle(pmodel, ditem, getActionType());
        if (StringUtils.isNotBlank(style)) {
            boolean isNeedDefaultWidth = true;
            boolean isNeedDefaultHeight = true;
            StringBuilder modifiedStyle = new StringBuilder();
            // Any segment merely containing "width" or "height" suppresses that default, including
            // names like "border-width". For example, "color:red" becomes "color:red;height:
            // 30px;width: 100%;". An EL style from createStyle has no such text, so both defaults
            // are appended after it.
            String[] styles = style.split(";");
            for (String _style : styles) {
                if (StringUtils.contains(_style, "width")) {
                    isNeedDefaultWidth = false;
                }
                if (StringUtils.contains(_style, "height")) {
                    isNeedDefaultHeight = false;
                }
                modifiedStyle.append(_style).append(";");
            }
            if (isNeedDefaultHeight) {
                modifiedStyle.append("height: 30px;");
            }
            if (isNeedDefaultWidth) {
                modifiedStyle.append("width: 100%;");
            }
            out.append(gAttrTag("style", modifiedStyle.toString()));
        } else {
            out.append(gAttrTag("style", "height: 30px; width: 100%;"));
        }
        out.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        out.append("></div>");
    }

    protected void gValueOf_handwriting(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String name) {
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        // Only an editable item on an update screen gets edit mode and the bare labelid; every
        // other case uses the "content_" prefix, as the bar gauge does.
        if (this instanceof JspBodyGenerator_update && !ditem.getReadonly()) {
            scriptPropertyCreator.setProperty("edit", true);
        } else {
            labelid = "content_" + labelid;
        }

        if (StringUtils.isNotBlank(ditem.getHandwritingHeight())) {
            scriptPropertyCreator.setProperty("height", ditem.getHandwritingHeight());
        }
        if (StringUtils.isNotBlank(ditem.getHandwritingWidth())) {
            scriptPropertyCreator.setProperty("width", ditem.getHandwritingWidth());
        }

        // value
        if (id == null) {
            id = getMatchTarget();
        }
        String key = convertELId(id) + "." + convertELProperty(name);
        if (needsContentAccessor(sitem.getName(), name)) {
            key += ".content";
        }
        StringBuilder value = new StringBuilder();
        value.append("<c:out value=\"${").append(key).append("}\"/>");

        out.append("<div data-dojo-type=\"wagby/Handwriting\"");
        out.append(gAttrTag("id", labelid));
        out.append(gAttrTag("name", labelid));
        out.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        out.append(gAttrTag("value", value.toString()));
        out.append("></div>");
    }

    /**
     * Generates a wagby/BarcodeReader widget for the item.
     */
    protected void gValueOf_barcodeReader(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            String name) {
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        if (StringUtils.isNotBlank(ditem.getBarcodeType())) {
            StringBuilder type = new StringBuilder();
            type.append("'").append(ditem.getBarcodeType()).append("'");
            scriptPropertyCreator.setProperty("barcodeType", type.toString());
        }
        if (StringUtils.isNotBlank(ditem.getHeight())) {
            scriptPropertyCreator.setProperty("height", ditem.getHeight());
        }
        if (StringUtils.isNotBlank(ditem.getWidth())) {
            scriptPropertyCreator.setProperty("width", ditem.getWidth());
        }
        if (ditem.getStreamStartOnLoad()) {
            scriptPropertyCreator.setProperty("streamStartOnLoad", true);
        }
        String enterkeyAction = ditem != null ? ditem.getEnterKeyAction() : null;
        if ("default".equals(enterkeyAction)) {
            String enterkeyActionProperty = "'default'";
            // && binds tighter than ||. The search variant is used on condition screens, or on
            // smartphone screens whose idref starts with "showList".
            if ("condition".equals(getActionType())
                || "smartPhone".equals(presentation.getMobile()) && presentation.getIdref() != null && presentation.getIdref().startsWith("showList")) {
                enterkeyActionProperty = "'defaultSearch'";
            }
            scriptPropertyCreator.setProperty("enterKeyAction", enterkeyActionProperty);
        }

        if ("smartPhone".equals(presentation.getMobile())) {
            scriptPropertyCreator.setProperty("mobile", true);
        }

        if (id == null) {
            id = getMatchTarget();
        }
        StringBuilder key = new StringBuilder();
        key.append(convertELId(id)).append(".").append(convertELProperty(name));
        if (needsContentAccessor(sitem.getName(), name)) {
            key.append(".content");
        }
        StringBuilder value = new StringBuilder();
        value.append("<c:out value=\"${").append(key.toString()).append("}\"/>");

        out.append("<div data-dojo-type=\"wagby/BarcodeReader\"");
        out.append(gAttrTag("id", labelid));
        out.append(gAttrTag("name", labelid));
        // data-dojo-props is written only when at least one property was set.
        if (!scriptPropertyCreator.isEmpty()) {
            out.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        }
        out.append(gAttrTag("value", value.toString()));
        out.append("></div>");
    }

    /**
     * Generates a wagby/Barcode widget for the item.
     */
    protected void gValueOf_barcode(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String name) {
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        if (id == null) {
            id = getMatchTarget();
        }
        StringBuilder key = new StringBuilder();
        key.append(convertELId(id)).append(".").append(convertELProperty(name));
        if (needsContentAccessor(sitem.getName(), name)) {
            key.append(".content");
        }
        StringBuilder value = new StringBuilder();
        value.append("<c:out value=\"${").append(key.toString()).append("}\"/>");

        out.append("<div data-dojo-type=\"wagby/Barcode\"");
        out.append(gAttrTag("id", labelid));
        out.append(gAttrTag("name", labelid));
        if (!scriptPropertyCreator.isEmpty()) {
            out.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        }
        out.append(gAttrTag("value", value.toString()));
        out.append("></div>");
    }

    protected void appendPreAndPostString(Displayitem ditem, String labelid, StringBuilder out) {
        String prestring = ditem.getPrestring();
        if (StringUtils.isNotBlank(prestring)) {
            StringBuilder fragment = new StringBuilder();
            fragment.append("<span id=\"").append(labelid).append("_prestring").append("\">");
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
            JFCAppResourceGenerator.put(rkey, prestring);
            fragment.append("<fmt:message key=\"" + rkey + "\"/>");
            fragment.append("</span>");

            // Inserted at position 0 of the whole buffer, so the prestring lands before everything
            // already written to out, not just before this item's widget. Call this only after the
            // widget markup has been appended; the poststring goes at the very end.
            out.insert(0, fragment);
        }
        String poststring = ditem.getPoststring();
        if (StringUtils.isNotBlank(poststring)) {
            out.append("<span id=\"").append(labelid).append("_poststring").append("\">");
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
            JFCAppResourceGenerator.put(rkey, poststring);
            out.append("<fmt:message key=\"" + rkey + "\"/>");
            out.append("</span>");
        }
    }

    private String createKey(String id, String name, boolean containerFlag, boolean isCountType, String sitem_name) {
        String key = null;
        // In list model processing, the id "c" is used directly, and non-count container items are
        // addressed relative to "c". Update lists always append ".content" without consulting
        // needsContentAccessor.
        if (isListModelProcess()) {
            if ("c".equals(id) && isListModelProcess()) {
                key = "c";
            } else if (containerFlag && !isCountType) {
                key = "c." + convertELProperty(name);
            } else {
                key = convertELId(id) + "." + convertELProperty(name);
            }
            if (isUpdateList()) {
                key += ".content";
            }
        } else {
            key = convertELId(id) + "." + convertELProperty(name);
            if (needsContentAccessor(sitem_name, name)) {
                key += ".content";
            }
        }
        return key;
    }

    protected static String createStyle(Model pmodel, Displayitem ditem, String screenType) {
        return createStyle(pmodel, ditem, null, screenType);
    }

    protected static String createStyle(Model pmodel, Displayitem ditem, String varname, String screenType) {
        return createStyle0(pmodel, ditem, varname, screenType, ditem.getStyle());
    }

    protected static String createStyle0(Model pmodel, Displayitem ditem, String varname, String screenType, String content) {
        // Returns null when the item has no content choices, which is distinct from the ""
        // returned for a blank style.
        IDisplayitemChoice[] idcs = ditem.getContent();
        if (idcs == null) {
            return null;
        }

        if (StringUtils.isBlank(content)) {
            return "";
        }

        // スタイルの定義
        if (isOnlyCssStatement(content)) {
            // Removes at most one leading quote, one trailing quote and then one trailing
            // semicolon. For example, "\"color:red;\"" becomes "color:red".
            content = content.trim();
            if (content.charAt(0) == '"') {
                content = content.substring(1);
            }
            if (content.charAt(content.length() - 1) == '"') {
                content = content.substring(0, content.length() - 1);
            }
            if (content.endsWith(";")) {
                content = content.substring(0, content.length() - 1);
            }
            return content;
        }

        // 入れ子かどうかを検査する
        boolean isListMode = false;
        Model _model = (Model) pmodel.getIdrefAsIRNode();
        if ("list".equals(_model.getType())) {
            isListMode = true;
        }

        // 変数の参照
        // SID
        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        // Falls back to an empty SID when there is no store model.
        String sid = smodel != null ? smodel.getId() : "";
        String itemname = ditem.getName();
        // Repeated container items inside non-list models use styleMulti and also pass the current
        // row index.
        boolean isContainer = !isListMode && AppSchemaUtil.hasChildPart(itemname);
        String methodName = isContainer ? "styleMulti" : "style";

        StringBuilder _varname = new StringBuilder();
        _varname.append("${jfc:").append(methodName).append("(pageContext.request,'");
        _varname.append(sid);
        _varname.append("','");
        _varname.append(pmodel.getId());
        _varname.append("','");
        _varname.append(itemname);
        _varname.append("'");
        if (isContainer) {
            _varname.append(",__position.index");
        }
        // The screen type becomes the last argument of the style function.
        _varname.append(",'").append(screenType).append("'");
        _varname.append(")}");

        content = _varname.toString();
        return content;
    }

    /**
     * コンテンツが単純な CSS の文かどうかを判定する。
     */
    public static boolean isOnlyCssStatement(String content) {
        if (StringUtils.isBlank(content)) {
            return true;
        }
        content = content.trim();
        // Every semicolon-separated part must be plain CSS; a single part that fails makes the
        // whole content an expression.
        if (content.indexOf(";") >= 0) {
            String[] tokens = content.split(";");
            boolean ret = true;
            for (String token : tokens) {
                token = token.trim();

                ret &= isOnlyCssStatement0(token);
                if (!ret) {
                    return ret;
                }
            }
        }

        return isOnlyCssStatement0(content);
    }

    public static boolean isOnlyCssStatement0(String content) {
        // Any of '=', '(' or ')' marks the text as an expression, such as a function call.
        if (content.indexOf("=") >= 0 || content.indexOf("(") >= 0 || content.indexOf(")") >= 0) {
            return false;
        }
        // CSS of font-family (font-size:10px;font-family:'Arial Unicode MS';word-wrap: normal;)
        if (content.indexOf(":") > 0) {
            return true;
        }
        // }
        if (content.equals("}") || content.equals("}\"")) {
            return true;
        }

        return false;
    }

    /**
     * 表示テキストのスタイル定義を生成する。
     */
    protected static String createStyle(Model pmodel, Displaytext dtext, Displayitem ditem) {
        String content = dtext.getStyle();

        if (StringUtils.isBlank(content)) {
            return "";
        }

        if (isOnlyCssStatement(content)) {
            content = content.trim();
            if (content.charAt(0) == '"') {
                content = content.substring(1);
            }
            if (content.charAt(content.length() - 1) == '"') {
                content = content.substring(0, content.length() - 1);
            }
            if (content.endsWith(";")) {
                content = content.substring(0, content.length() - 1);
            }
            return content;
        }

        // With a display item, the style is looked up by the text's id, with an empty screen type.
        // Without one, only the surrounding quotes are removed and the content is returned as is.
        if (ditem != null) {
            // 入れ子かどうかを検査する
            boolean isListMode = false;
            Model _model = (Model) pmodel.getIdrefAsIRNode();
            if ("list".equals(_model.getType())) {
                isListMode = true;
            }

            // 変数の参照
            // SID
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            String sid = smodel != null ? smodel.getId() : "";
            String itemname = ditem.getName();
            boolean isContainer = !isListMode && AppSchemaUtil.hasChildPart(itemname);
            String methodName = isContainer ? "styleMulti" : "style";

            StringBuilder _varname = new StringBuilder();
            _varname.append("${jfc:").append(methodName).append("(pageContext.request,'");
            _varname.append(sid);
            _varname.append("','");
            _varname.append(pmodel.getId());
            _varname.append("','");
            _varname.append(dtext.getId());
            _varname.append("'");
            if (isContainer) {
                _varname.append(",__position.index");
            }
            _varname.append(", '')}");

            content = _varname.toString();
        } else {
            if (content.startsWith("\"")) {
                content = content.substring(1);
            }
            if (content.endsWith("\"")) {
                content = content.substring(0, content.length() - 1);
            }
        }

        return content;
    }

    protected JspGenerator.ParsePlaceHolderMode getParsePlaceHolderMode() {
        return JspGenerator.ParsePlaceHolderMode.Show;
    }

    protected void gValueOf_cout_tag(StringBuilder out, Displayitem ditem, String id, String labelid, String content) {
        gValueOf_cout_tag(out, ditem, id, labelid, content, false, null);
    }

    protected void gValueOf_cout_tag(StringBuilder out, Displayitem ditem, String id, String labelid, String content, Modelitem sitem) {
        gValueOf_cout_tag(out, ditem, id, labelid, content, false, sitem);
    }

    protected void gValueOf_cout_tag(StringBuilder out, Displayitem ditem, String id, String labelid, String content,
            boolean isMultiple, Modelitem sitem) {

        boolean isRichTextarea = false;

        if (sitem != null) {
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            isRichTextarea = AppSchemaUtil.detectRichTextArea(sitem, smodel, project);
        }

        String jsptagname = null;
        String subformat = null;
        if (ditem != null) {
            jsptagname = ditem.getJsptagnameShow();
            if (jsptagname != null) {
                if (jsptagname.length() == 0) {
                    jsptagname = null;
                } else {
                    jsptagname = jsptagname.trim();
                }
                // Only tag names containing ":show_text" are honoured; an empty or different tag
                // name falls back to the plain c:out rendering below.
                if (jsptagname != null && jsptagname.indexOf(":show_text") < 0) {
                    jsptagname = null;
                }
            }

            subformat = ditem.getSubformat();
            // A subformat alone is enough to switch to tags:show_text.
            if (jsptagname == null && subformat != null) {
                jsptagname = "tags:show_text";
            }
        }
        if (jsptagname == null) {
            // When content is already "${__value}", the variable is not reassigned, so maxlength
            // truncation is skipped as well.
            if (!"${__value}".equals(content)) {
                out.append("<c:set var=\"__value\" value=\"");
                out.append(content);
                out.append("\"");
                out.append("/>");
                int maxlength = ditem.getMaxlength();
                if (maxlength > 0) {
                    // Strips the leading "${" and trailing "}" so the expression can be nested
                    // inside fn:length and fn:substring. For example, "${c.name}" becomes
                    // "c.name". With maxlength 10, a 14-character value becomes its first 10
                    // characters followed by "...". This assumes content is a single EL
                    // expression.
                    String content2 = content.substring(2, content.length() - 1);
                    out.append("<c:if test=\"${fn:length(").append(content2).append(") > ").append(maxlength).append("}\">").append(
                            "<c:set var=\"__value\" value=\"${fn:substring(").append(content2).append(", 0, ").append(Math.max(0, maxlength)).append(")")
                            .append("}...\"/>").append("</c:if>");
                }
            }
            out.append("<!--BEGIN_IGNORE_INDENT-->");
            out.append("<c:choose>");
            // An empty value renders a non-breaking space instead of nothing.
            out.append("<c:when test=\"${fn:length(__value) > 0}\">");
            if (isRichTextarea) {
                // Rich text is sanitized and then written with escapeXml off so its markup
                // renders; every other branch relies on c:out's default escaping.
                out.append("<c:out value=\"${jfc:SANITIZING(__value)}\" escapeXml=\"false\"/>");
            } else {
                boolean needsOutput = true;
                // 埋め込みタイプの URL の場合は format サポート。ただし数値フォーマットに限る
                if ("url".equals(ditem.getType())) {
                    String displayfield = ditem.getDisplayfield();
                    if (StringUtils.isNotBlank(displayfield)) {
                        Displayitem ditem0 = AppSchemaUtil.getDisplayitem(displayfield, presentation);
                        if (ditem0 != null) {
                            String numberformat = ditem0.getNumberformat();
                            if (StringUtils.isNotBlank(numberformat)) {
                                // The c:catch swallows a formatting failure, such as a non-numeric
                                // value, so the cell renders nothing instead of raising an error.
                                // For url items, only a number format taken from the referenced
                                // displayfield item is applied.
                                out.append("<c:catch var=\"exception\">");
                                out.append("<fmt:formatNumber value=\"${__value}");
                                out.append("\" pattern=\"");
                                out.append(numberformat);
                                out.append("\"/>");
                                out.append("</c:catch>");
                                needsOutput = false;
                            }
                        }
                    }
                }
                if (needsOutput) {
                    out.append("<c:out value=\"${__value}\"/>");
                }
            }
            out.append("</c:when>");
            out.append("<c:otherwise>");
            out.append("&nbsp;");
            out.append("</c:otherwise>");
            out.append("</c:choose>");

            out.append("<!--END_IGNORE_INDENT-->");
            return;
        }

        // JFC Tag Lib
        if (isRichTextarea) {
            out.append("<c:out value=\"${jfc:SANITIZING(__value)}\" escapeXml=\"false\"/>");
        } else {
            out.append("<c:out value=\"${__value}\"/>");
        }

        out.append("<");
        out.append(jsptagname);
        out.append(" name=\"");
        out.append(labelid);
        if (isMultiple) {
            // Suffixes the name with the loop counter so each repeated element gets a distinct
            // name.
            out.append("_${__pos.count}");
        }
        out.append("\" content=\"");
        out.append(content);
        out.append("\"");
        // subformat
        if (subformat != null) {
            out.append(" subformat=\"");
            out.append(subformat);
            out.append("\"");
        }

        out.append("/>");
    }

	/**
	 * 画像ファイルの埋め込み.
	 */
	protected String gValueOf_normal_isImage(String key, String href, Displayitem ditem, boolean isAllFileType) {
		// When isAllFileType is true the image test becomes one branch of a c:choose, so other
		// file types fall through to icon branches. Otherwise it is a plain c:if, and non-image
		// values render nothing.
		StringBuilder sb = new StringBuilder();

		String if_clause = null;
        if(isAllFileType) {
            sb.append("<c:choose>");
            if_clause = "when";
        } else {
            if_clause = "if";
        }
		// The tests use containsIgnoreCase, which matches the extension anywhere in the value, not
		// only at the end. Because the first matching c:when wins, the order of the branches below
		// sets precedence: images, then plugin suffixes, then archives, then the built-in document
		// icons.
		sb.append("<c:").append(if_clause).append(" test=\"${fn:containsIgnoreCase(").append(key).append(", '.jpg')");
		sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.jpeg')");
		sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.png')");
		sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.gif')");
        sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.bmp')");
		sb.append("}\">");
		sb.append("<img src=\"").append(href).append("\"");
		// テンプレート専用ファイルアップロードのスタイルを作成時については除外
		if(!isAllFileType) {
	        String id_name = "img_content_" + AppSchemaUtil.createNameAttribute(project, ditem.getName(), pmodel, true);
	        // An empty name attribute leaves only the prefix, and in that case no id attribute is
	        // written.
	        if(!"img_content_".equals(id_name)) {
	            sb.append(" id=\"").append(id_name).append("\"");
	        }
		}

		String imageSizeUnit = AppSchemaUtil.getImagesizeunit(project, action, ditem);
		StringBuilder imageProperty = new StringBuilder();
		String imageWidth = ditem.getImagewidth();
		// The value is emitted only when it parses to a positive integer. For example, width "120"
		// with unit "px" gives "width: 120px;".
		if (imageWidth != null && StringUtil.intValue(imageWidth) > 0) {
		    imageProperty.append("width: ").append(imageWidth).
		        append(imageSizeUnit).append(";");
		}
		String imageHeight = ditem.getImageheight();
		if (imageHeight != null && StringUtil.intValue(imageHeight) > 0) {
		    imageProperty.append(" height: ").append(imageHeight).
		        append(imageSizeUnit).append(";");
		}
		// The style attribute is written only when at least one dimension was emitted.
		if (imageProperty.length() > 0) {
		    sb.append(" style=\"").append(imageProperty.toString()).append("\"");
		}

		sb.append("/>");
		sb.append("</c:").append(if_clause).append(">");

		// テンプレート専用ファイルアップロードのスタイルを作成時については対象外
		if(!isAllFileType) {
		    return sb.toString();
		}

        String[] suffix = pluginman.getSuffix();
        Set<String> suffixSet = new HashSet<String>();
        if(suffix != null) {
            // The single replacement pair maps "filename" to href and is reused for every suffix
            // passed to getContent.
            String[][] replace_str = new String[1][2];
            replace_str[0][0] = "filename";
            for(int k = 0; k < suffix.length; k++) {
                replace_str[0][1] = href;
                sb.append("<c:when test=\"${fn:containsIgnoreCase(").append(key).append(", '.").append(suffix[k]).append("'");
                sb.append(")}\">");
                sb.append(pluginman.getContent(suffix[k], replace_str));
                sb.append("</c:when>");
                // Suffixes are recorded so that a plugin covering pdf, doc, xls or ppt replaces
                // the matching built-in icon branch. Archive branches are never suppressed.
                suffixSet.add(suffix[k]);
            }
        }
        sb.append("<c:when test=\"${fn:containsIgnoreCase(").append(key).append(", '.zip')");
        sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.lzh')");
        sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.tgz')");
        sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.tar')");
        sb.append("}\">");
        sb.append("<img src=\"");
        sb.append("img/archiveicon.png\"");
        sb.append(gAttrTag("border", "0"));
        sb.append(gAttrTag("width", "32"));
        sb.append("/>");
        sb.append("</c:when>");
        // The set lookup is exact and case-sensitive, so a plugin suffix of "PDF" does not
        // suppress this branch.
        if(!suffixSet.contains("pdf")) {
            sb.append("<c:when test=\"${fn:containsIgnoreCase(").append(key).append(", '.pdf')}\">");
            sb.append("<img src=\"");
            sb.append("img/pdficon.png\"");
            sb.append(gAttrTag("border", "0"));
            sb.append(gAttrTag("width", "32"));
            sb.append("/>");
            sb.append("</c:when>");
        }
        if(!suffixSet.contains("doc")){
            sb.append("<c:when test=\"${fn:containsIgnoreCase(").append(key).append(", '.doc')}\">");
            sb.append("<img src=\"");
            sb.append("img/wordicon.png\"");
            sb.append(gAttrTag("border", "0"));
            sb.append(gAttrTag("width", "32"));
            sb.append("/>");
            sb.append("</c:when>");
        }
        if(!suffixSet.contains("xls")){
            sb.append("<c:when test=\"${fn:containsIgnoreCase(").append(key).append(", '.xls')}\">");
            sb.append("<img src=\"");
            sb.append("img/excelicon.png\"");
            sb.append(gAttrTag("border", "0"));
            sb.append(gAttrTag("width", "32"));
            sb.append("/>");
            sb.append("</c:when>");
        }
        if(!suffixSet.contains("ppt")){
            sb.append("<c:when test=\"${fn:containsIgnoreCase(").append(key).append(", '.ppt')}\">");
            sb.append("<img src=\"");
            sb.append("img/ppticon.png\"");
            sb.append(gAttrTag("border", "0"));
            sb.append(gAttrTag("width", "32"));
            sb.append("/>");
            sb.append("</c:when>");
        }
        // Any value that no branch matched gets the unknown icon.
        sb.append("<c:otherwise>");
        sb.append("<img src=\"");
        sb.append("img/unknownicon.png\"");
        sb.append(gAttrTag("border", "0"));
        sb.append(gAttrTag("width", "32"));
        sb.append("/>");
        sb.append("</c:otherwise>");
        sb.append("</c:choose>");
		return sb.toString();
	}

	/**
	 * 画像サイズの要素名と値をマップに格納
	 */
	protected Map<String, String> getImageSizeMap(Displayitem ditem) {
		// A key is present only for a positive integer size, so get() returns null when the size
		// is unset, zero or negative.
		Map<String, String> imageSizeMap = new HashMap<String, String>();

		String imageWidth = ditem.getImagewidth();
		if (imageWidth != null && StringUtil.intValue(imageWidth) > 0) {
		    imageSizeMap.put("width", imageWidth);
		}
		String imageHeight = ditem.getImageheight();
		if (imageHeight != null && StringUtil.intValue(imageHeight) > 0) {
		    imageSizeMap.put("height", imageHeight);
		}
		return imageSizeMap;
	}

	/**
	 * videoタグを出力
	 */
	protected String gValueOf_video(String labelid, String key, String href, Displayitem ditem) {
		// 画像サイズとして指定された width, height を取得
		Map<String, String> imageSizeMap = getImageSizeMap(ditem);
		String imageWidth = imageSizeMap.get("width");
		String imageHeight = imageSizeMap.get("height");

		StringBuilder sb = new StringBuilder();
        sb.append("<video").append(gAttrTag("id", "video_" + labelid)).append(" controls");
        // isNotBlank also covers the null returned for a missing map key.
        if(StringUtils.isNotBlank(imageWidth)) {
        	sb.append(gAttrTag("width", imageWidth));
        }
        if(StringUtils.isNotBlank(imageHeight)) {
        	sb.append(gAttrTag("height", imageHeight));
        }
        sb.append(">")
        	.append("<source").append(gAttrTag("src", href))
        	.append(gAttrTag("type", "video/mp4")).append(">")
        .append("</video>");
        return sb.toString();
	}

	/**
	 * 数えます.
	 */
	protected void gCountObject(String item, String varname, StringBuilder sb) {
		// <fmt:formatNumber value="${fn:length(item)}" pattern="#,###" var="__value"/>
		sb.append("<fmt:formatNumber value=\"${fn:length(");
		sb.append(item);
		sb.append(")}\" ");
		sb.append("pattern=\"#,###\" ");
		sb.append("var=\"__value\"/>");
	}

	/**
	 * チャートブロック部分の作成.
	 */
	protected String gBody_Displaychart(List<Displaychart> displaycharts, String labelid) {
		StringBuilder sb = new StringBuilder();
		sb.append("<div").append(gAttrTag("id", "content_" + labelid))
		  .append(gAttrTag("name", labelid))
		  .append(gAttrTag("style", "display: flex; justify-content: center;"))
		  .append(">").append(CR);
		// Charts are emitted in list order inside one centered flex container. An empty list
		// yields an empty div.
		for (Displaychart displaychart : displaycharts) {
			sb.append(gDisplaychart(displaychart)).append(CR);
		}
		sb.append("</div>").append(CR);
		return sb.toString();
	}

	protected String createJsFunctionName_search(String name) {
	    return "set" + capFirst(name) + "Value";
	}

	/**
	 * テキスト専用フィールドの生成.
	 */
	protected void gValueOf_textarea(
	        StringBuilder sb, Displayitem ditem,
	        Modelitem mitem, Modelitem pitem, String id) {
	    // With a template manager, the body goes to tplman instead of sb, so the marker comment is
	    // written only when there is none.
	    if(tplman == null) {
	        sb.append(comment("gValueOf_textarea"));
	    }
	    StringBuilder body = new StringBuilder();
	    String name = createSelectName(ditem, mitem);
	    String relax_name = convertELProperty(name);
	    if (id == null) {
	        id = getMatchTarget();
	    }
	    String itemName = ditem != null ? ditem.getName() : pitem.getName();
	    String labelid = AppSchemaUtil.createNameAttribute(project, itemName, pmodel);
	    boolean isMultipleFlag = mitem.getMultiple();
        // For repeated items, ${__pos.count} is left for JSP run time. It takes the enclosing
        // forEach varStatus, which counts from 1, and gives each entry its own name.
        if(isMultipleFlag) {
            StringBuilder buf = new StringBuilder(labelid);
            buf.append(convertJavaVariableString("["));
            buf.append("${__pos.count}");
            buf.append(convertJavaVariableString("]/@content"));
            labelid = buf.toString();
        }

	    boolean containerFlag = false;
	    // A child part on a list screen loops over the parent collection of item. Each element is
	    // bound to c and each index to __pos.
	    if(AppSchemaUtil.hasChildPart(ditem.getName())
	            && isListModelProcess()) {
	        containerFlag = true;
    	    body.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
    	    body.append("items=\"${item.");
    	    body.append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())));
    	    body.append("}\">");
	    }
	    body.append("<div");

	    body.append(gAttrTag("id", "content_" + labelid));
	    body.append(gAttrTag("name", labelid));
	    body.append(">");

	    StringBuilder keyBuilder = new StringBuilder();
	    if(containerFlag) {
	        keyBuilder.append("c");
	    } else {
	        keyBuilder.append(convertELId(id));
	    }
	    // Key path: on a list screen it is <root>.<name>, plus .content on an update list. For a
	    // multiple item it is <root>.content. Otherwise it is <root>.<name>.content.
	    if(isListModelProcess()) {
	        keyBuilder.append("." + relax_name);
	        if(isUpdateList()) {
	            keyBuilder.append(".content");
	        }
	    } else if(isMultipleFlag) {
	        keyBuilder.append(".content");
	    } else {
	        keyBuilder.append("." + relax_name + ".content");
	    }
	    String key = keyBuilder.toString();

	    String prestring = ditem.getPrestring();
        if(StringUtils.isNotBlank(prestring)) {
            StringBuilder preBuilder = new StringBuilder();
            preBuilder.append("<span id=\"").append(labelid).append("_prestring").append("\">");
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
            // The text is registered as a message resource, and the JSP refers to it through
            // fmt:message by key.
            JFCAppResourceGenerator.put(rkey, prestring);
            preBuilder.append("<fmt:message key=\"" + rkey + "\"/>");
            preBuilder.append("</span>");
            // The prestring is inserted at position 0, so it lands before any forEach opening and
            // is emitted once, not once per element.
            body.insert(0, preBuilder);
        }

	    int maxlength = ditem.getMaxlength();
	    // When maxlength is positive, longer values are cut and "..." is appended. For example,
	    // with maxlength 10 a 15-character value shows its first 10 characters followed by "...".
	    // Both branches set __value, so the output below can always read it.
	    if(maxlength > 0) {
	        body.append("<c:choose>");
	        body.append("<c:when test=\"${fn:length(");
	        body.append(key);
	        body.append(") > ");
	        body.append(maxlength);
	        body.append("}\">");
	        body.append("<c:set var=\"__value\" value=\"${");
	        body.append("fn:substring(");
	        body.append(key);
	        body.append(", 0, ");
	        body.append(Math.max(0, maxlength));
	        body.append(")");
	        body.append("}...\"/>");
	        body.append("</c:when>");
	        body.append("<c:otherwise>");
	        body.append("<c:set var=\"__value\" value=\"${");
	        body.append(key);
	        body.append("}\"/>");
	        body.append("</c:otherwise>");
	        body.append("</c:choose>");
	    } else {
	        body.append("<c:set var=\"__value\" value=\"${");
            body.append(key);
	        body.append("}\"/>");
	    }
	    body.append("<textarea");

	    body.append(gAttrTag("name", labelid));
	    body.append(gAttrTag("rows", ditem.getRows()));
	    body.append(gAttrTag("cols", ditem.getCols()));
	    body.append(gAttrTag("wrap", ditem.getWrap()));
		// This is a display screen, so the textarea is always read-only.
		body.append(gAttrTag("readonly", "readonly"));

	    String style = createStyle(pmodel, ditem, getActionType());
	    Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        // On mobile, corners are squared. Full width is added only for non-child items whose style
        // has no "width" substring, and "max-width" also counts as a match.
        if(AppSchemaUtil.isMobile(smodel, project)) {
            style = (StringUtils.isBlank(style) ? "" : style + ";") + "border-radius: 0;";
            if(!AppSchemaUtil.hasChildPart(ditem.getName()) && !StringUtils.contains(style, "width")) {
                style = style + "width: 100%;";
            }
        }
        if (StringUtils.isNotBlank(style)) {
		    body.append(gAttrTag("style", style));
		}
		body.append(">");
		gValueOf_cout_tag(body, ditem, id, labelid, "${__value}");
		body.append("</textarea>");
		body.append("</div>");

		String poststring = ditem.getPoststring();
        if(StringUtils.isNotBlank(poststring)) {
            // The poststring is appended before the forEach close, so inside a container it
            // repeats for each element.
            body.append("<span id=\"").append(labelid).append("_poststring").append("\">");
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
            JFCAppResourceGenerator.put(rkey, poststring);
            body.append("<fmt:message key=\"" + rkey + "\"/>");
            body.append("</span>");
        }

        if(containerFlag) {
    		body.append("</c:forEach>");
        }

        // Repeated entries go straight into sb. They are never wrapped by insertWagbyBlockTag or
        // registered with tplman.
        if(mitem.getMultiple()) {
            sb.append(body.toString());
            return;
        } else {
            if(tplman == null) {
                // The body is registered under the match target and item name, which is the same
                // key used for tplman.
                insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), body);
                sb.append(body.toString());
            } else {
                insertWagbyCommentInTemplate(body);
                tplman.addContent(getMatchTarget() + "." + ditem.getName(), body.toString());
            }
        }
	}

	/**
     * プレ書式指定フィールドの生成.
     */
    protected void gValueOf_pre(
            StringBuilder sb, Displayitem ditem,
            Modelitem mitem, Modelitem pitem, String id) {
        if(tplman == null) {
            sb.append(comment("gValueOf_pre"));
        }
        StringBuilder body = new StringBuilder();
        String name = createSelectName(ditem, mitem);
        String relax_name = convertELProperty(name);
        if (id == null) {
            id = getMatchTarget();
        }
        String itemName = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, itemName, pmodel);
        boolean isMultipleFlag = mitem.getMultiple();
        if(isMultipleFlag) {
            StringBuilder buf = new StringBuilder(labelid);
            buf.append(convertJavaVariableString("["));
            buf.append("${__pos.count}");
            buf.append(convertJavaVariableString("]/@content"));
            labelid = buf.toString();
        }

        boolean containerFlag = false;
        if(AppSchemaUtil.hasChildPart(ditem.getName())
                && isListModelProcess()) {
            containerFlag = true;
            body.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
            body.append("items=\"${item.");
            body.append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())));
            body.append("}\">");
        }
        body.append("<div");

        body.append(gAttrTag("id", "content_" + labelid));
        body.append(gAttrTag("name", labelid));
        body.append(">");

        StringBuilder keyBuilder = new StringBuilder();
        if(containerFlag) {
            keyBuilder.append("c");
        } else {
            keyBuilder.append(convertELId(id));
        }
        if(isListModelProcess()) {
            keyBuilder.append("." + relax_name);
            if(isUpdateList()) {
                keyBuilder.append(".content");
            }
        } else if(isMultipleFlag) {
            keyBuilder.append(".content");
        } else {
            keyBuilder.append("." + relax_name + ".content");
        }
        String key = keyBuilder.toString();

        int maxlength = ditem.getMaxlength();
        if(maxlength > 0) {
            body.append("<c:choose>");
            body.append("<c:when test=\"${fn:length(");
            body.append(key);
            body.append(") > ");
            body.append(maxlength);
            body.append("}\">");
            body.append("<c:set var=\"__value\" value=\"${");
            body.append("fn:substring(");
            body.append(key);
            body.append(", 0, ");
            body.append(Math.max(0, maxlength));
            body.append(")");
            body.append("}...\"/>");
            body.append("</c:when>");
            body.append("<c:otherwise>");
            body.append("<c:set var=\"__value\" value=\"${");
            body.append(key);
            body.append("}\"/>");
            body.append("</c:otherwise>");
            body.append("</c:choose>");
        } else {
            body.append("<c:set var=\"__value\" value=\"${");
            body.append(key);
            body.append("}\"/>");
        }
        body.append("<pre");

            body.append(gAttrTag("name", labelid));
            // Child items take their class from the run-time variable preclass, which the page
            // must define.
            if(!AppSchemaUtil.hasChildPart(mitem.getName())) {
                body.append(gAttrTag("class", "display_field_prewrap"));
            } else {
                body.append(gAttrTag("class", "${preclass}"));
            }

        StringBuilder styleWidth = new StringBuilder();
            styleWidth.append( "display:inline;" );
        StringBuilder style = new StringBuilder();
        style.append(createStyle(pmodel, ditem, getActionType()));
        // The inline display and optional nowrap apply only when createStyle returned nothing. A
        // non-blank style is used as it is and discards both.
        if (!StringUtils.isNotBlank(style.toString())) {
            if (ditem.getNowrap()) {
                // スタイル未指定時のみ、アイテム単位のnowrap設定を適用
                styleWidth.append("white-space: nowrap; word-wrap: normal;");
            }
            style.append(styleWidth.toString());
        }
        // Unlike the textarea, the style attribute is always written, even when it is empty.
        body.append(gAttrTag("style", style.toString()));
        body.append(">");
        gValueOf_cout_tag(body, ditem, id, labelid, "${__value}", mitem);
        body.append("</pre>");
        body.append("</div>");

        if(containerFlag) {
            body.append("</c:forEach>");
        }

        // This is called after the forEach is closed, so whatever it appends falls outside the
        // loop.
        appendPreAndPostString(ditem, labelid, body);

        if(isMultipleFlag) {
            sb.append(body.toString());
            return;
        } else {
            if(tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), body);
                sb.append(body.toString());
            } else {
                insertWagbyCommentInTemplate(body);
                tplman.addContent(getMatchTarget() + "." + ditem.getName(), body.toString());
            }
        }
    }

  /**
   * <br>多行の情報を表示する
   */
  protected void gValueOf_rtextarea(StringBuilder sb, Displayitem ditem,
                                    Modelitem mitem, Modelitem pitem, String id){
    // The comment header is written only when no template manager is set, matching the output
    // routing at the end.
    if (tplman == null)
      sb.append(comment("gValueOf_rtextarea"));
    StringBuilder sb0 = new StringBuilder();

    String name = createSelectName(ditem, mitem);
    String relax_name = convertELProperty(name);
    
    if (id == null)
      id = getMatchTarget();

    String __name = (ditem!=null)? ditem.getName(): pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, __name, pmodel);

    boolean isMultipleFlag = mitem.getMultiple();
    // For multiple items the label id gets an index suffix taken from the JSTL varStatus count,
    // which starts at 1. The brackets pass through convertJavaVariableString, so the index is
    // wrapped in their converted form.
    if (isMultipleFlag) {
      StringBuilder buf = new StringBuilder(labelid);
      buf.append(convertJavaVariableString("["));
      buf.append("${__pos.count}");
      buf.append(convertJavaVariableString("]/@content"));
      labelid = buf.toString();
    }

    boolean containerFlag = false;
    if(AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()){
      containerFlag = true;
      sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
      sb0.append("items=\"${item.");
      sb0.append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())));
      sb0.append("}\">");
    }
    sb0.append("<div");
    sb0.append(gAttrTag("id", "content_" + labelid));
    sb0.append(gAttrTag("name", labelid));
    sb0.append(">");

    // Value path examples for relax_name "memo": in a container it is "c.memo", plus ".content"
    // when updating a list. For a multiple item it is "<id>.content". Otherwise it is
    // "<id>.memo.content".
    StringBuilder sb1 = new StringBuilder();
    if(containerFlag){
      sb1.append("c");
    }else{
      sb1.append(convertELId(id));
    }
    if(isListModelProcess()){
      sb1.append("."+relax_name);
      if (isUpdateList()) {
        sb1.append(".content");
      }
    }else if(isMultipleFlag){
      sb1.append(".content");
    }else{
      sb1.append("."+relax_name+".content");
    }
    String key = sb1.toString();

    String prestring = ditem.getPrestring();
    if(StringUtils.isNotBlank(prestring)){
      StringBuilder sb2 = new StringBuilder();
      sb2.append("<span id=\"").append(labelid).append("_prestring").append("\">");
      String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
      JFCAppResourceGenerator.put(rkey, prestring);
      sb2.append("<fmt:message key=\"" + rkey + "\"/>");
      sb2.append("</span>");
      // Inserting at position 0 puts the prestring ahead of everything built so far, including the
      // opening c:forEach. It is therefore emitted once, outside the loop. The poststring, by
      // contrast, is appended before the closing c:forEach and repeats for each element.
      sb0.insert(0, sb2);
    }
    
    int maxlength = ditem.getMaxlength();
    // Values longer than maxlength are cut and "..." is appended. With maxlength 10, a
    // 15-character value shows its first 10 characters followed by "...". A maxlength of 0 or less
    // shows the full value.
    if (maxlength > 0) {
      sb0.append("<c:choose>");
      sb0.append("<c:when test=\"${fn:length(");
      sb0.append(key);
      sb0.append(") > ");
      sb0.append(maxlength);
      sb0.append("}\">");
      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append("fn:substring(");
      sb0.append(key);
      sb0.append(", 0, ");
      sb0.append(Math.max(0, maxlength));
      sb0.append(")");
      sb0.append("}...\"/>");
      sb0.append("</c:when>");
      sb0.append("<c:otherwise>");
      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append(key);
      sb0.append("}\"/>");
      sb0.append("</c:otherwise>");
      sb0.append("</c:choose>");
    } else {
      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append(key);
      sb0.append("}\"/>");
    }
    gValueOf_cout_tag(sb0, ditem, id, labelid, "${__value}", mitem);
    sb0.append("</div>");

    String poststring = ditem.getPoststring();
    if(StringUtils.isNotBlank(poststring)){
      sb0.append("<span id=\"").append(labelid).append("_poststring").append("\">");
      String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
      JFCAppResourceGenerator.put(rkey, poststring);
      sb0.append("<fmt:message key=\"" + rkey + "\"/>");
      sb0.append("</span>");
    }

    if(containerFlag){
      sb0.append("</c:forEach>");
    }
    // Multiple-value output is appended as-is, with no block tag. It is never handed to tplman,
    // even when a template manager is set.
    if (isMultipleFlag) {
      sb.append(sb0.toString());
    } else if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget()+"."+ditem.getName(), sb0.toString());
    }
  }

  protected void gValueOf_multi(StringBuilder sb, Displayitem ditem,
                                Modelitem sitem, Modelitem pitem, String id) {
    String name = (sitem==null)? ditem.getName(): sitem.getName();
    gValueOf_multi0(sb, ditem, sitem, pitem, name, id, "content");
  }

  /**
   * Same as the seven-argument form, with "content" as the property read from each element.
   */
  protected void gValueOf_multi0(StringBuilder sb, Displayitem ditem,
                                Modelitem sitem, Modelitem pitem, String name, String id) {
    gValueOf_multi0(sb, ditem, sitem, pitem, name, id, "content");
  }

  protected void gValueOf_multi0(StringBuilder sb, Displayitem ditem,
                                 Modelitem sitem, Modelitem pitem, String name,
                                 String id, String content) {
    if (tplman == null)
      sb.append(comment("gValueOf_multi0"));

    StringBuilder sb0 = new StringBuilder();
    if (id == null)
      id = getMatchTarget();
    String _name = (ditem != null)? ditem.getName(): pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    String relax_name = convertELProperty(name);

    sb0.append("<span");
    sb0.append(gAttrTag("id", "content_" + labelid));
    sb0.append(gAttrTag("name", labelid));
    sb0.append(">");
    // Each element of <id>.<name> is bound to c and rendered by gValueOf_single, with gOutputComma
    // placing separators between elements.
    sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${" +
      convertELId(id) + "." + relax_name + "}\">");

    gValueOf_single(sb0, ditem, sitem, pitem, "c", content);
    gOutputComma(sb0, ditem);

    sb0.append("</c:forEach>");
    sb0.append("</span>");

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + ditem.getName(), sb0.toString());
    }
  }

  protected void gValueOf_multi_count(StringBuilder sb, Displayitem ditem,
                                      Modelitem sitem, Modelitem pitem, String id){
    if (tplman == null)
      sb.append(comment("gValueOf_multi_count"));
    // The sitem name is preferred over the display item name here, and it also feeds the label id.
    String name = (sitem==null)? ditem.getName(): sitem.getName();
    StringBuilder sb0 = new StringBuilder();
    if (id == null)
      id = getMatchTarget();
    String labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);
    sb0.append("<span");
    sb0.append(gAttrTag("id", "content_" + labelid));
    sb0.append(gAttrTag("name", labelid));
    sb0.append(">");

    String _name = null;
    // In a list the count is read from the row variable item. Otherwise the bare property name is
    // used without the id prefix. gCountObject leaves the result in __value.
    if(isListModelProcess()){
      _name = "item." + convertELProperty(name);
      if(isUpdateList()){
        _name = _name + ".content";
      }
    }else{
      _name = convertELProperty(name);
    }
    gCountObject(_name, "__value", sb0);

    gValueOf_cout_tag(sb0, ditem, id, labelid, "${__value}");

    sb0.append("</span>");

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + ditem.getName(), sb0.toString());
    }
  }

  protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem,
      Modelitem sitem, Modelitem pitem) {
    gValueOf_dualinput(sb, ditem, sitem, pitem, null, false);
  }

  protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem,
      Modelitem sitem, Modelitem pitem, boolean isChildFlag) {
    gValueOf_dualinput(sb, ditem, sitem, pitem, null, isChildFlag);
  }

  protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem,
                                    Modelitem sitem, Modelitem pitem, String id,
                                    boolean isChildFlag) {
    if (tplman == null)
      sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));

    String type = (ditem != null) ? ditem.getType() : "";
    StringBuilder sb0 = new StringBuilder();
    if (id == null)
      id = getMatchTarget();

    String _name = (ditem != null)? ditem.getName(): pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    sb0.append("<span");
    sb0.append(gAttrTag("id", "content_" + labelid));
    sb0.append(gAttrTag("name", labelid));
    sb0.append(">");
    String fname = ditem.getName();
    boolean containerFlag = false;

    if (isListModelProcess() && AppSchemaUtil.hasChildPart(fname)) {
      containerFlag = true;
    }
    String relax_name = null;
    if (AppSchemaUtil.hasChildPart(fname)){
      // relax_name is converted for EL, but id is extended with the raw name part.
      relax_name = id+"."+convertELProperty(AppSchemaUtil.getChildPart(fname));
      id = id+"."+AppSchemaUtil.getChildPart(fname);
    }else{
      relax_name = id+"."+convertELProperty(fname);
      id = id+"."+fname;

    }
    if(containerFlag){
      sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
      sb0.append("items=\"${item.");
      sb0.append(convertELProperty(AppSchemaUtil.getParentPart(fname)));
      sb0.append("}\">");
    }
    StringBuilder sb1 = new StringBuilder();
    // Outside a container only the first element, [0], is shown.
    if(!containerFlag){
      sb1.append(relax_name);
      sb1.append("[0].content");
    }else{
      sb1.append("c.");
      sb1.append(convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())));
      sb1.append(".content");
    }
    String key = sb1.toString();

    boolean isLinkUrl = false;
    boolean isLinkEmail = false;
    if("url".equals(type)){
      isLinkUrl = true;
    }else if("email".equals(type)){
      isLinkEmail = true;
    }
    StringBuilder href = new StringBuilder();
    // URL and email values become a link. Email links get a mailto: prefix, and the value is
    // passed through jfc:encodeURL. The c:if skips the anchor entirely when the value is null.
    if(isLinkUrl || isLinkEmail){
      if(isLinkEmail)
        href.append("mailto:");
      href.append("${jfc:encodeURL(");
      href.append(key);
      href.append(")}");

      sb0.append("<c:if test=\"${");
      sb0.append(key);
      sb0.append(" != null}\">");

      sb0.append("<a");
      if(isLinkUrl || isLinkEmail){
        sb0.append(gAttrTag("href", href.toString()));
      }
      // A link target is added only for url items, and only when one is configured.
      if(isLinkUrl){
        String _target = ditem.getUrlTarget();
        if(StringUtils.isNotBlank(_target)){
          sb0.append(gAttrTag("target", _target));
        }
      }
      sb0.append(">");
    }
    int maxlength = ditem.getMaxlength();
    if (maxlength > 0) {
      sb0.append("<c:choose>");
      sb0.append("<c:when test=\"${fn:length(");
      sb0.append(key);
      sb0.append(") > ");
      sb0.append(maxlength);
      sb0.append("}\">");
      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append("fn:substring(");
      sb0.append(key);
      sb0.append(", 0, ");
      sb0.append(Math.max(0, maxlength));
      sb0.append(")");
      sb0.append("}...\"/>");
      sb0.append("</c:when>");
      sb0.append("<c:otherwise>");
      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append(key);
      sb0.append("}\"/>");
      sb0.append("</c:otherwise>");
      sb0.append("</c:choose>");
    }else{
      sb0.append("<c:set var=\"__value\" value=\"${");
      sb0.append(key);
      sb0.append("}\"/>");
    }

    gValueOf_cout_tag(sb0, ditem, id, labelid, "${__value}");
    
    // Inside a container the comma is written before the closing anchor, so it falls inside the
    // link.
    if(containerFlag){
      gOutputComma("__pos", sb0, ditem);
    }
    if(isLinkUrl || isLinkEmail){
      sb0.append("</a>");
      sb0.append("</c:if>");
    }
    if(containerFlag){
      sb0.append("</c:forEach>");
    }

    sb0.append("</span>");

    appendPreAndPostString(ditem, labelid, sb0);

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + ditem.getName(), sb0.toString());
    }
  }

  protected void gValueOf_combo(StringBuilder sb, Displayitem ditem,
                                Modelitem pitem) {
    gValueOf_combo(sb, ditem, null, pitem, null, false);
  }

  protected void gValueOf_combo(StringBuilder sb, Displayitem ditem,
      Modelitem sitem, Modelitem pitem, boolean isChildFlag) {
    gValueOf_combo(sb, ditem, sitem, pitem, null, false);
  }

  protected void gValueOf_combo(StringBuilder sb, Displayitem ditem,
                                Modelitem sitem, Modelitem pitem, String id,
                                boolean isChildFlag) {
    if (tplman == null)
      sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
    StringBuilder sb0 = new StringBuilder();
    String name = createSelectName(ditem, sitem);

    boolean isCountType = "count".equals(ditem.getType());
    String fname = ditem.getName();
    String pname = null;
    String cname = fname;

    boolean containerFlag = false;
    // containerFlag is decided from the display item's own name, before a copy-role name can
    // replace fname below. The pname and cname split inside the container branch then uses the
    // replaced name.
    if(isListModelProcess() && AppSchemaUtil.hasChildPart(fname)){
      containerFlag = true;
    }

    if (id == null)
      id = getMatchTarget();

    String fname_copyRolecontent = AppSchemaUtil.getCopyRolecontent(sitem);
    if (fname_copyRolecontent != null) {
      fname = fname_copyRolecontent;
    }
    String relax_name = null;
    if (AppSchemaUtil.hasChildPart(fname)){
      relax_name = id+"."+convertELProperty(AppSchemaUtil.getChildPart(fname));
      id = id+"."+convertELProperty(AppSchemaUtil.getChildPart(fname));
    }else{
      relax_name = id+"."+convertELProperty(fname);
      id = id+"."+convertELProperty(fname);

    }

    String _name = (ditem != null)? ditem.getName(): pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    boolean use_begin_ignore_indent_mark = false;
    // setValueToOpener wraps the value in an anchor whose onclick comes from
    // gOnClick_setValueToOpener. The anchor is shown only when the first element is non-null. The
    // indent marks bracket the whole anchor.
    if("setValueToOpener".equals(ditem.getType())){
      sb0.append("<!--BEGIN_IGNORE_INDENT-->");
      sb0.append("<c:if test='${");
      sb0.append(relax_name+"[0].content");
      sb0.append(" != null}'>");
      sb0.append("<a");
      sb0.append(gAttrTag("id", "a_" + labelid));
      sb0.append(gAttrTag("href", "#"));
      gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, true);
      sb0.append(">");
      use_begin_ignore_indent_mark = true;
    }

    if(containerFlag){
      pname = AppSchemaUtil.getParentPart(fname);
      cname = AppSchemaUtil.getChildPart(fname);
      if(isCountType){
        // In count mode __count is reset before the outer loop and incremented once per parent row
        // cc. For example, three parent rows print 3, formatted with the numberformat pattern.
        sb0.append("<c:set var=\"__count\" value=\"0\"/>");
      }
      sb0.append("<c:forEach var=\"cc\" varStatus=\"__poscc\" ");
      sb0.append("items=\"${item.");
      sb0.append(convertELProperty(pname));
      sb0.append("}\">");

      if (fname_copyRolecontent == null) {
        // Iterating cc.<cname> is wrapped in c:catch. If the loop throws, the branch after the
        // catch prints cc.<cname>.content once for that parent row instead.
        sb0.append("<c:catch var=\"exception\">");
        sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
        sb0.append("items=\"${cc.");
        sb0.append(convertELProperty(cname));
        sb0.append("}\">");
      }
    }

    if(containerFlag && isCountType){
      sb0.append("<c:set var=\"__count\" value=\"${__count + 1}\"/>");
    }else{
      if(!containerFlag){
        StringBuilder sb1 = new StringBuilder("${");
        sb1.append(relax_name);
        // A copy-role path has no [0] index. needsContentAccessor decides whether ".content" is
        // appended.
        if (fname_copyRolecontent != null) {
          if (needsContentAccessor(fname_copyRolecontent, relax_name)) {
            sb1.append(".content");
          }
          sb1.append("}");
        } else {
          sb1.append("[0].content}");
        }
        sb0.append("<!--BEGIN_IGNORE_INDENT-->");
        sb0.append("<span");
        sb0.append(gAttrTag("id", "content_" + labelid));
        sb0.append(">");
        gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());
        sb0.append("</span>");
        sb0.append("<!--END_IGNORE_INDENT-->");

      }else{
        StringBuilder sb1 = new StringBuilder("${");
        // With a copy role there is no inner loop, so the value is read straight from the parent
        // row cc.
        if (fname_copyRolecontent != null) {
          sb1.append("cc.");
          sb1.append(convertELProperty(AppSchemaUtil.getChildPart(fname_copyRolecontent)));
        } else {
          sb1.append("c");
          sb1.append(".content");
        }
        sb1.append("}");
        sb0.append("<!--BEGIN_IGNORE_INDENT-->");
        sb0.append("<span");
        sb0.append(gAttrTag("id", "content_" + labelid));
        sb0.append(">");
        gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());
        sb0.append("</span>");
        sb0.append("<!--END_IGNORE_INDENT-->");
        gOutputComma("__poscc", "__pos", sb0, ditem);
      }
      // This always addresses the first element, even inside a container.
      gIdValueForTabVisibility(ditem, labelid, relax_name + "[0]", sb0);

    }
    if(containerFlag){
      if (fname_copyRolecontent == null) {
        sb0.append("</c:forEach>");
        sb0.append("</c:catch>");
        sb0.append("<c:if test=\"${exception != null}\">");
        StringBuilder sb1 = new StringBuilder("${");
        sb1.append("cc");
        sb1.append("."+convertELProperty(cname)+".content}");
        gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());

        gOutputComma("__poscc", sb0, ditem);
        sb0.append("</c:if>");
      }
      sb0.append("</c:forEach>");
    }

    if(containerFlag && isCountType){
      sb0.append("<fmt:formatNumber value=\"${__count}\" ");
      sb0.append("pattern=\"").append(x2aj_rman.getValue("numberformat")).append("\" ");
      sb0.append("var=\"__value\"/>");
      gValueOf_cout_tag(sb0, ditem, id, labelid, "${__value}");
    }

    if("setValueToOpener".equals(ditem.getType())){
      sb0.append("</a>");
      sb0.append("</c:if>");
      // The flag guarantees the END_IGNORE_INDENT mark is written once, paired with the BEGIN mark
      // above.
      if (use_begin_ignore_indent_mark) {
        sb0.append("<!--END_IGNORE_INDENT-->");
        use_begin_ignore_indent_mark = false;
      }
    }
    // Link to the referenced record, only for storeref items on the show action
    if(action==null || !"show".equals(action.getType()) || sitem==null || !"storeref".equals(sitem.getType())){
      // do nothing
    }else{
      String target = null;
      if(containerFlag){
        target = "cc." + convertELProperty(name);
      }else{
        target = relax_name + "[0]";
      }
      gRefLink(sb0, ditem, sitem, pitem, target);
    }

    appendPreAndPostString(ditem, labelid, sb0);

    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + ditem.getName(), sb0.toString());
    }
  }
  
  
  protected void gValueOf_search(StringBuilder sb, Displayitem ditem,
				 Modelitem sitem, Modelitem pitem, String id,
				 boolean isChildFlag) {
    // Search items are rendered the same way as combo items.
    gValueOf_combo(sb, ditem, sitem, pitem, id, isChildFlag);
  }



  protected void gValueOf_check_search(StringBuilder sb, Displayitem ditem,
				 Modelitem sitem, Modelitem pitem, String id,
				 boolean isChildFlag) {
    // Check-search items are rendered the same way as check items.
    gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag);
  }

	/**
	 * チェックボックスデータの表示
	 */
	protected void gValueOf_check(StringBuilder sb,Displayitem ditem, Modelitem pitem) {
		gValueOf_check(sb,ditem, null, pitem, null, false);
	}

	/**
	 * チェックボックスデータの表示
	 */
	protected void gValueOf_check(
		StringBuilder sb,
		Displayitem ditem,
		Modelitem sitem,
		Modelitem pitem,
		boolean isChildFlag)
	{
		gValueOf_check(sb, ditem, sitem, pitem, null, isChildFlag);
	}

	/**
	 * チェックボックスデータの表示
	 */
	protected void gValueOf_check(
		StringBuilder sb,
		Displayitem ditem,
		Modelitem sitem,
		Modelitem pitem,
		String id,
		boolean isChildFlag)
	{
		// A null id defaults to the current match target.
		if (id == null) {
			id = getMatchTarget();
		}

		ImageContainer imageContainer = new ImageContainer() {

			@Override
			String getNoImage() {
				return "img/check_N.gif";
			}

			@Override
			String getYesImage() {
				return "img/check_Y.gif";
			}
		};

		// jprincilalIdの場合のみ特殊処理を行う
		if (pmodel != null && "juser".equals(pmodel.getIdref()) &&
				ditem != null && "jprincipalId".equals(ditem.getName())) {

			// Only the jprincipalId item of a model whose idref is "juser" takes the tab layout
			// path.
			gValueOf_check_jprincipal(sb, ditem, sitem, pitem, id, isChildFlag, imageContainer);
		} else {
			gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag, imageContainer);
		}
	}

	/**
	 * チェックボックスデータの表示
	 */
	protected void gValueOf_check(
		StringBuilder sb,
		Displayitem ditem,
		Modelitem sitem,
		Modelitem pitem,
		String id,
		boolean isChildFlag,
		ImageContainer imageContainer)
	{
		if (tplman == null) {
			sb.append(
				comment(rman.getValue("xsl.comment.gValueOf.check")));
		}

		StringBuilder sb0 = new StringBuilder();

		// ditem is dereferenced here, so callers must pass a non-null ditem.
		String fname = ditem.getName();
		
		if (id == null) {
			id = getMatchTarget();
		}

		// relax_name holds the EL-converted property for use in expressions. id keeps the raw
		// name. For a child-part name, only the child part is appended.
		String relax_name = null;
		if (AppSchemaUtil.hasChildPart(fname)) {

			relax_name = id + "." + convertELProperty(AppSchemaUtil.getChildPart(fname));
			id = id + "." + AppSchemaUtil.getChildPart(fname);

		} else {
			relax_name = id + "." + convertELProperty(fname);
			id = id + "." + fname;
		}

		boolean isMasterref = (sitem != null && "masterref".equals(sitem.getType()));
		String _name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid_header = AppSchemaUtil.createNameAttribute_header(_name, pmodel);
		
		// 複合キーの場合のid変更処理
		Relation rel = AppSchemaUtil.getRelation(sitem);
		// When the related model has more than one primary key, the composite key parameters are
		// appended to the label id header.
		if (rel != null) {
			Model _rmodel = (Model) rel.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				StringBuilder sb_labelid_header = new StringBuilder(labelid_header);
				gAppendCompositeKeyParameter4Label(sitem, sb_labelid_header);
				labelid_header = sb_labelid_header.toString();
			}
		}
		
		sb0.append("<div id=\"").append(addSpecialIdentifier(labelid_header)).append("\"");
		String style = createStyle(pmodel, ditem, getActionType());
		// A style of the form "div{...}rest" is split in two. The braced part goes on the wrapping
		// div and the rest stays for the span. For example, "div{color:red}font-weight:bold" gives
		// the div "color:red" and leaves "font-weight:bold". With no closing brace, everything
		// after "div{" goes to the div.
		if (StringUtils.isNotEmpty(style) && style.startsWith("div{")) {
			String dstyle = null;  // {}の中の部分
			int ptr = style.indexOf("}");
			if (ptr > 0) {
				dstyle = style.substring("div{".length(), ptr);
				style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr + 1));
			} else {
				dstyle = style.substring("div{".length());
				style = "";
			}

			sb0.append(" style=\"").append(dstyle).append("\"");
		}
		sb0.append(">");
		// A list with exactly one element is rendered inline. Any other size, including empty,
		// goes through the table loop.
		sb0.append("<c:choose>");
		sb0.append("<c:when test=\"${fn:length(");
		sb0.append(relax_name);
		sb0.append(") == 1}\">");
		// An element is shown if it has content, or if noId is 'false'. This keeps a choice whose
		// id is 0 visible.
		sb0.append("<c:if test=\"${fn:length(").append(relax_name).append("[0].content) > 0 or ")
		.append(relax_name).append("[0].noId == 'false'}\">");

		// The Y/N images mark every element as chosen or not, so chosen-only filtering is skipped
		// in this mode.
		if (ditem.getUseCheckYNimage()) {
			sb0.append("<c:choose>");
			sb0.append("<c:when test=\"${" + relax_name + "[0].choose == 'true'}\">");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getYesImage()));
			sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getNoImage()));
			sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");
		} 
		sb0.append("<c:out value=\"${");
		sb0.append(relax_name);
		sb0.append("[0].content}\"/>");

		String labelid = 
			AppSchemaUtil.createNameAttribute(project, _name, pmodel,
						false, "${__pos.count}");

		gIdValueForTabVisibility(ditem, labelid, relax_name + "[0]", sb0);
		
		// Reference links are added only on a show action for storeref items.
		if (action != null && "show".equals(action.getType()) &&
		    sitem != null && "storeref".equals(sitem.getType()))
		{
			gRefLink(sb0,ditem, sitem, pitem, relax_name + "[0]");
		}

		sb0.append("</c:if>");
		sb0.append("</c:when>");
		sb0.append("<c:otherwise>");

		sb0.append("<table>");
		sb0.append("<tr>");
		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb0.append("items=\"${");
		sb0.append(relax_name);
		sb0.append("}\">");
		// For masterref without Y/N images, only chosen elements are listed. The matching close is
		// emitted further down under the same condition and must stay in step with this one.
		if (isMasterref && !ditem.getUseCheckYNimage()) {
			sb0.append("<c:if test=\"${c.choose == true}\">");
		}

		// idが0の選択肢も一応表示する
		sb0.append("<c:if test=\"${fn:length(c.content) > 0 or c.noId == 'false'}\">");

		sb0.append("<td ");
		sb0.append("style=\"border:0px;\">");
		// Right padding is always prepended. When nowrap is set, the nowrap rules are placed ahead
		// of it.
		if (style != null && style.length() > 0) {
			style = "padding-right:16px;" + style;
		} else {
			style = "padding-right:16px;";
		}
		if (ditem.getNowrap()) {
			if (style != null && style.length() > 0) {
				style = "white-space: nowrap; word-wrap: normal;" + style;
			} else {
				style = "white-space: nowrap; word-wrap: normal;";
			}
		}

		sb0.append("<span class=\"plain\" style=\"")
		   .append(style)
		   .append("\">");

		if (ditem.getUseCheckYNimage()) {
			sb0.append("<c:choose>");
			sb0.append("<c:when test=\"${c.choose == 'true'}\">");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getYesImage()));
			sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getNoImage()));
			sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");
		}
		sb0.append("<c:out value=\"${c.content}\"/>");

		gIdValueForTabVisibilitySrcTypeCheck(ditem, labelid, "c", sb0);
		
		if (action != null && "show".equals(action.getType()) &&
		    sitem != null && "storeref".equals(sitem.getType()))
		{
			gRefLink(sb0,ditem, sitem, pitem, "c");
		}

		sb0.append("</span>");
		sb0.append("</td>");

		// A column size of 0 falls back to 4 cells per row.
		int size = ditem.getColumnsize();
		if (size == 0) {
			size = 4;
		}

		// This closes and reopens the table row after every size-th cell. With size 4, a new row
		// starts after cells 4, 8, 12 and so on. The row tags are emitted through c:out with
		// escapeXml false, so no unbalanced tags sit inside the forEach body.
		sb0.append("<c:if test=\"${__pos.count % ");
		sb0.append(size);
		sb0.append(" == 0}\">");
		sb0.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
		sb0.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
		sb0.append("</c:if>");

		if (isMasterref && !ditem.getUseCheckYNimage()) {
			sb0.append("</c:if>");
		}

		sb0.append("</c:if>");

		sb0.append("</c:forEach>");
		sb0.append("</tr>");
		sb0.append("</table>");

		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");
		sb0.append("</div>");
		
		appendPreAndPostString(ditem, labelid, sb0);

		// Without a template manager, the block is wrapped and appended to sb. Otherwise it is
		// registered under "<match target>.<item name>" and sb receives nothing.
		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + ditem.getName(),
					sb0.toString());
		}
	}

	/**
	 * jprincipalId用のチェックボックスデータの表示 <br>
	 * プリンシパル系/表示モード系のカテゴリ別タブ表示を行う。
	 */
	private void gValueOf_check_jprincipal(
		StringBuilder sb,
		Displayitem ditem,
		Modelitem sitem,
		Modelitem pitem,
		String id,
		boolean isChildFlag,
		ImageContainer imageContainer)
	{

		String _name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
		String labelid_header = AppSchemaUtil.createNameAttribute_header(_name, pmodel);

		StringBuilder itemName = new StringBuilder();
		itemName.append(convertELId(id)).append(".")
				.append(convertELProperty(createSelectName(ditem, sitem)));

		// タブ表示を行うかどうかの判定
		sb.append("<c:set var=\"isPrincipalTabLayout\" value=\"false\"/>");
		sb.append("<c:if test=\"${").append(itemName.toString())
		  .append(" != null && fn:length(").append(itemName.toString()).append(") > 0}\">");
		sb.append("<c:if test=\"${").append(itemName.toString())
		  .append("[0].id == 0}\">");
		sb.append("<c:set var=\"isPrincipalTabLayout\" value=\"true\"/>");
		sb.append("</c:if>");
		sb.append("</c:if>");
		sb.append("<c:choose>")
		  .append("<c:when test=\"${isPrincipalTabLayout}\">");

		// タブ表示の場合はカテゴリ情報に応じて繰り返し処理
		sb.append("<div id=\"").append(addSpecialIdentifier(labelid_header)).append("\">");
		sb.append("<div style=\"padding-bottom: 3px; height: 150px; width: 900px;\">");
		sb.append("<div data-dojo-type=\"dijit/layout/TabContainer\" ")
		  .append("style=\"height: 100%; width: 100%;\">");
		// 以前のカテゴリIDを保持する変数の初期化
		sb.append("<c:set var=\"prevCategoryId\" value=\"-1\"/>");
		// カテゴリ情報に応じて繰り返し処理
		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ")
		  .append("items=\"${").append(itemName.toString()).append("}\">");
		// カテゴリのタブが切り替わる場合はdiv等を閉じて新たなタブとする
		// カテゴリのタブの切り替わりのcマーク以外なら通常のdiv等へとする
		sb.append("<c:choose>");
		// A header element opens a new ContentPane tab. It also resets the per-category counter,
		// so columns restart for each tab.
		sb.append("<c:when test=\"${!c.noId && c.id == 0}\">");
		// カテゴリ用タブが切り替わるかを検出
		sb.append("<c:set var=\"principalCountByCategory\" value=\"0\"/>");  // カテゴリ毎のカウント初期化
		// Four divs are closed only when a category was already opened. prevCategoryId starts at
		// -1 before the first header.
		sb.append("<c:if test=\"${!c.noId && prevCategoryId != -1 && c.category == -1}\">");
		// div等の終了タグ出力
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</c:if>");
		// 制限カテゴリ対応のdiv等の出力
		sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" ")
		  .append("data-dojo-props=\"title:'<c:out value=\"${c.categoryContent}\"/>'\">");
		sb.append("<div style=\"display: flex; overflow: auto;\">");
		sb.append("<div style=\"display: flex;\">");
		sb.append("<div style=\"padding-right: 15px; white-space: nowrap;\">");
		sb.append("</c:when>");
		sb.append("<c:otherwise>");
		// タブ内繰り返しの制限ごとのdivの切り替わりを検出
		sb.append("<c:if test=\"${prevCategoryId == c.category}\">");
		sb.append("<c:set var=\"principalCountByCategory\" value=\"${principalCountByCategory + 1}\"/>");
		// Within one category, every fourth following item closes the current column div and opens
		// a new one.
		sb.append("<c:if test=\"${principalCountByCategory % 4 == 0}\">");
		// 新たなdivの開始
		sb.append	("</div>");
		sb.append	("<div style=\"padding-right: 15px; white-space: nowrap;\">");
		sb.append("</c:if>");
		sb.append("</c:if>");
		// 通常の項目表示の処理
		sb.append("<span class=\"plain\" style=\"display: block;\">");
		// pmodel must be non-null here. The caller only routes here when pmodel's idref is
		// "juser".
		sb.append(getCheckBoxCode(ditem, sitem, pitem, (Model) pmodel.getIdrefAsIRNode(), labelid));
		sb.append("</span>");
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
		sb.append("<c:set var=\"prevCategoryId\" value=\"${c.category}\"/>");
		// 繰り返し項目の終わり
		sb.append("</c:forEach>");
		// タブ内divの終了タグ出力
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
		// タブ終了のdivタグ出力
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
		// タブ表示処理終了
		sb.append("</c:when>"); // 表示切替終了
		sb.append("<c:otherwise>");

		// タブ非表示の場合は通常の処理
		gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag, imageContainer);

		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
	}

	/**
	 * チェックボックスコードを返す
	 */
	protected String getCheckBoxCode(Displayitem ditem, Modelitem sitem,
			Modelitem pitem, Model refmodel, String labelid) {
		
		StringBuilder sb = new StringBuilder();
		sb.append("<input");
		sb.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"));
		sb.append(gAttrTag("type", "checkbox"));
		sb.append(gAttrTag("name", labelid));
		sb.append(gAttrTag("id", addSpecialIdentifier(labelid)));
		// The value attribute holds c.id followed by any composite key parameters, inside the same
		// quotes.
		sb.append(" value=\"<c:out value=\"${c.id}\"/>");
		gAppendCompositeKeyParameter(sitem, sb);
		sb.append("\" ");
		sb.append("<c:if test=\"${c.choose == 'true'}\">");
		sb.append(gAttrTag("checked", "checked"));
		sb.append("</c:if>");
		// The checkbox is display-only on this screen and reflects c.choose.
		sb.append(" readonly");
		sb.append("/>");

		sb.append("<c:out value=\"${c.content}\"/>");

		return sb.toString();
	}
	
	/**
	 * ラジオデータの表示
	 */
	protected void gValueOf_radio(
		StringBuilder sb,
		Displayitem ditem,
		Modelitem pitem)
	{
		gValueOf_radio(sb,ditem, null, pitem, null, false);
	}

	/**
	 *  ラジオデータの表示
	 */
	protected void gValueOf_radio(
		StringBuilder sb,
		Displayitem ditem,
		Modelitem sitem,
		Modelitem pitem,
		boolean isChildFlag)
	{
		gValueOf_radio(sb, ditem, sitem, pitem, null, false);
	}

	/**
	 * ラジオデータの表示
	 */
	protected void gValueOf_radio(
		StringBuilder sb,
		Displayitem ditem,
		Modelitem sitem,
		Modelitem pitem,
		String id,
		boolean isChildFlag)
	{
		if (tplman == null) {
			sb.append(
				comment(rman.getValue("xsl.comment.gValueOf.radio")));
		}

		StringBuilder sb0 = new StringBuilder();

		boolean isCountType = "count".equals(ditem.getType());

		String fname = ditem.getName();
		String pname = null;
		String cname = fname;
		boolean containerFlag = false;

		// The nested loop is used only for a child-part name while a list model is being
		// processed. It iterates the parent rows of item, then each child list.
		if (AppSchemaUtil
				.hasChildPart(ditem.getName()) && isListModelProcess())
		{
			containerFlag = true;
		}

		if (id == null) {
			id = getMatchTarget();
		}

		String relax_name = null;
		if (AppSchemaUtil.hasChildPart(fname)) {

			relax_name = id + "." + convertELProperty(AppSchemaUtil.getChildPart(fname));
			id = id + "." + AppSchemaUtil.getChildPart(fname);

		} else {
			relax_name = id + "." + convertELProperty(fname);
			id = id + "." + fname;
		}

		String _name = (ditem != null ? ditem.getName() : pitem.getName());
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

		// __output records whether any chosen value was written. When none was, a non-breaking
		// space is emitted at the end so the cell is not empty.
		sb0.append("<c:set var=\"__output\" value=\"false\"/>");

		if (containerFlag) {
			pname = AppSchemaUtil.getParentPart(fname);
			cname = AppSchemaUtil.getChildPart(fname);
			sb0.append("<c:forEach var=\"cc\" varStatus=\"__poscc\" ");
			sb0.append("items=\"${item.");
			sb0.append(		convertELProperty(pname));
			sb0.append("}\">");
			// The catch lets a container row whose child value cannot be iterated fall through to
			// the exception branch below. That branch renders cc's child as a single choice
			// instead of a list.
			sb0.append("<c:catch var=\"exception\">");
			sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
			sb0.append("items=\"${cc.");
			sb0.append(		convertELProperty(cname));
			sb0.append("}\">");

		} else {
			sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
			sb0.append("items=\"${");
			sb0.append(relax_name);
			sb0.append("}\">");
		}

		sb0.append("<c:choose>");
		sb0.append("<c:when test=\"${c.");
		sb0.append("choose == 'true'}\">");

		// setValueToOpener items wrap the value in an anchor that passes id and content to the
		// opener.
		if ("setValueToOpener".equals(ditem.getType())) {
			sb0.append("<a");
			sb0.append(gAttrTag("id","a_" + labelid));
			sb0.append(gAttrTag("href","#"));
			gOnClick_setValueToOpener(sb0,pmodel, sitem, relax_name, true, "c", "id", "content");
			sb0.append(">");
		}

		sb0.append("<span");
		sb0.append(gAttrTag("id","content_" + labelid));
		String style = createStyle(pmodel, ditem, getActionType());
		if (style != null && style.length() > 0) {
			sb0.append(" style=\"");
			sb0.append(style);
			sb0.append("\"");
		}
		sb0.append(">");
		sb0.append("<c:out value=\"${c.");
		sb0.append("content}\"/>");
		sb0.append("<c:set var=\"__output\" value=\"true\"/>");
		sb0.append("</span>");

		if ("setValueToOpener".equals(ditem.getType())) {
			sb0.append("</a>");
		}

		if (action != null && "show".equals(action.getType()) &&
		    sitem != null && "storeref".equals(sitem.getType()))
		{
			gRefLink(sb0, ditem, sitem, pitem, "c");
		}

		gIdValueForTabVisibility(ditem, labelid, "c", sb0);
		
		sb0.append("</c:when>");
		sb0.append("</c:choose>");

		// Commas between container rows are left out for count-type items.
		if (containerFlag && !isCountType) {
			gOutputComma("__poscc", "__pos", sb0, ditem);
		}

		if (containerFlag) {
			sb0.append("</c:forEach>");
			sb0.append("</c:catch>");

			sb0.append("<c:if test=\"${exception != null}\">");
			sb0.append("<c:choose>");
			sb0.append("<c:when test=\"${cc.");
			sb0.append(		convertELProperty(cname) + ".");
			sb0.append("choose == 'true'}\">");

			sb0.append("<c:out value=\"${cc.");
			sb0.append(		convertELProperty(cname) + ".");
			sb0.append("content}\"/>");
			
			if (action != null && "show".equals(action.getType()) &&
			    sitem != null && "storeref".equals(sitem.getType()))
			{
				gRefLink(sb0,ditem, sitem, pitem, "cc." + convertELProperty(cname));
			}
			
			sb0.append("</c:when>");
			sb0.append("</c:choose>");

			gOutputComma("__poscc", sb0, ditem);
			sb0.append("</c:if>");
		}

		sb0.append("</c:forEach>");


		// Pre and post strings are added before the empty fallback, so the fallback space sits
		// outside them.
		appendPreAndPostString(ditem, labelid, sb0);

		sb0.append("<c:if test=\"${__output == false}\">");
		sb0.append("&nbsp;");
		sb0.append("</c:if>");

		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
			sb.append(sb0.toString());

		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + ditem.getName(),
					sb0.toString());
		}
	}

	protected void gRefLink(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
			String target) {
		// Items that hold multiple values get no reference link while multiple-item support is on;
		// subclasses can switch it off through getUseMultipleitem().
		if (sitem != null && sitem.getMultiple() && this.getUseMultipleitem())
			return;

		if (target == null || target.length() == 0) {
			return;
		}
		String target_id = target + ".id";
		String target_invalid = target + ".invalid";
		String target_choose = target + ".choose";

		Model rmodel = null;
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (relation != null) {
			IRNode node = relation.getIdrefAsIRNode();
			if (node == null || !(node instanceof Model)) {
				return;
			}
			rmodel = (Model) node;
		} else if (relation == null) {
			relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			IRNode node = relation.getIdrefAsIRNode();
			if (node == null || !(node instanceof Model)) {
				return;
			}
			Model tmodel = (Model) node;
			Modelitem titem = AppSchemaUtil.getModelitem(relation.getName(), tmodel);
			Modelitem relatedTitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,
					tmodel.getId(), titem);

			Relation relatedRelation = AppSchemaUtil.getRelationTypeExceptRef(relatedTitem);
			if (relatedRelation == null) {
				return;
			}
			node = relatedRelation.getIdrefAsIRNode();
			if (node == null || !(node instanceof Model))
				return;
			rmodel = (Model) node;
		}

		// Link generation stops here if the relation has navigation switched off.
		if (!relation.getNavigation()) {
			return;
		}

		Action raction = AppSchemaUtil.getActionByModelIdAndType(project, rmodel.getId(), "show");
		if (raction == null) {
			return;
		}
		String actionname = raction.getId();
		if (actionname == null) {
			return;
		}
		// Rebuilds the action URL: strip ".do", add "1" for wizard actions, then add ".do" back,
		// so "showOrder.do" on a wizard becomes "showOrder1.do".
		if (actionname.endsWith(".do")) {
			actionname = actionname.replace(".do", "");
		}

		if (raction.getWizard()) {
			actionname = actionname + "1";
		}
		actionname = actionname + ".do";

		Map<String, Map<String, String>> compositeKeyMap = AppSchemaUtil.getAllCompositeKeyName(
				project, rmodel);
		// A model without any key cannot be addressed, so no link is made.
		if (compositeKeyMap.size() == 0) {
			return;
		}

		// no link is generated for the user show action
		if ("showJuser.do".equals(actionname)) {
			return;
		}
		StringBuilder url = null;
		int i;

		String imagesrc = "img/icon_yajirushi.gif";

		// link URL with the primary key parameters
		url = new StringBuilder();
		url.append(actionname);
		// The URL goes into an href attribute, so parameters are joined with "&amp;" rather than a
		// bare "&".
		url.append("?action_Show=&amp;");
		i = 0;
		// Each entry maps a model id to its key names and types. The target model's first key
		// comes from target.id and its later keys from target.<name>_jshpkey. Keys of other models
		// come from target.<name>.
		for (String modelId : compositeKeyMap.keySet()) {
			if (i > 0) {
				url.append("&amp;");
			}

			Map<String, String> nameAndTypeMap = compositeKeyMap.get(modelId);

			// Stays empty when the key belongs to the target model itself, or when no item of that
			// model relates to the key's model; the bare key name is then used.
			String basename = "";
			if (!modelId.equals(rmodel.getId())) {
				for (IModelChoice imc : rmodel.getContent()) {
					if (imc instanceof Modelitem) {
						Modelitem mitem = (Modelitem) imc;
						Relation itemRelation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
						if (itemRelation == null) {
							continue;
						}
						if (itemRelation.getIdref().equals(modelId)) {
							basename = mitem.getName();
							break;
						}
					}
				}
			}

			int j = 0;
			for (String pkeyname : nameAndTypeMap.keySet()) {
				if (j > 0) {
					url.append("&amp;");
				}
				if (modelId.equals(rmodel.getId())) {
					url.append(pkeyname);
					url.append("=");
					url.append("<c:out value=\"${");
					if (j == 0) {
						url.append(target_id);
					} else {
						url.append(target);
						url.append(".");
						url.append(SourceGenerator.convertELProperty(pkeyname + "_jshpkey"));
					}
					url.append("}\"/>");

				} else {
					boolean isSinglePkey = false;
					// A single key of another model is named after the relating item alone;
					// several keys are named "<item>_<key>" to keep them apart.
					if (nameAndTypeMap.keySet().size() == 1) {
						isSinglePkey = true;
					}

					if (isSinglePkey) {
						if (StringUtils.isNotBlank(basename)) {
							url.append(basename);
						}else {
							url.append(pkeyname);
						}
					} else {
						if (StringUtils.isNotBlank(basename)) {
							url.append(basename);
							url.append("_");
							url.append(pkeyname);
						}else {
							url.append(pkeyname);
						}
					}

					url.append("=");
					url.append("<c:out value=\"${");
					url.append(target);
					url.append(".");
					url.append(SourceGenerator.convertELProperty(pkeyname));
					url.append("}\"/>");
				}
				j++;
			}
			i++;
		}

		// condition under which the link is shown
		sb.append("<c:if test=\"${");
		i = 0;
		// The link shows only with select permission on every key model and every key present:
		// basic types must be >= 0, others non-null, and strings non-empty.
		for (String modelId : compositeKeyMap.keySet()) {
			if (i > 0)
				sb.append(" and ");
			sb.append("jfc:HASMODELPERMISSION(__jfc_user,'select','");
			sb.append(modelId);
			sb.append("',null) == true and ");
			Map<String, String> nameAndTypeMap = compositeKeyMap.get(modelId);
			int j = 0;
			for (String pkeyname : nameAndTypeMap.keySet()) {
				String pkeytype = nameAndTypeMap.get(pkeyname);
				String pkeyname2 = null;
				// The "_jshpkey" suffix matches the property name used for the target model's
				// later keys in the URL above.
				if (modelId.equals(rmodel.getId())) {
					pkeyname2 = pkeyname;
					if (j > 0) {
						pkeyname2 += "_jshpkey";
					}
				} else {
					pkeyname2 = pkeyname;
				}

				if (j > 0)
					sb.append(" and ");
				if (j == 0) {
					sb.append(target_id);
				} else {
					sb.append(target);
					sb.append(".");
					sb.append(SourceGenerator.convertELProperty(pkeyname2));
				}

				if (JavaSourceGenerator.isBasicType(pkeytype)) {
					sb.append(" >= 0");
				} else {
					sb.append(" != null");

					if (JavaSourceGenerator.isStringType(pkeytype)) {
						sb.append(" and fn:length(");
						if (j == 0) {
							sb.append(target_id);
						} else {
							sb.append(target);
							sb.append(".");
							sb.append(SourceGenerator.convertELProperty(pkeyname2));
						}
						sb.append(") > 0");
					}
				}
				j++;
			}
			i++;
		}
		// The invalid flag is compared as the string 'false', not as a boolean.
		sb.append(" and " + target_invalid + " == 'false'");
		// For a combo with a "no selection" entry, the link also requires that a real choice was
		// made.
		if (relation != null && "combo".equals(relation.getType())
				&& relation.getNavigation() == true && StringUtils.isNotBlank(sitem.getNoselection())) {
			sb.append(" and " + target_choose + " == 'true'");
		}
		sb.append(" and jfc_srctrace != false");
		sb.append("}\">");

		sb.append("<a");
		sb.append(this.gAttrTag("href", url.toString()));
		sb.append(">");
		sb.append("<img");
		sb.append(this.gAttrTag("src", imagesrc));
		sb.append(this.gAttrTag("border", "0"));
		sb.append("/>");
		sb.append("</a>");
		sb.append("</c:if>");
		// Marks the end of a block the indent pass leaves untouched.
		sb.append("<!--END_IGNORE_INDENT-->");
	}

	protected void gTips(StringBuilder sb) {

		String target = this.getMatchTarget();
		String[] ids = tipsman.getTipsID(target);
		// List and download actions fall back to the tips of their condition model. Every other
		// action emits nothing when it has no tips of its own.
		if (ids == null || ids.length == 0) {
			// list and download actions fall back to the tips of their condition model
			String actiontype = this.action != null ? this.action.getType() : null;
			if (!"showList".equals(actiontype) && !"download".equals(actiontype)) {
				return;
			}
			Model cpmodel = AppSchemaUtil.getConditionPModel(this.project, this.action);
			if (cpmodel != null) {
				target = cpmodel.getId();
				ids = tipsman.getTipsID(target);
			}
			if (ids == null || ids.length == 0) {
				return;
			}
		}
		sb.append("<%-- HELP TIPS --%>");
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i];

			sb.append("<div");
			sb.append(gAttrTag("id", id));
			sb.append(gAttrTag("class", "wrd"));
			sb.append(gAttrTag("align", "left"));
			sb.append(">");
			sb.append("<font");
			sb.append(gAttrTag("color", "#FFFFFF"));
			sb.append(">");
			sb.append("<script");
			sb.append(gAttrTag("type", "text/javascript"));
			sb.append(">");
			sb.append("document.write(getTipsMessage('");
			sb.append(id);
			sb.append("'));");
			sb.append("</script>");
			sb.append("</font>");
			sb.append("</div>");

			// Marks each emitted id under the target it was looked up by, which may be the
			// condition model id.
			tipsman.mark(target, id);
		}
	}

	/**
	 * Appends the separator between multiple values.
	 *
	 * @param sb
	 * @param ditem
	 */
	protected void gOutputComma(StringBuilder sb, Displayitem ditem) {
		this.gOutputComma("__pos", null, sb, ditem);
	}

	protected void gOutputComma(String posname, StringBuilder sb, Displayitem ditem) {
		this.gOutputComma(posname, null, sb, ditem);
	}

	/**
	 * Appends the separator between multiple values, unless at the last position.
	 */
	protected void gOutputComma(String posname1, String posname2, StringBuilder sb, Displayitem ditem) {
		// the display item's separator, or a comma by default
		String sep = null;
		if (ditem != null && StringUtils.isNotBlank(ditem.getMultipleSeparator())) {
			sep = ditem.getMultipleSeparator();
		}
		if (sep == null) {
			sep = ",";
		}

		// Break separators are written unconditionally. Other separators are wrapped so none
		// follows the last value.
		if (AppSchemaUtil.isBReakSeparator(sep)) {
			sb.append(sep);
		} else {
			sb.append("<c:if test=\"${");
			sb.append(posname1);
			sb.append(".last != true");
			// With two loop statuses the separator is skipped only when both are at their last
			// element.
			if (posname2 != null) {
				sb.append(" or ");
				sb.append(posname2);
				sb.append(".last != true");
			}
			sb.append("}\">");
			sb.append(sep);
			sb.append("</c:if>");
		}
	}

	/**
	 * Hook for subclasses; this generator always uses multiple items.
	 */
	protected boolean getUseMultipleitem() {
		return true;
	}

	protected boolean getUseClearitem() {
		return true;
	}

	protected boolean isListModelProcess() {
		return false;
	}

	protected boolean isUpdateList() {
		return false;
	}

	protected void gOnClick_setValueToOpener(StringBuilder sb, Model pmodel, Modelitem sitem,
			String relax_name) {
		this.gOnClick_setValueToOpener(sb, pmodel, sitem, relax_name, false, "item", "[0].id",
				"[0].content");
	}

	protected void gOnClick_setValueToOpener(StringBuilder sb, Model pmodel, Modelitem sitem,
			String relax_name, boolean isStoreref) {
		this.gOnClick_setValueToOpener(sb, pmodel, sitem, relax_name, isStoreref, "item", "[0].id",
				"[0].content");
	}

	/**
	 * Appends an onClick attribute that passes the selected key and content to the opener window.
	 *
	 * @param sb
	 * @param pmodel
	 * @param relax_name
	 * @param prefix
	 */
	protected void gOnClick_setValueToOpener(StringBuilder sb, Model pmodel, Modelitem sitem,
			String relax_name, boolean isStoreref, String prefix, String suffix_id,
			String suffix_content) {
		PrimaryKey[] pkeys = this.getPrimaryKeys(pmodel);
		// Without primary keys no onClick attribute is written.
		if (pkeys != null) {
			String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
			String relax_pkey_name = convertELProperty(pkey_name);
			StringBuilder valueOfPrimarykey = new StringBuilder();

			if (pkeys.length == 1) {

				boolean pkeyIsMasterref = false;
				boolean pkeyIsStoreref = false;
				List<Modelitem> pkey_mitems = this.getPrimaryKeyModelitem(pmodel, pkeys);
				if (pkey_mitems.size() == 1) {
					Modelitem pkey_mitem = pkey_mitems.get(0);
					String type = pkey_mitem.getType();
					if ("storeref".equals(type)) {
						pkeyIsStoreref = true;
					} else if ("masterref".equals(type)) {
						pkeyIsMasterref = true;
					}
				}

				// With prefix "item" and a plain key "code" this yields key='${item.code}'.
				// Storeref and masterref keys get suffix_id appended to reach the referenced id.
				valueOfPrimarykey.append("<jfc:encodePrimaryKey key='${" + prefix + ".");
				if ("c".equals(prefix)) {
					if ((!pkeyIsStoreref) && (!pkeyIsMasterref)) {
						valueOfPrimarykey.append("id");
					}
				} else {
					valueOfPrimarykey.append(relax_pkey_name);
				}

				if (pkeyIsStoreref || pkeyIsMasterref) {
					valueOfPrimarykey.append(suffix_id);
				}
				valueOfPrimarykey.append("}'/>");
			} else {

				List<Modelitem> mitemList = this.getPrimaryKeyModelitem(pmodel, pkeys);

				valueOfPrimarykey.append(this.gValueOfMultiPrimaryKey(pkeys, mitemList, prefix,
						AppSchemaUtil.getStoreModel(pmodel)));
			}

			// these models pass a fixed property as their key
			if ("juser_lp".equals(pmodel.getId())) {
				valueOfPrimarykey = new StringBuilder();
				valueOfPrimarykey.append("<jfc:encodePrimaryKey key='${" + prefix + ".id}'/>");
			} else if ("jfcworkflow_setting_lp".equals(pmodel.getId())) {
				valueOfPrimarykey = new StringBuilder();
				valueOfPrimarykey.append("<jfc:encodePrimaryKey key='${" + prefix + ".participants[0].id}'/>");
			}

			boolean isTextarea = false;

			// expression of the content passed to the opener
			String content_relax_name;
			// Prefix "c" reads the content through suffix_content. Storeref passes relax_name plus
			// suffix_content. Otherwise the property is read directly.
			if ("c".equals(prefix)) {
				content_relax_name = prefix + "." + suffix_content;
			}
			else if (isStoreref) {
				content_relax_name = relax_name + suffix_content;
			} else {
				// textarea content has its line breaks removed
				content_relax_name = prefix + "." + relax_name;
				Model storeModel = AppSchemaUtil.getStoreModel(pmodel);
				Action storeAction = AppSchemaUtil.getActionByModelIdAndType(project,
						storeModel.getId(), "show");
				if (storeAction != null) {
					Presentation[] presentations = AppSchemaUtil.getPresentation(project,
							storeAction);
					if (presentations != null && presentations.length > 0) {
						Displayitem displayitem = AppSchemaUtil.getDisplayitem(relax_name,
								presentations[0]);
						if (displayitem != null && displayitem.getType().equals("textarea")) {
							isTextarea = true;
						}
					}
				}
			}

			String functionName = this.createJsFunctionName_search(sitem.getName());
			StringBuilder scriptBuilder = new StringBuilder();
			// If the opener window is gone, an alert is shown. Otherwise the opener's search
			// function receives key and content, this window closes, and return false cancels the
			// default action.
			scriptBuilder.append("if (win_closed(window.opener)){").append(
					"window.showAlertDialog('").append(
					this.createRValueStatement("__jfc_common.errormsg.setvaluetoopener")).append(
					"');").append("} else {").append("window.opener.").append(functionName).append(
					"(").append("'").append(valueOfPrimarykey.toString()).append("', '").append(
					"$").append("{fn:replace(jfc:escapeEcmaScript(");
			if (isTextarea) {
				scriptBuilder.append("jfc:REMOVECR(").append(content_relax_name).append(")");
			} else {
				scriptBuilder.append(content_relax_name);
			}
			// The content is escaped for a JavaScript string, then double quotes become &quot;
			// because the script sits inside a double-quoted onClick attribute.
			scriptBuilder.append("), '\"', '&quot;')}").append("');").append("self.close();")
					.append("};").append("return false;");

			String script = scriptBuilder.toString();
			sb.append(gAttrTag("onClick", script));
		}

	}

	protected boolean needsContentAccessor(String id, String name) {
		boolean ret = false;
		// showList actions never need a content accessor.
		if ("showList".equals(getActionType()))
			return ret;

		if (AppSchemaUtil.hasChildPart(id) && AppSchemaUtil.getChildPart(id).equals("content")) {
			ret = true;
		} else if ("content".equals(name)) {
			if ("content".equals(id)) {
				ret = true;
			} else {
				ret = false;
			}
		} else
			ret = true;
		return ret;
	}

	/**
	 * Returns the "no selection" checkbox for a condition item, or an empty string.
	 *
	 * @param ditem
	 * @param pmodel
	 */
	protected String gNoselectionCheckbox(Displayitem ditem, Model pmodel) {
		StringBuilder sb = new StringBuilder();
		// A checkbox is produced only when pmodel refers to a condition model; every other path
		// returns an empty string.
		Model cmodel = (Model) pmodel.getIdrefAsIRNode();
		if (cmodel != null && "condition".equals(cmodel.getType())) {
			String target_name = JavaSourceGenerator.normalizeModelitemName(ditem.getName());
			Modelitem cmitem = AppSchemaUtil.getModelitem(target_name, cmodel);
			// multiple items get no checkbox
			Model smodel = AppSchemaUtil.getStoreModel(cmodel);
			if (smodel != null) {
				Modelitem smitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
				if (smitem != null && smitem.getMultiple()) {
					return sb.toString();
				}
			}

			// Masterref items and items unknown to the condition model get no checkbox.
			if (cmitem == null || "masterref".equals(cmitem.getType())) {
				return sb.toString();
			}

			Model refmodel = null;

			if ("storeref".equals(cmitem.getType())) {
				// only storeref items with a search relation
				Relation relation = AppSchemaUtil.getRelationTypeExceptRef(cmitem);
				if (relation == null || !"search".equals(relation.getType())) {
					return sb.toString();
				}

				refmodel = (Model) relation.getIdrefAsIRNode();
			}

			if (cmitem != null
					&& !StringUtils.isEmpty(AppSchemaUtil.getNoselection(cmitem, cmodel, project))) {
				String noselection_label = AppSchemaUtil.getNoselection(cmitem, cmodel, project);
				String rkey = createResourceKey("check.noselection", noselection_label);
				// Registers the label under a generated resource key so the fmt:message below can
				// resolve it.
				JFCAppResourceGenerator.put(rkey, noselection_label);

				String child_name = AppSchemaUtil.getChildPart(ditem.getName());

				String labelid = AppSchemaUtil.createNameAttribute(project, "noselection_jshparam",
						pmodel);
				labelid += convertJavaVariableString("[") //$NON-NLS-1$
						+ child_name
						+ convertJavaVariableString("]"); //$NON-NLS-1$
				sb.append("<span>&nbsp;");
				sb.append("<label for=\"").append(labelid).append("\">");

				sb.append("<input data-dojo-type=\"dijit/form/CheckBox\" type=\"checkbox\"");
				sb.append(" name=\"").append(labelid).append("\"");
				sb.append(" id=\"").append(labelid).append("\"");
				sb.append(" value=\"").append(child_name).append("\"");

				// Emitted inside the input tag: adds checked="checked" when any submitted
				// noselection value equals this item's value.
				sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
				sb.append(convertELId(pmodel.getId())) //$NON-NLS-1$
						.append(".") //$NON-NLS-1$
						.append(convertELProperty("noselection_jshparam"));
				sb.append("}\">");

				sb.append("<c:if test=\"${c == '");
				PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(refmodel);
				// With a composite key on the referenced model, the submitted value is
				// "<child>_<first key name>".
				if (r_pkeys != null && r_pkeys.length > 1) {
					sb.append(child_name).append("_").append(r_pkeys[0].getName());
				} else {
					sb.append(child_name);
				}
				sb.append("'}\">");
				sb.append(" checked=\"checked\"");
				sb.append("</c:if>");
				sb.append("</c:forEach>");

				sb.append("/>");
				sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
				sb.append("</label>");
				sb.append("</span>");

				return sb.toString();
			} else
				return sb.toString();
		} else {
			return sb.toString();
		}
	}

	/**
	 * Null or empty values are left out, so the result may be an empty string.
	 */
	protected final String gThAlignProperty(String thalign, String thvalign) {
		StringBuilder alignProperty = new StringBuilder();
		if (thalign != null && thalign.length() > 0) {
			alignProperty.append(gAttrTag("align", thalign));
		}
		if (thvalign != null && thvalign.length() > 0) {
			alignProperty.append(gAttrTag("valign", thvalign));
		}
		return alignProperty.toString();
	}
	
	protected void gClearTipsMessage(String name, String clearMessage, StringBuilder sb) {
		String id = "btnClear_" + AppSchemaUtil.createNameAttribute_header(name, pmodel);
		String tooltipContainerId = id + "_TooltipContainer";
		String tooltipId = id + "_Tooltip";
		String clearTipsId = id + "_clear";
		
		{
			sb.append("<span id=\"").append(tooltipContainerId).append("\" data-dojo-type=\"dijit/Tooltip\"").append(" connectId=\"").append(clearTipsId).append("\" style=\"display: none;\">");
			String rkey_tipsmsg4clear = null;
			{
				String tipscontent4clear = WebStringEncodeUtilities.replaceCR2BRTag(clearMessage);
				
				// The inner message span and resource entry are written only when both the
				// converted text and the key are non-empty. Otherwise the tooltip container stays
				// empty.
				if(tipscontent4clear != null && tipscontent4clear.length() > 0) {
					rkey_tipsmsg4clear = createResourceKey(createTipsID4ResourceKey(name), tipscontent4clear);

					if(rkey_tipsmsg4clear != null && rkey_tipsmsg4clear.length() > 0) {
						sb.append("<!--BEGIN_IGNORE_INDENT-->");
						sb.append("<span id=\"").append(tooltipId).append("\" class=\"helpMessage\">").append("<fmt:message key=\"").append(rkey_tipsmsg4clear).append("\"/></span>");
						sb.append("<!--END_IGNORE_INDENT-->");
						
						// Registers the key with its text so the fmt:message key above can be
						// resolved.
						JFCAppResourceGenerator.put(rkey_tipsmsg4clear, tipscontent4clear);
					}
				}
			}
			
			sb.append("</span>");
			// Left open on purpose: the tooltip's connectId points at this span, so the caller
			// must append the closing tag.
			sb.append("<span").append(gAttrTag("id", clearTipsId)).append(">");
		}
	}

	protected void gIdValueForTabVisibility(Displayitem ditem, String labelid, String relax_name, StringBuilder sb) {
		if(srcCtrlNamesForTabManager != null && srcCtrlNamesForTabManager.contains(ditem.getName())) {
			// Hidden span with id and name both set to labelid, holding the related object's id.
			// Written only for items named as a tab-condition source.
			sb.append("<span id=\"").append(labelid).append("\"").append(" name=\"").append(labelid).append("\"").append(" style=\"display: none;\">");
			sb.append("<c:out value=\"${").append(relax_name).append(".id}\"/>");
			sb.append("</span>");
		}
	}
	
	protected void gIdValueForTabVisibilitySrcTypeCheck(Displayitem ditem, String labelid, String relax_name, StringBuilder sb) {
		if(srcCtrlNamesForTabManager != null && srcCtrlNamesForTabManager.contains(ditem.getName())) {
			// The id span is written only for rows where c.choose equals 'true'.
			sb.append("<c:if test=\"${c.choose == 'true'}\">");
			gIdValueForTabVisibility(ditem, labelid, relax_name, sb);
			sb.append("</c:if>");
		}
	}

	protected void addSrcCtrlNameForTabManager(Displayitemgroup displayitemgroup) {
		// Returns before creating the set, so a group without conditions never turns the set from
		// null to empty.
		if(StringUtils.isBlank(displayitemgroup.getTabvisible()) && StringUtils.isBlank(displayitemgroup.getSelectTabCondition())) {
			return;
		}
		
		if(srcCtrlNamesForTabManager == null) {
			srcCtrlNamesForTabManager = new HashSet<String>();
		}
		
		if(StringUtils.isNotBlank(displayitemgroup.getTabvisible())) {
			String[] conditions = displayitemgroup.getTabvisible().split(",");
			
			for(String condition: conditions) {
				// For "status:1,type:2" this adds "status" and "type". A condition without ':'
				// adds its whole text.
				String[] conditionValues = condition.split(":");
				
				if(conditionValues != null && conditionValues.length != 0) {
					srcCtrlNamesForTabManager.add(conditionValues[0]);
				}
			}
		}
		
		if(StringUtils.isNotBlank(displayitemgroup.getSelectTabCondition())) {
			String[] conditions = displayitemgroup.getSelectTabCondition().split(",");
			
			for(String condition: conditions) {
				String[] conditionValues = condition.split(":");
				
				if(conditionValues != null && conditionValues.length != 0) {
					srcCtrlNamesForTabManager.add(conditionValues[0]);
				}
			}
		}
	}
	
	/**
	 * Only Displaymodel, whose content is walked recursively, and Displayitemgroup are handled.
	 * Other entries are ignored.
	 */
	protected void addSrcCtrlNameForTabManager(Object[] idmc) {
		for(Object o: idmc) {
			if(o instanceof Displaymodel) {
				addSrcCtrlNameForTabManager(((Displaymodel)o).getContent());
			} else if(o instanceof Displayitemgroup) {
				addSrcCtrlNameForTabManager((Displayitemgroup)o);
			}
		}
	}

	
	protected void gAppendCompositeKeyParameter4Label(Modelitem sitem, StringBuilder sb) {
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if(_relation != null) {
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			
			if(_r_pkeys != null
				&& _r_pkeys.length > 1
			) {
				// Starts at 1, so the first key is skipped and only the extra parts of a composite
				// key are appended. A single-column key appends nothing.
				for(int i=1; i<_r_pkeys.length; i++) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					
					String name = _r_pkey.getName();
					// Type 1 uses the key name alone. Type 2 prefixes the refname: name "code"
					// with refname "dept" gives convertELProperty("dept_code") + "Jshpkey".
					if(StringUtils.isBlank(_r_pkey.getRefname())) {// タイプ１
						name = convertELProperty(name) + "Jshpkey";
					} else {// タイプ２
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}
					
					sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb.append(convertJavaVariableString("["));
					sb.append("${fn:escapeXml(c.");
					sb.append(name);
					sb.append(")}");

					sb.append(convertJavaVariableString("]/@"));
					sb.append(convertELProperty(name));
				}
			}
		}
	}

	protected void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sb) {
		gAppendCompositeKeyParameter(sitem, sb, project);
	}
	protected static void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sb, Project project) {
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		
		if(_relation != null) {
			// When role id equals role content, no key parameters are appended.
			if(_relation.getRoleid() != null && _relation.getRolecontent() != null && _relation.getRoleid().equals(_relation.getRolecontent())) {//関係名と対象項目名同じの場合
					return;
			}
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			
			if(_r_pkeys != null
				&& _r_pkeys.length > 1
			) {
				for(int i=1; i<_r_pkeys.length; i++) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					String name = _r_pkey.getName();
					if(StringUtils.isBlank(_r_pkey.getRefname())) {// タイプ１
						name = convertELProperty( name ) + "Jshpkey";
					} else {// タイプ２
						name = convertELProperty( _r_pkey.getRefname() + "_" + name ) + "Jshpkey";
					}
					
					sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb.append("<c:out value=\"${c.");
					sb.append(name);
					sb.append("}\"/>");
				}
			}
		} else {
			// A reference relation is followed to the same-named item in the referenced model, and
			// that item's own relation supplies the keys.
			_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			
			Modelitem _rmitem = AppSchemaUtil.getModelitem(_relation.getName(), _rmodel);
			Relation _rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(_rmitem);
			if(_rel_rmitem != null) {
				Model __rmodel = (Model) _rel_rmitem.getIdrefAsIRNode();
				
				PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);
				
				if(_r_pkeys != null
					&& _r_pkeys.length > 1
				) {
					for(int i=1; i<_r_pkeys.length; i++) {
						PrimaryKey _r_pkey = _r_pkeys[i];
						String name = _r_pkey.getName();
						if(StringUtils.isBlank(_r_pkey.getRefname())) {// タイプ１
							name = convertELProperty(name) + "Jshpkey";
						} else {// タイプ２
							name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
						}
						
						sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
						sb.append("<c:out value=\"${c.");
						sb.append(name);
						sb.append("}\"/>");
					}
				}
			}
		}
	}

	protected void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb) {
		// Uses "c" as the EL variable that holds the key values.
		gAppendCompositeKeyParameterInOnePart(sitem, sb, project, "c");
	}
	
	protected static void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb, Project project) {
		gAppendCompositeKeyParameterInOnePart(sitem, sb, project, "c");
	}
	protected static void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb, Project project, String varname) {
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		
		if(_relation != null) {
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			
			if(_r_pkeys != null
				&& _r_pkeys.length > 1
			) {
				for(int i=1; i<_r_pkeys.length; i++) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					String name = _r_pkey.getName();
					if(StringUtils.isBlank(_r_pkey.getRefname())) {// タイプ１
						name = convertELProperty(name) + "Jshpkey";
					} else {// タイプ２
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}
					
					// "\\" writes a single backslash before each separator.
					sb.append("\\").append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb.append("${").append(varname).append(".");
					sb.append(name);
					sb.append("}");
				}
			}
		} else {
			_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			
			Modelitem _rmitem = AppSchemaUtil.getModelitem(_relation.getName(), _rmodel);
			Relation _rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(_rmitem);
			if(_rel_rmitem != null) {
				Model __rmodel = (Model) _rel_rmitem.getIdrefAsIRNode();
				
				PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);
				
				if(_r_pkeys != null
					&& _r_pkeys.length > 1
				) {
					for(int i=1; i<_r_pkeys.length; i++) {
						PrimaryKey _r_pkey = _r_pkeys[i];
						String name = _r_pkey.getName();
						if(StringUtils.isBlank(_r_pkey.getRefname())) {// タイプ１
							name = convertELProperty(name) + "Jshpkey";
						} else {// タイプ２
							name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
						}
						
						sb.append("\\").append(PrimaryKeyUtils.PKEY_SEPARATOR());
						sb.append("${c.");
						sb.append(name);
						sb.append("}");
					}
				}
			}
		}
	}

	/**
	 * Returns id unchanged. Being protected, it can be overridden.
	 */
	protected String addSpecialIdentifier(String id) {
		return id;
	}
	
	public static void reset() {
	}

	protected void setConditionDitemgLayoutLeft(boolean conditionDitemgLayoutLeft) {
		this.isConditionDitemgLayoutLeft = conditionDitemgLayoutLeft;
	}
	
	protected boolean getConditionDitemgLayoutLeft() {
		return this.isConditionDitemgLayoutLeft;
	}
	
	// レイアウトを読み込む	
	protected void gValueOf_layoutid(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
		boolean useContainerImportTag = false;
		boolean useFKeyImportTag = false;

		// The store model's id becomes the directory in the import url.
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		String sid = smodel.getId();

		String layoutid = ditem.getLayoutid();
		Displaymodel[] dmodels = AppSchemaUtil.findDisplaymodel(AppSchemaUtil.findBodyPanel(presentation));
		for(Displaymodel dmodel: dmodels) {
			String outputfilename = dmodel.getOutputfilename();
			
			// レイアウトパターンファイルの読み込み
			int ptr = StringUtils.isNotBlank(outputfilename) && outputfilename.indexOf("LpIn") < 0? outputfilename.indexOf("_"): -1; 
			if(ptr > 0) {
				String oid = outputfilename.substring(ptr + 1);
				if(layoutid.equals(oid)) {
					useContainerImportTag = true;
				}
			}
			
			// 外部参照レイアウトの読み込み
			else {
				if(outputfilename != null) {
					String oid = null;
					if(outputfilename.startsWith("showList")) {
						oid = outputfilename.substring("showList".length());
						// The file name used in the url is rewritten only when oid has '_' after
						// its first character.
						if(oid.indexOf("_") > 0) outputfilename = "showList" + StringUtil.convClassname4Relax(oid);
						// "showListFooLpInBar" gives oid "Foo".
						int ptr2 = oid.indexOf("LpIn");
						if(ptr2 > 0) {
							oid = oid.substring(0, ptr2);
						}
					} else if(outputfilename.startsWith("updateList")) {
						oid = outputfilename.substring(("updateList").length());
						if(oid.indexOf("_") > 0) outputfilename = "updateList" + StringUtil.convClassname4Relax(oid);
						int ptr2 = oid.indexOf("LpIn");
						if(ptr2 > 0) {
							oid = oid.substring(0, ptr2);
						}
					}

					// Both sides go through convClassname4Relax and are compared ignoring case.
					if(StringUtil.convClassname4Relax(layoutid).equalsIgnoreCase(StringUtil.convClassname4Relax(oid))) {
						useFKeyImportTag = true;
					}
				}
			}
			
			// The first matching display model wins. The loop breaks, so at most one import is
			// written.
			if(useContainerImportTag || useFKeyImportTag) {
				StringBuilder ssb = new StringBuilder();
				ssb.append("<c:import url=\"");
				ssb.append(sid);
				ssb.append("/");
				// A container import converts the file name. A foreign-key import uses the name as
				// possibly rewritten above.
				if (useContainerImportTag) {
					ssb.append(StringUtil.convClassname4Relax(outputfilename));
				} else {
					ssb.append(outputfilename);
				}
				ssb.append(".jsp");
				ssb.append("\"/>").append(CR);
				sb.append(ssb);
				break;
			}
		}
	}
	
	protected String gValueOf_embeddedPdf(String labelid, String key
			, String url, Displayitem ditem) {
		Map<String, String> imageSizeMap = getImageSizeMap(ditem);
		String imageWidth = imageSizeMap.get("width");
		String imageHeight = imageSizeMap.get("height");
		
		String imageSizeUnit = AppSchemaUtil.getImagesizeunit(project, getAction(), ditem);
		
		StringBuilder sb = new StringBuilder();
		sb.append("<object")
			.append(gAttrTag("id", labelid));
		// Width and height are written only when non-blank, with the unit appended. Width "300"
		// with unit "px" gives width="300px".
		if(StringUtils.isNotBlank(imageWidth)) {
			sb.append(gAttrTag("width", imageWidth + imageSizeUnit));
		}
		if(StringUtils.isNotBlank(imageHeight)) {
			sb.append(gAttrTag("height", imageHeight + imageSizeUnit));
		}
		sb.append(gAttrTag("data", url))
			.append(gAttrTag("type", "application/pdf"))
			.append(">")
			.append("</object>");
		
		return sb.toString();
	}

}
