/*
 * Builds one Presentation entry of the generated application schema for a model. Subclasses fix
 * the action type, screen kind, id prefix and layout type through four abstract getters. create
 * checks isValid, picks the matching Action, then calls setPresentationAttribute to derive the
 * idref, filename and flags, and setPresentationElement to build the Layout and resource lists,
 * before appending the Presentation to the Project. Model settings are read through con_ and
 * option values through ropt, both inherited from BaseConverter.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CompatibilityManager;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Css;
import jp.dravovio.jfc.gen.appschema.Csslist;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Javascript;
import jp.dravovio.jfc.gen.appschema.Javascriptlist;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionTemplate;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class BPresentationTemplate extends BaseConverter {
    private CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();

    /**
     * Panel factory used by addPanel and getPanel; it is only assigned by the injection setter
     * below, so it must be wired before create runs.
     */
    protected CreatePanelFactory pfactory_;

    @Autowired(required=true)
    public void setCreatePanelFactory(CreatePanelFactory pfactory) {
        this.pfactory_ = pfactory;
    }

    /**
     * Action type of this presentation; create and isValid map it with
     * BActionTemplate.getProperAppSchemaActionType, and create compares the result with each
     * Action's type.
     */
    public abstract ActionType getType();

    /**
     * Screen kind; most branches in the attribute and layout building test this value.
     */
    public abstract PresentationType getPresentationType();

    /**
     * Prefix of the idref (see getId) and of the default filename.
     */
    public abstract String getIdrefType();

    /**
     * Layout type used when neither the smartphone nor the CSS layout rule applies; the values
     * "mobile" and "tiles:print" also switch setPresentationElement to body-only output.
     */
    public abstract String getLayoutType();

    /**
     * Layout type names passed to Layout.setType in setPresentationElement; subclasses also return
     * them from getLayoutType.
     */
    protected String LAYOUTTYPE_MOBILE = "tiles:mobile";
    protected String LAYOUTTYPE_TILES = "tiles:classic2";
    protected String LAYOUTTYPE_THYMELEAF = "thymeleaf";
    protected String LAYOUTTYPE_THYMELEAF_PRINT = "thymeleaf:print";
    protected String LAYOUTTYPE_THYMELEAF_STANDARD = "thymeleaf:standard";

    /**
     * Returns true as soon as any Action of the model is valid, and false when the action type has
     * no app-schema mapping, the model has no actions, or none is valid. The valid action need not
     * have this presentation's type; create does that matching.
     */
    public boolean isValid(String modelId, Project project) {
        // 表示対象のアクションが存在しない場合は処理しない。
        String type = BActionTemplate.getProperAppSchemaActionType(getType());
        if (type == null) {
            return false;
        }

        Action[] actions = AppSchemaUtil.getActionByModelId(project, modelId);
        if (actions == null || actions.length == 0) {
            return false;
        }
        for (Action action : actions) {
            if (action.getValid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends suffixes to idref and filename in a fixed order: wizard and copy markers first, then
     * the view suffix. The filename is stored only in branches that call setFilename, so a
     * non-wizard show screen gets none. Example for a wizard copy with copyIndex 2 and num 3:
     * idref gains "C2P" and filename gains "C2P3".
     */
    public void setPresentationAttribute(String modelId, Action action, Presentation presentation, Project project,int num,int copyIndex) {
        StringBuilder idref = new StringBuilder();
        idref.append(getId(modelId));
        
        String capid = Utils.getCapid(modelId);

        StringBuilder filename = new StringBuilder();
        // Print, list print and sub-window screens use the presentation type name plus capid as
        // filename and store it at once; a wizard print screen adds "P" to both idref and
        // filename.
        if(( PresentationType.printScreen == getPresentationType()) ||
            (PresentationType.printListScreen == getPresentationType()) ||
            (PresentationType.subWindowShow == getPresentationType())) {
            filename.append(getPresentationType());
            filename.append(capid);
            if(PresentationType.printScreen == getPresentationType() && Utils.isWizardModel(modelId, con_)) {
                idref.append("P");
                filename.append("P");
            }
            presentation.setFilename(filename.toString());
        } else if ((ActionType.insert == getType()) && (getPresentationType() == PresentationType.confirmInsert) && Utils.isSelectedValue(con_.getModelValue(modelId, "action/@confirmInsert"))) {
            // 確認画面つき登録 で tilesの生成を行う。
            filename.append("confirmInsert");
            filename.append(capid);
        } else if ((ActionType.update == getType()) && (getPresentationType() == PresentationType.confirmUpdate) && Utils.isSelectedValue(con_.getModelValue(modelId, "action/@confirmUpdate"))) {
            // 確認画面つき変更 で tilesの生成を行う。
            filename.append("confirmUpdate");
            filename.append(capid);
        }
        else {
            // Default filename is the idref type followed by capid; the refgroup search list also
            // adds "Jshparam".
            filename.append(getIdrefType());
            filename.append(capid);
            if(getPresentationType() == PresentationType.searchListForRefgroup) {
                filename.append("Jshparam");            
            }
        }

        // Only the showList result screen (num equal to BPresentation.SHOWLIST_RESULT), and not
        // the total view, stores its filename at this step.
        if (ActionType.showList == getType() && num == BPresentation.SHOWLIST_RESULT && PresentationType.totalview != getPresentationType()) {
            // presentationのfilenameに付加する文字列を変更
            // $1 は $BPrecentation$アクションで使われているので$2を付加する。
            filename.append("$2");
            presentation.setFilename(filename.toString());
        }

        // A wizard copy tags the idref with "C", copyIndex and "P" and the filename with the same
        // plus num, then stores the filename; a non-wizard copy only tags the idref with "C" and
        // num and leaves the filename unset.
        if (ActionType.copy == getType()) {
            if (Utils.isWizardModel(modelId, con_)) {
            	idref.append("C");
            	idref.append(copyIndex);
                filename.append("C");
                filename.append(copyIndex);
            	idref.append("P");
                filename.append("P");
                filename.append(num);
                presentation.setFilename(filename.toString());
            } else {
            	idref.append("C");
            	idref.append(num);
            }
        }

        // Insert, update, and show screens other than print and sub-window: wizard models add "P"
        // to the idref and "P" plus num to the filename except on confirmation screens, and store
        // the filename; non-wizard insert and update store it only when the model's confirmation
        // option is selected.
        if (ActionType.insert == getType() || ActionType.update == getType() || (ActionType.show == getType() && PresentationType.printScreen != getPresentationType() && PresentationType.subWindowShow != getPresentationType())) {
            if (Utils.isWizardModel(modelId, con_)) {
                idref.append("P");
                if(!(getPresentationType() == PresentationType.confirmInsert || getPresentationType() == PresentationType.confirmUpdate)) {
                    filename.append("P");
                    filename.append(num);
                }
                presentation.setFilename(filename.toString());
            } else if (ActionType.insert == getType() || ActionType.copy == getType()) {
                // 新規登録　：　確認画面つきの新規登録の時だけＴＩＬＥＳ情報を生成する。
                if (Utils.isSelectedValue(con_.getModelValue(modelId, "action/@confirmInsert"))) {
                    presentation.setFilename(filename.toString());
                }
            } else if (ActionType.update == getType()) {
                // 変更　：　確認画面つきの更新の時だけＴＩＬＥＳ情報を生成する。
                if (Utils.isSelectedValue(con_.getModelValue(modelId, "action/@confirmUpdate"))) {
                    presentation.setFilename(filename.toString());
                }
            }
        }

        // These suffixes must match what create expects: the total view with num 2 gets an idref
        // ending in "T2Totalview", the same id create compares with the Action id. A num of 1 or
        // the default -1 gives a plain "Totalview".
        if(PresentationType.totalview == getPresentationType()) {
            if(num > 1) {
                idref.append("T");
                idref.append(num);
            }
            idref.append("Totalview");
        }
        else if(PresentationType.calendar == getPresentationType()) {
            idref.append("Calendarview");            
        }
        else if(PresentationType.scheduleview == getPresentationType()) {
            idref.append("Scheduleview");            
        }
                
        // Update-list screens always store the filename built above.
        if (PresentationType.updateList == getPresentationType()) {
            presentation.setFilename(filename.toString());
        }
        // Set after every suffix has been appended.
        presentation.setIdref(idref.toString());

        //一覧更新、ダウンロード、登録、変更、ダウンロード、コピーで、
        //フォーカス移動が有効の場合は有効設定にします。
        if((ActionType.showList == getType() && num != BPresentation.SHOWLIST_RESULT) ||
                ActionType.download == getType() ||
                ActionType.insert == getType() ||
                ActionType.update == getType() ||
                ActionType.copy == getType() ||
                ActionType.download == getType() ||
                ActionType.updateList == getType()){
            
            //但し、カレンダー、集計、スケジュールの一覧検索、一覧印刷は除く 
            if( PresentationType.calendar != getPresentationType() &&
                    PresentationType.totalview != getPresentationType() &&
                    PresentationType.scheduleview != getPresentationType() &&
                    PresentationType.printListScreen != getPresentationType()){
                // Focus on the first element is a project-wide switch from the customize settings;
                // this code only ever sets it to true.
                String enablefocusfirstelement = con_.getProjectValue("project/customize/@enableFocusFirstElement");
                if(Utils.isSelectedValue(enablefocusfirstelement)) {
                    presentation.setEnableFocusFirstElement(true);
                }
            }
        }
                
        // Mobile settings are copied for mobile models unless the layout type is already "mobile".
        if (Utils.isMobile(modelId, con_)) {
            if(!"mobile".equals(getLayoutType())) {
                presentation.setMobile(Utils.getMobile(modelId, con_));
            }
        }
    }


    /**
     * Chooses the Layout type and output method, then adds panels; panels appear in the Layout in
     * call order, so moving an addPanel call reorders the generated page.
     */
    public void setPresentationElement(String modelId, String modelId_ref, Action action, Presentation presentation, Project project,int num,int copyIndex) {
        Layout layout = new Layout();

        // A smartphone model takes the tiles mobile layout unless the subclass layout is already
        // "mobile"; in that case, and for non-CSS models, the subclass layout type is kept. Other
        // CSS-layout models get a thymeleaf variant chosen by screen kind.
        if (Utils.isSmartPhone(modelId, con_) && !"mobile".equals(getLayoutType())){
            layout.setType(LAYOUTTYPE_MOBILE);
        }else if(Utils.isCSSLayout(modelId, con_) && !Utils.isSmartPhone(modelId, con_)) {
            if(PresentationType.printScreen == getPresentationType() || PresentationType.printListScreen == getPresentationType()) {
                layout.setType(LAYOUTTYPE_THYMELEAF_PRINT);            
            } else if(PresentationType.subWindowShow == getPresentationType()) {
                layout.setType(LAYOUTTYPE_THYMELEAF_STANDARD);
            } else {
                layout.setType(LAYOUTTYPE_THYMELEAF);            
            }
        }
        else {
            layout.setType(getLayoutType()); 
        }
        
        setLayoutOutputmethod(modelId, layout);

        // 印刷用の時は body パネルのみを各モデルごとに定義する。
        if("tiles:print".equals(getLayoutType()) || (PresentationType.searchListMobile == getPresentationType() && "mobile".equals(getLayoutType()))) {
            Panel panel = getPanel(PanelType.body, modelId, action, project, num,copyIndex);
            // モバイル用の一覧検索では、出力ファイル名の末尾に Mobile を付加する
            if("mobile".equals(getLayoutType()) && panel != null) {
                setSearchListFilename(panel);                
            }
            if(panel != null) {
                layout.addPanel(panel);
            }

            presentation.setLayout(layout);
        } else {
            // JFC「一覧言語」タイプは、PresentationType.searchList,PresentationType.showListのみなので、フォームと一致しているとみなします。
            if ((ActionType.showList == getType() || ActionType.showListRestrictparam == getType() || ActionType.searchList == getType()
            		|| ActionType.searchListForRefgroup == getType()
            		|| ActionType.updateList == getType() || ActionType.reportList == getType()) && PresentationType.calendar != getPresentationType() && PresentationType.totalview != getPresentationType() && PresentationType.scheduleview != getPresentationType()) {
                // ページタイトルを先に表示
                addPanel(PanelType.pagetitle, modelId, action, project, num, copyIndex, layout);
                // CSSレイアウトのshowList画面は、header表示の前にページタイトルを属性として入れるため、ヘッダーパネルを後程に表示します。
                // 画面検索、明細画面は、一覧表示フォーム内にあるので、CSSレイアウト時は何も表示しません。
                if (!(Utils.isCSSLayout(modelId, con_)
                        && (PresentationType.showList == getPresentationType()))) {
                    addPanel(PanelType.header, modelId, action, project, num, copyIndex, layout);
                }
            }else {
                // 一覧検索以外
                // CSSレイアウト:明細・編集・登録・コピーは、header表示の前にページタイトルを属性として入れるため、ヘッダーパネルを後程に表示します。
                if ((!Utils.isCSSLayout(modelId, con_))
                        || (PresentationType.show != getPresentationType() && PresentationType.insert != getPresentationType()
                                && PresentationType.update != getPresentationType() && PresentationType.copy != getPresentationType()
                                && PresentationType.subWindowShow != getPresentationType())) {
                    // Non-list screens add the header before the page title, except on CSS layouts
                    // for show, insert, update, copy and sub-window screens.
                    addPanel(PanelType.header, modelId, action, project, num, copyIndex, layout);
                }
                addPanel(PanelType.pagetitle, modelId, action, project, num, copyIndex, layout);
            }
            
            // Search-list, refgroup search-list and sub-window screens skip this whole block, so
            // they get no errormsg, submenu, sidebar, pankuzu or early description panel.
            if(PresentationType.searchList != getPresentationType() && PresentationType.searchListForRefgroup != getPresentationType() && PresentationType.subWindowShow != getPresentationType()) {
                // 参照型項目参照時の一覧検索のフォームにメインメニューは不要。
                // CSSレイアウト:明細・一覧・編集・登録・一覧更新・コピーは、エラーメッセージ、サブメニュー、サイドバー、パンくずも表示しない。
                if ((!Utils.isCSSLayout(modelId, con_))
                        || (PresentationType.show != getPresentationType() && PresentationType.showList != getPresentationType()
                        && PresentationType.insert != getPresentationType() && PresentationType.update != getPresentationType()
                        && PresentationType.updateList != getPresentationType() && PresentationType.copy != getPresentationType())) {
                    addPanel(PanelType.errormsg, modelId, action, project, num, copyIndex, layout);
                    addPanel(PanelType.submenu, modelId, action, project, num, copyIndex, layout);
                    addPanel(PanelType.sidebar, modelId, action, project, num, copyIndex, layout);
                    addPanel(PanelType.pankuzu, modelId, action, project, num, copyIndex, layout);
                }
                // Calendar, total and schedule views get their description before the navigation
                // bar; the check before the later description call keeps it from being added
                // twice.
                if(PresentationType.calendar == getPresentationType() || PresentationType.totalview == getPresentationType() || PresentationType.scheduleview == getPresentationType())
                    addPanel(PanelType.description, modelId, action, project, num, copyIndex, layout);
            }

            addPanel(PanelType.navigationbar, modelId, action, project, num, copyIndex, layout);

            // カレンダー、集計、スケジュールの一覧検索は説明文を先に追加済みのため、ここでは追加しない
            if(PresentationType.calendar != getPresentationType() && PresentationType.totalview != getPresentationType() && PresentationType.scheduleview != getPresentationType()) {
                addPanel(PanelType.description, modelId, action, project, num, copyIndex, layout);
            }

            // body, footer, closewindow and endbody always close the layout in this order;
            // addPanel drops any panel the factory returns as null.
            addPanel(PanelType.body, modelId, action, project, num, copyIndex, layout);
            addPanel(PanelType.footer, modelId, action, project, num, copyIndex, layout);
            addPanel(PanelType.closewindow, modelId, action, project, num, copyIndex, layout);
            addPanel(PanelType.endbody, modelId, action, project, num, copyIndex, layout);

            presentation.setLayout(layout);

            // Script and stylesheet lists are added only on this branch.
            addJavascriptlist(modelId, presentation);
        }

    }

    // モバイル、またはクラシック形式のカレンダー出力の場合はテーブルレイアウトで出力。
    // それ以外は、CSSレイアウト指定に従って出力方式を決める。
    protected void setLayoutOutputmethod(String modelId, Layout layout) {
        // Because && binds tighter than ||, HTMLTable is chosen for any mobile model, or for a
        // calendar model whose calendar type is "classic"; otherwise the CSS layout setting
        // decides.
        if (Utils.isMobile(modelId, con_) || Utils.isCalendarOutput(modelId, con_) && "classic".equals(Utils.getCalendarType(modelId, con_))) {
            layout.setOutputmethod("HTMLTable");
        }
        else {
            if ( Utils.isCSSLayout(modelId, con_)) {
                layout.setOutputmethod("CSSLayout");
            } else {
                layout.setOutputmethod("HTMLTable");
            }
        }
    }

    /**
     * Runs the four resource additions in a fixed order; each adds its resource only under its own
     * condition.
     */
    private void addJavascriptlist(String modelId, Presentation presentation) {
        addRokuyoJavascriptlist(modelId, presentation);
    	addJfcparticipantUtilJavascriptlist(modelId, presentation);
        addGoogleChartJavaScriptLib(modelId, presentation);
        addJspreadSheetJavaScriptLib(modelId, presentation);
    }

    /**
     * 暦表示の時、暦js呼び出しを有効に行います。
     */
    private void addRokuyoJavascriptlist(String modelId, Presentation presentation) {
        // Needs both the rokuyo option and the calendar screen.
        if(Utils.isSelectedValue(con_.getModelValue(modelId, "action/view/@rokuyo")) && PresentationType.calendar == getPresentationType()) {
            // system/qreki.jsファイルを直接参照します。
            setJavascriptlist("system/qreki.js",presentation);
        }
    }

    /**
     * 参加者情報設定の時、表示のために必要なjavascriptを読み込みます。
     */
    private void addJfcparticipantUtilJavascriptlist(String modelId, Presentation presentation) {
        // Only for the model id "jfcparticipant_setting", and only on its insert, update and copy
        // screens.
        if("jfcparticipant_setting".equals(modelId)){
            if((PresentationType.insert == getPresentationType() || PresentationType.update == getPresentationType() || PresentationType.copy == getPresentationType())) {
                setJavascriptlist("jfcparticipant_setting/jfcparticipantSettingUtil.js", presentation);
            }
        }
    }

    /**
     * スケジュール表示の時、google chartライブラリを呼び出します。
     */
    private void addGoogleChartJavaScriptLib(String modelId, Presentation presentation) {
        if(Utils.isScheduleviewOutput(modelId, con_) && PresentationType.scheduleview == getPresentationType()) {
            // The library location comes from the option "action_view_scheduleview_js_lib_url",
            // not a fixed path.
            setJavascriptlist(ropt.getValue("action_view_scheduleview_js_lib_url"), presentation);
        }
    }

    /**
     * Adds the spreadsheet stylesheets only for CSS-layout, non-mobile show-list or update-list
     * screens whose display type is "spreadsheet"; every other case returns without change.
     */
    private void addJspreadSheetJavaScriptLib(String modelId, Presentation presentation) {
        if(!Utils.isCSSLayout(modelId, con_)
                || Utils.isMobile(modelId, con_) || (PresentationType.showList != getPresentationType()
                && PresentationType.updateList != getPresentationType())) {
            return ;
        }
        // スプレッドシートのリソースは、一覧更新か、一覧検索が参照します。
        String showListDisplayType = con_.getModelValue(modelId,"presentation/displaymodel/@showListDisplayType");
        // スプレッドシート以外の場合は、なにも追加しない
        if(!"spreadsheet".equals(showListDisplayType)) {
            return ;
        }

        List<String> cssLists = new ArrayList<>();
        // The comma-separated string splits into three paths, kept in that order.
        cssLists.addAll(Arrays.asList("css/jsuites.css,css/jspreadsheet.css,css/jspreadsheet.datatables.css".split(",")));

        setCsslist(cssLists, presentation);
    }

    /**
     * Wraps one path in a new single-entry Javascriptlist and hands it to the presentation.
     */
    private void setJavascriptlist(String content,Presentation presentation) {
        Javascriptlist javascriptlist = new Javascriptlist();
        Javascript javascript = new Javascript();
        javascript.setContent(content);
        javascriptlist.setJavascript(javascript);
        presentation.setJavascriptlist(javascriptlist);
    }
    
    private void setJavascriptlists(List<String> scriptFiles,Presentation presentation) {
        Javascriptlist javascriptlist = new Javascriptlist();
        scriptFiles.stream().forEach(scriptFile ->{
            Javascript javascript = new Javascript();
            javascript.setContent(scriptFile);
            javascriptlist.addJavascript(javascript);
        });
        presentation.setJavascriptlist(javascriptlist);
    }

    /**
     * Builds one Csslist holding one Css per path, in list order, and hands it to the
     * presentation.
     */
    private void setCsslist(List<String> cssFiles,Presentation presentation) {
        Csslist csslist = new Csslist();
        cssFiles.stream().forEach(cssFile ->{
            Css css = new Css();
            css.setContent(cssFile);
            csslist.addCss(css);
        });
        presentation.setCsslist(csslist);
    }

    
    /**
     * Prefix plus the model id passed through SourceGenerator.capFirst; create rebuilds this id to
     * match total-view actions.
     */
    public String getId(String modelId) {
        return  getIdrefType() + SourceGenerator.capFirst(modelId);
    }

    /**
     * These overloads default modelId_ref to modelId and num and copyIndex to -1.
     */
    public void create(String modelId, Project project) {
        this.create(modelId, modelId, project, -1,-1);
    }

    public void create(String modelId, String modelId_ref, Project project) {
        this.create(modelId, modelId_ref, project,-1,-1);
    }

    public void create(String modelId, Project project, int num) {
        this.create(modelId, modelId,project,num,-1);
    }
    
    public void create(String modelId, Project project, int num ,int copyIndex) {
        this.create(modelId, modelId,project,num,copyIndex);
    }

    public void create(String modelId, String modelId_ref, Project project,int num,int copyIndex) {
      
        if (!isValid(modelId, project)) {
            return;
        }
        
        Action action = null;
        // isValid has just checked the result of this same call, so the array holds at least one
        // action here.
        Action[] _actions = AppSchemaUtil.getActionByModelId(project, modelId);
    
        String __type = BActionTemplate.getProperAppSchemaActionType(getType());
        // Takes the first Action whose type equals the mapped app-schema type. For the total view
        // it also needs view "total", and with num above 1 the Action id must equal getId plus
        // "T", num and "Totalview"; for example, num 3 needs an id ending in "T3Totalview".
        for (Action _action : _actions) {
            if (_action.getType().equals(__type)){
                if(getPresentationType() != PresentationType.totalview) {
                    action = _action;
                    break;
                }
                if("total".equals(_action.getView())) {
                    if(num > 1) {
                        String __id = getId(modelId);
                        __id +=  "T" + num + "Totalview";
                        if(!_action.getId().equals(__id)) continue;
                    }
                    action = _action;
                    break;
                }
            }
        }

        // With no matching action, nothing is added to the project.
        if (action == null) return;
        
        Presentation presentation = new Presentation();
        // Attributes are set before the layout; both write into this new Presentation, which is
        // added to the project only afterwards.
        setPresentationAttribute(modelId, action, presentation, project,num,copyIndex);
        setPresentationElement(modelId, modelId_ref, action, presentation, project,num,copyIndex);
        project.addContent(presentation);
    }

    /**
     * Skips null panels, so the factory can decline a panel type for a given screen.
     */
    private void addPanel(PanelType type, String modelId, Action action, Project project,int num,int copyIndex, Layout layout) {
        Panel panel = pfactory_.create(type, modelId , getPresentationType(), action, project,num,copyIndex);
        if(panel == null) return;
        layout.addPanel(panel);
    }

    /**
     * Unlike addPanel, returns the factory result as it is, possibly null; the caller checks it.
     */
    private Panel getPanel(PanelType type, String modelId, Action action, Project project,int num,int copyIndex) {
        Panel panel=pfactory_.create(type, modelId, getPresentationType(), action, project,num,copyIndex);
        return panel;
    }

    // 一覧検索の出力ファイル名の末尾に Mobile を付加する
    private void setSearchListFilename(Panel panel) {
        IPanelChoice[] ipcs = panel.getContent();
        for(IPanelChoice ipc : ipcs) {
            if(ipc instanceof Displaycondition) {
                Displaycondition displaycondition = (Displaycondition)ipc;
                displaycondition.setOutputfilename(getMobileFilename(displaycondition.getOutputfilename()));
            }
            else if(ipc instanceof Displaymodel) {
                Displaymodel displaymodel = (Displaymodel)ipc;
                displaymodel.setOutputfilename(getMobileFilename(displaymodel.getOutputfilename()));
            }
        }
    }

    /**
     * "searchListX" becomes "searchListXMobile"; a null name becomes "nullMobile", since
     * StringBuilder appends null as that text.
     */
    private String getMobileFilename(String filename) {
        StringBuilder outputfilename = new StringBuilder();
        outputfilename.append(filename).append("Mobile");
        return outputfilename.toString();
    }

}
