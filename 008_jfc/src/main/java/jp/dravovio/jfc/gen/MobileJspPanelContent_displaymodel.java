/*
 * Generates the mobile JSP fragment for a display-model panel. If no idref was supplied, it opens
 * a request form. It then writes an optional move-button wrapper and the panel's links, placed
 * either in an action_table div or in a wizard form. Next come workflow EL variables, the flow
 * selector, the imported display file, and the page index and page size controls. Finally it
 * closes the form. The idref and displaymodel fields are shared with the superclass, and jfcon
 * tracks form state. Because of this, the form must be opened before any links are written and
 * closed only after the paging controls.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Displayflowselector;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaypageindex;
import jp.dravovio.jfc.gen.appschema.Displaypagesize;
import jp.dravovio.jfc.gen.appschema.Displaytotalratio;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Movebutton;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MobileJspPanelContent_displaymodel extends JspPanelContent_displaymodel {
    /** ロガー。*/
    protected Logger logger = LogManager.getLogger(MobileJspPanelContent_displaymodel.class.getName());

    private static final String LoopTagStatusClassname = "javax.servlet.jsp.jstl.core.LoopTagStatus";

    public MobileJspPanelContent_displaymodel(IPanelChoice ipc, JspGenerator jspgen,
            StringBuilder pcontent){
        super(ipc, jspgen, pcontent);
    }
    public MobileJspPanelContent_displaymodel(IPanelChoice ipc, JspGenerator jspgen,
            JspFormController jfcon, StringBuilder pcontent){
        super(ipc, jspgen, jfcon, pcontent);
    }
    /**
     * Casts ipc to Displaymodel, so passing any other panel choice fails here with a
     * ClassCastException. Both fields are assigned after super returns.
     */
    public MobileJspPanelContent_displaymodel(IPanelChoice ipc, String idref,
            JspGenerator jspgen, JspFormController jfcon, StringBuilder pcontent){
        super(ipc, idref, jspgen, jfcon, pcontent);

        this.displaymodel = (Displaymodel) ipc;
        this.idref = idref;
    }
    
    /**
     * JSPファイルの内容を生成する
     * @param basetab String
     * @return String
     */
    @Override
    public String process(String basetab){
        StringBuilder sb = new StringBuilder();

        sb.append(jspgen.gComment("MobileJspPanelContent_displaymodel::process"));

        boolean isFormEndQuickly = false;

        boolean outputRequestFormBeginFlag = false;

        // idref is a field, so the derived value stays set after this call. A later process call
        // therefore sees a non-null idref and will neither open nor close the request form.
        if (idref == null) {
            idref = createIdref(displaymodel);
            outputRequestFormBeginFlag = true;
        }
        // 対象のモデルをSessionに入れる
        setUseBeanTagIntoPcontent(idref);

        // Adds ".jsp" in Wagby projects and ".xsl" otherwise, unless one of those endings is
        // already present. For example, "detail" becomes "detail.jsp" in a Wagby project. A null
        // usefile stays null.
        String usefilename = displaymodel.getUsefile();
        boolean isWagby = SourceGenerator.isWagby(jspgen.getProject());
        String suffix = isWagby ? ".jsp" : ".xsl";
        if(usefilename != null &&
            !usefilename.endsWith(".jsp") && !usefilename.endsWith(".xsl")
        ){
            usefilename += suffix;
        }

        String outputfilename = SourceGenerator.getOutputFilename(jspgen.getJspPrefix(),
                        idref, displaymodel, jspgen.getProject());

        String actionid = null;

        String actiontype = jspgen.getAction() != null
                    ? jspgen.getAction().getType() : null;
        String dtype = displaymodel.getType();

        IDisplaymodelChoice[] idc = displaymodel.getContent();

        String formOpenContent = null;

        // No request form is opened in two cases. The first is a showList model rendered on a show
        // action by JspGenerator_show. The second is a show model on an insert or update page
        // whose presentation filename starts with "confirm". StringUtils.startsWith returns false
        // for a null filename.
        if(!("showList".equals(dtype) && "show".equals(actiontype) && jspgen instanceof JspGenerator_show) &&
           !("show".equals(dtype) && ("insert".equals(actiontype) || "update".equals(actiontype)) && StringUtils.startsWith(jspgen.getPresentation().getFilename(), "confirm") )){

            // request form
            if(outputRequestFormBeginFlag){
                // The form is opened only when jfcon allows it, and outputForm records that it is
                // open. With nooutput set, the form gets a top margin and a "_bottom" suffix, so
                // actionid "A" yields the form name "A_bottom".
                if(jfcon.canOutputForm()){
                    actionid = createActionId(jspgen.getAction(), idref);
                    String style = displaymodel.getNooutput() ? "margin-top:20px;" : null;
                    String formname = actionid + (style != null ? "_bottom" : "");
                    formOpenContent = jspgen.gRequestFormBegin(formname, null
                        , jspgen.getJavaScriptOnFormSubmit()
                        , style
                        , basetab);
                    sb.append(formOpenContent);
                    jfcon.outputForm();
                }
            }
        }

        // Only the first Movebutton in the content is used, and it decides whether the outer div
        // and result-size guards are written.
        Movebutton movebutton = null;
        if(idc != null){
            for(int i = 0; i < idc.length; i++){
                if(idc[i] instanceof Movebutton){
                    movebutton = (Movebutton) idc[i];
                    break;
                }
            }
        }

        // This div stays open until the very end of process, where the same movebutton check
        // closes it.
        if(movebutton != null){
            sb.append("<div class=\"action_table\">");
            sb.append(gMoveButton(basetab, movebutton, outputfilename));
        }

        /**
         * テキス表示の前のリンク表示部分 $displaytext$beforelinkの部分を作成
         */
        sb.append(gDisplaytext_beforeLink(basetab, displaymodel));

        // リンクグループ、リンクグループなしそれぞれ個別にグループを作成する
        List<Object> list = new ArrayList<Object>();
        Link link = null;
        // A Linkgroup becomes one List element holding its filtered links, even when that list is
        // empty. A bare Link is flattened with addAll, so those entries appear in list as Link
        // objects. If any addLinkElement call returns true, isFormEndQuickly is set.
        idc = displaymodel.getContent();
        if(idc != null){
            for(int i = 0; i < idc.length; i++){
                if(idc[i] instanceof Linkgroup){ // リンクグループがある場合
                    Linkgroup linkgroup = (Linkgroup)idc[i];
                    Link[] links = linkgroup.getLink();
                    List<Link> groupLinks = new ArrayList<Link>();
                    for(int j = 0; j < links.length; j++) {
                        link = links[j];
                        boolean isEndQuickly = addLinkElement(link, actiontype, dtype, groupLinks);
                        if(isEndQuickly){
                            isFormEndQuickly = true;
                        }
                    }
                    list.add(groupLinks);
                } else if(idc[i] instanceof Link){ // リンクグループがない場合（従来通り処理）
                    link = (Link)idc[i];
                    List<Link> groupLinks = new ArrayList<Link>();
                    boolean isEndQuickly = addLinkElement(link, actiontype, dtype, groupLinks);
                    list.addAll(groupLinks);
                    if(isEndQuickly){
                        isFormEndQuickly = true;
                    }
                }
            }
        }

        // The model for idref is resolved here, and its store model decides below whether workflow
        // variables are needed.
        Project project = jspgen.getProject();
        Model model = AppSchemaUtil.getModel(project, idref);
        Model storeModel = AppSchemaUtil.getStoreModel(model);

        // An empty Linkgroup still counts toward the size, so the wrapper markup can be written
        // with no links inside it.
        if(list.size() > 0){
            JspComponent_link jc = null;

            if (storeModel != null) {
                if (storeModel.getWorkflow()) {
                    // Workflow pages expose the logon user, the creator, WorkEvent constants and
                    // the workflow flags as page variables, which link conditions can reference.
                    if ( "show".equals(jspgen.getActionType()) ) {
                        sb.append("<c:set var=\"__logonuser\" value=\"${__jfc_user.username}\"/>").append(CR);
                        sb.append("<c:set var=\"__createuser\" value=\"${jfcworkflow_createuser}\"/>").append(CR);
                        sb.append("<c:set var=\"__Start\" value=\"<%= WorkEvent.Start %>\"/>").append(CR);
                        sb.append("<c:set var=\"__Application\" value=\"<%= WorkEvent.Application %>\"/>").append(CR);
                        sb.append("<c:set var=\"__Admit\" value=\"<%= WorkEvent.Admit %>\"/>").append(CR);
                        sb.append("<c:set var=\"__Back\" value=\"<%= WorkEvent.Back %>\"/>").append(CR);
                        sb.append("<c:set var=\"__Rewind\" value=\"<%= WorkEvent.Rewind %>\"/>").append(CR);
                        sb.append("<c:set var=\"__Reject\" value=\"<%= WorkEvent.Reject %>\"/>").append(CR);
                        sb.append("<c:set var=\"__Suspend\" value=\"<%= WorkEvent.Suspend %>\"/>").append(CR);
                        sb.append("<c:set var=\"__End\" value=\"<%= WorkEvent.End %>\"/>").append(CR);
                        sb.append("<c:set var=\"isReject\" value=\"${jfcworkflow_isReject}\"/>").append(CR);
                        sb.append("<%--<!-- createuser:[<c:out value=\"${__createuser}\" />] -->--%>" + CR);
                        sb.append("<c:set var=\"isAdmituser\" value=\"${jfcworkflow_isAdmituser}\" />").append(CR);
                        sb.append("<%--<c:out value=\"${isAdmituser}\" />--%>").append(CR);
                        sb.append("<c:set var=\"isApplicationNode\" value=\"${jfcworkflow_isApplicationNode}\" />").append(CR);
                        sb.append("<%--<c:out value=\"${isApplicationNode}\" />--%>").append(CR);
                    }
                }
            }

            boolean isWizardLinkTop = false;
            boolean isWizardLinkBottom = false;
            boolean hasWizPrevOrWizNext = false;
            boolean hasExceptWizPrevOrWizNext = false;
            boolean hasWizChange = false;
            // Only top-level Link entries are inspected; links inside groups never affect the
            // wizard layout. For example, WizPrev plus WizNext gives isWizardLinkTop true, and
            // with nooutput also isWizardLinkBottom. WizPrev plus an ordinary link sets neither
            // flag. Any WizChange link sets the top flag.
            if ("show".equals(jspgen.getAction().getType())) {
                for (Object o : list) {
                    if (o instanceof Link) {
                        Link currentLink = (Link) o;
                        if ("WizPrev".equals(currentLink.getAction())) {
                            hasWizPrevOrWizNext = true;
                        } else if ("WizNext".equals(currentLink.getAction())) {
                            hasWizPrevOrWizNext = true;
                        } else if (currentLink.getAction().startsWith("WizChange:")) {
                            hasWizChange = true;
                        } else {
                            hasExceptWizPrevOrWizNext = true;
                        }
                    }
                }

                if ((hasWizPrevOrWizNext == true && hasExceptWizPrevOrWizNext == false) || hasWizChange == true) {
                    isWizardLinkTop = true;
                }
                if (hasWizPrevOrWizNext == true && hasExceptWizPrevOrWizNext == false && displaymodel.getNooutput()) {
                    isWizardLinkBottom = true;
                }
            }

            sb.append(basetab + "  ");
            // Without the wizard layout, the links sit in a plain action_table div. Otherwise a
            // wizardForm posts to the presentation filename plus ".do", with hidden SENDACTION,
            // sessionId, wizard page and primary key fields before the div.
            if (isWizardLinkTop == false && isWizardLinkBottom == false) {
                sb.append("<div class=\"action_table\">");
            } else {
                // actionid is overwritten with the wizard form name, and every JspComponent_link
                // created afterwards receives this value.
                actionid = createActionId(jspgen.getAction(), idref);

                sb.append(basetab);
                sb.append("<form name=\"");
                sb.append(actionid);
                sb.append("\"");
                sb.append(" class=\"wizardForm\" ");
                sb.append(CR);
                sb.append(basetab + "  ");
                sb.append("action=\"");
                sb.append(jspgen.getPresentation().getFilename());
                sb.append(".do");
                sb.append("\" method=\"post\" ");
                sb.append("onSubmit=\"buttonOff(); return true;\"");
                sb.append(" novalidate>");
                sb.append(CR);
                
                sb.append(basetab + "  ");
                sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>"); // 表示アクション（リンク）送信時のデータ
                sb.append(CR);
                sb.append(basetab + "  ");
                sb.append("<input type=\"hidden\" name=\"sessionId\" ");
                sb.append("value=\"<jfc:MD5Hash/>\"/>"); // sessionid
                sb.append(CR);
                
                jspgen.gWizardHiddenPageAttribute(basetab, sb);
                addPrimaryKey(project, basetab + "  ", sb);

                sb.append("<div class=\"action_table\">");
            }
            sb.append(CR);
            for(int i = 0; i < list.size(); i++){
                Object o = list.get(i);
                if (o instanceof Link) {
                    Link currentLink = (Link)o;
                    // actionid is null here if no request or wizard form was opened.
                    jc = new JspComponent_link(currentLink, this.idref, actionid,
                        outputRequestFormBeginFlag, jspgen);

                    // In the wizard-top layout, links are not wrapped in individual action_button
                    // divs.
                    if (isWizardLinkTop == false) {
                        sb.append(basetab + "      ");
                        sb.append("<div class=\"action_button\">").append(CR);
                    }

                    // When a move button exists, a link that needs a result-size check is guarded
                    // by size > 0. If the link sets ignoreSize, the guard becomes size >= 0
                    // instead.
                    if(movebutton != null && checkResultSize(currentLink)){
                        sb.append(basetab + "        ");
                        String operator = " > ";
                        if(currentLink.getIgnoreSize()){
                            operator = " >= ";
                        }
                        sb.append("<c:if test=\"${").append(getResultSizeCondition())
                            .append(operator).append("0}\">");
                        sb.append(CR);
                    }

                    boolean isForm4Show = false;
                    String ntab = "        ";
                    // In the non-bottom layout, WizPrev and WizNext each get their own post form,
                    // named actionid plus "_prev" or "_next". Setting ntab to empty keeps the link
                    // content at the base indent.
                    if("show".equals(jspgen.getAction().getType()) &&
                            ("WizPrev".equals(currentLink.getAction()) || "WizNext".equals(currentLink.getAction())) &&
                            isWizardLinkBottom == false) {
                        actionid = createActionId(jspgen.getAction(), idref);

                        sb.append(basetab + "      ");
                        sb.append("<form name=\"");
                        sb.append(actionid);
                        if ("WizPrev".equals(currentLink.getAction())) {
                            sb.append("_prev");
                        } else {
                            sb.append("_next");
                        }
                        sb.append("\"");
                        sb.append(CR);
                        sb.append(basetab + "        ");
                        sb.append("action=\"");
                        sb.append(jspgen.getPresentation().getFilename());
                        sb.append(".do");
                        sb.append("\" method=\"post\" ");
                        sb.append("onSubmit=\"buttonOff(); return true;\"");
                        sb.append(" novalidate>");
                        sb.append(CR);

                        sb.append(basetab + "        ");
                        sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>"); // 表示アクション（リンク）送信時のデータ
                        sb.append(CR);
                        sb.append(basetab + "        ");
                        sb.append("<input type=\"hidden\" name=\"sessionId\" ");
                        sb.append("value=\"<jfc:MD5Hash/>\"/>"); // sessionid
                        sb.append(CR);

                        jspgen.gWizardHiddenPageAttribute(basetab + "        ", sb);
                        addPrimaryKey(project, basetab + "        ", sb);

                        ntab = "";
                        isForm4Show = true;
                    }

                    // Sets the link position from the display model before the link markup is
                    // generated.
                    jc.setLinkPosition(displaymodel);

                    sb.append(jc.process(basetab + ntab));

                    // Closes only a form that this iteration opened.
                    if (isForm4Show) {
                        sb.append(basetab + "      ");
                        sb.append("</form>");
                        sb.append(CR);
                    }

                    if(movebutton != null && checkResultSize(currentLink)){
                        sb.append(basetab + "        ");
                        sb.append("</c:if>");
                        sb.append(CR);
                    }

                    if (isWizardLinkTop == false) {
                        sb.append(basetab + "      ");
                        sb.append("</div>").append(CR);
                    }
                } else if(isLinkList(o)){
                    List<Link> linkList = getLinkList(o);
                    // Skips empty groups, which produce no output at all.
                    if(linkList.size() == 0){
                        continue;
                    }
                    for(int j = 0; j < linkList.size(); j++) {
                        Link currentLink = linkList.get(j);

                        jc = new JspComponent_link(currentLink, this.idref, actionid,
                            outputRequestFormBeginFlag, jspgen);

                        if(movebutton != null && checkResultSize(currentLink)){
                            sb.append(basetab + "        ");
                            String operator = " > ";
                            if(currentLink.getIgnoreSize()){
                                operator = " >= ";
                            }
                            sb.append("<c:if test=\"${").append(getResultSizeCondition())
                              .append(operator).append("0}\">");
                            sb.append(CR);
                        }

                        jc.setLinkPosition(displaymodel);

                        sb.append(jc.process(basetab + "        "));

                        if(movebutton != null && checkResultSize(currentLink)){
                            sb.append(basetab + "        ");
                            sb.append("</c:if>");
                            sb.append(CR);
                        }
                    }
                }
            }
            sb.append(basetab + "  ");

            // The wizard layout closes the inner div and then the wizardForm it opened.
            if (isWizardLinkTop == false) {
                sb.append("</div>");
            } else {
                sb.append("</div>").append(CR);
                sb.append("</form>");
            }
            sb.append(CR);
        }

        /**
         * テキス表示の後のリンク表示部分 $displaytext$afterlinkの部分を作成
         */
        sb.append(gDisplaytext_afterLink(basetab, displaymodel));

        // Drops the extra multi-form indent when this panel opened the form, some link ends it
        // quickly, and the controller is not in single-form mode.
        String mtab = "  "; // マルチフォームのインデント
        if (outputRequestFormBeginFlag && isFormEndQuickly && !jfcon.isSingleForm()) {
            mtab = "";
        }

        // Stores the display file path in the session, but only for these four action types.
        if ( "show".equals(jspgen.getActionType()) ||
             "insert".equals(jspgen.getActionType()) ||
             "update".equals(jspgen.getActionType()) ||
             "showList".equals(jspgen.getActionType()) ) {
            // セッションにファイルパスをセット
            sb.append(gSetFilePathToSession(idref));
        }

        // Only the first Displayflowselector is rendered. It is delegated to its own panel
        // content, which shares pcontent.
        if(idc != null){
            for(int i = 0; i < idc.length; i++){
                if(idc[i] instanceof Displayflowselector){
                    Displayflowselector df = (Displayflowselector) idc[i];
                    JspPanelContent jpc =
                        new JspPanelContent_displayflowselector(df, jspgen, pcontent);
                    String cnt = jpc.process(basetab);
                    sb.append(cnt);
                    break;
                }
            }
        }

        // The first Displaytotalratio found, or null, is passed to the import step.
        Displaytotalratio dtr = null;
        if(idc != null){
            for(int i = 0; i < idc.length; i++){
                if(idc[i] instanceof Displaytotalratio){
                    dtr = (Displaytotalratio) idc[i];
                    break;
                }
            }
        }

        // Nothing is imported when nooutput is set. Without a move button, a non-empty usefile
        // wins over the generated filename. With a move button, the generated outputfilename is
        // always imported.
        if(!displaymodel.getNooutput()){
            if(movebutton == null){
                if(usefilename != null && usefilename.length() > 0){
                    sb.append(gImportJsp(idref, usefilename, basetab + mtab, dtr));
                } else {
                    sb.append(gImportJsp(idref, outputfilename, basetab + mtab, dtr));
                }
            } else {
                sb.append(gImportJsp(idref, outputfilename, basetab + mtab, dtr));
            }
        }

        // Page index and page size controls are written in content order. A Panel emits one
        // wrapped panel for each Displaypagesize it directly contains.
        if(idc != null){
            for(int i = 0; i < idc.length; i++){
                if(idc[i] instanceof Displaypageindex){
                    String cnt = createDisplaypageindex((Displaypageindex)idc[i],
                            displaymodel, basetab + mtab);
                    sb.append(cnt);
                } else if(idc[i] instanceof Displaypagesize){
                    String cnt = createDisplaypagesize((Displaypagesize) idc[i], displaymodel
                            , basetab + mtab);
                    sb.append(cnt);
                } else if (idc[i] instanceof Panel) {
                    // ページサイズが含まれるPanelの場合
                    Panel panel = (Panel) idc[i];
                    IPanelChoice[] ipcs = panel.getContent();
                    if (ipcs == null || ipcs.length == 0) {
                        continue;
                    }
                    for (IPanelChoice ipc : ipcs) {
                        if (ipc instanceof Displaypagesize) {
                            Displaypagesize displaypagesize = (Displaypagesize) ipc;
                            String cnt = createDisplaypagesize(displaypagesize, displaymodel
                                , basetab + mtab);
                            String pcnt = JspPanelManager.createPanel(panel, cnt, basetab + mtab);
                            sb.append(pcnt);
                        }
                    }
                }

            }
        }

        // Closes the request form only if this call opened it and the controller is not in
        // single-form mode; closeForm keeps jfcon's state in step.
        if(outputRequestFormBeginFlag){
            if(!jfcon.isSingleForm()){
                sb.append(jspgen.gRequestFormEnd(basetab));
                jfcon.closeForm();
            }
        }

        if(movebutton != null){ // table擬似画面移動部品が含まれている場合は、外側のdiv要素を閉じる
            sb.append("</div>");
        }
        
        return sb.toString();
    }
}
