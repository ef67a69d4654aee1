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

}
