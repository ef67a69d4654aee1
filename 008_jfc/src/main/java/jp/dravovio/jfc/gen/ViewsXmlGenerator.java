/*
 * Generates the Spring bean file views.xml from a Project model by filling a template with
 * view-bean text. process0 walks the project's Actions and Presentations. addTask and
 * addWizardTask build one ActionNode per action path in a shared ruleMap, recording each node's
 * input page, Tiles flag and forward targets. createRuleDefinition then groups the nodes by model
 * id and writes view beans for each group, handing each group's text to putContentPart.
 * saveSeparateConfigFile0 writes a given id and content as its own beans file under WEB-INF/views,
 * and createEntityRef0 emits a matching import of views/<gid>.xml. Every node must be in ruleMap
 * before createRuleDefinition runs, because one node's beans can read the input page of other
 * nodes.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displaycount;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IResultcaseChoice;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Resultcase;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * ビュー定義ファイルviews.xmlを生成します。
 */
public class ViewsXmlGenerator extends XmlConfigGenerator {
    /**
     * When false, and the lazy-initialization compatibility flag is on, both the main template and
     * every per-group file get default-lazy-init="true".
     */
    private boolean isFullBuild;

    /** 予約語として使用できないアクションパス */
    private static final String[] reserve_action_path = { "logoff", "autoLogoff", "logon", "menu", "mainMenu", "mobileMenu" };

    /** 予約語として使用できない転送名 */
    private static final String[] reserve_forward_name = {
                                                             "logoff", "autoLogoff", "logon", "menu", "mainMenu", "mobileMenu", "underConst",
                                                             "failure", "globalerror", "securityerror", "noData", "empty" };

    /**
     * Ids in this set never get a node of their own, and no group is written for a model id that
     * matches one.
     */
    private static final Set<String> reserveActionPath = new HashSet<String>();
    /**
     * Names in this set are dropped by addForward, outputForwardMap and createForwardlist, so none
     * of them ever becomes a forward bean.
     */
    private static final Set<String> reserveForwardName;

    static {
        // Copies both arrays into sets so that the reserved-word checks are plain case-sensitive
        // lookups.
        for (int i = 0; i < reserve_action_path.length; i++) {
            reserveActionPath.add(reserve_action_path[i]);
        }
        reserveForwardName = new HashSet<String>();
        for (int i = 0; i < reserve_forward_name.length; i++) {
            reserveForwardName.add(reserve_forward_name[i]);
        }
    }

    /**
     * One entry of ruleMap, keyed by its action path. The Action supplies the model id, and
     * addTask, addWizardTask and createActionNode fill in the rest. The forward maps are TreeMaps,
     * so outputForwardMap visits forward names in sorted order.
     */
    class ActionNode implements Comparable<ActionNode> {
        private Action action; // Actionオブジェクト
        private Integer wizardFirstpagenum;
        private String modelid; // ModelID
        private String path; // Actionオブジェクトパス
        private String type; // Actionクラス名
        private String input_jsp; // 入力画面JSP
        private String forwardAttr; // forwardへの転送
        private boolean tilesFlag; // jspがtilesかどうかのフラグ
        private Map<String, String> forwardMap; // 転送先
        private Map<String, List<Mapping>> forwardMappingMap;
        private List<String> dataitem_updatelist_actionids;

        /**
         * The model id comes from the action's idref and falls back to "system" when that is null
         * or empty. As a result, getModelId never returns null or an empty string.
         */
        ActionNode(Action action, String path) {
            this.action = action;
            String modelid = action.getIdref();
            if (modelid != null && modelid.length() > 0) {
                this.modelid = modelid;
            } else {
                this.modelid = "system";
            }
            this.path = path;
            forwardMap = new TreeMap<String, String>();
            forwardMappingMap = new TreeMap<String, List<Mapping>>();
            dataitem_updatelist_actionids = new ArrayList<String>();
            // Only dataitems of type updateList contribute their action id. When getDataitems
            // returns null, the list stays empty.
            Dataitem[] dis = AppSchemaUtil.getDataitems(action);
            if (dis == null) {
                return;
            }
            for (Dataitem di : dis) {
                if ("updateList".equals(di.getType())) {
                    dataitem_updatelist_actionids.add(di.getActionid());
                }
            }
        }

        /**
         * 所属モデルIDを返します。
         */
        String getModelId() {
            return modelid;
        }

        /**
         * Actionオブジェクトを返します。
         */
        Action getAction() {
            return action;
        }

        /**
         * 複数画面ウィザード時の開始ページ番号を設定します。
         */
        void setWizardFirstpagenum(Integer wizardFirstpagenum) {
            this.wizardFirstpagenum = wizardFirstpagenum;
        }

        /**
         * 複数画面ウィザード時の開始ページ番号を返します。
         */
        Integer getWizardFirstpagenum() {
            return wizardFirstpagenum;
        }

        /**
         * Actionパスを返します。
         */
        String getPath() {
            return path;
        }

        /**
         * Actionクラス名を設定します。
         */
        void setType(String type) {
            this.type = type;
        }

        /**
         * Actionクラス名を返します。
         */
        String getType() {
            return type;
        }

        /**
         * 入力画面JSPを設定します。
         */
        void setInputJsp(String input_jsp) {
            this.input_jsp = input_jsp;
        }

        /**
         * 入力画面JSPを返します。
         */
        String getInputJsp() {
            return input_jsp;
        }

        /**
         * JSPがtilesフラグを設定します。
         */
        void setTiles(boolean tilesFlag) {
            this.tilesFlag = tilesFlag;
        }

        /**
         * JSPがtilesの場合trueを返します。
         */
        boolean isTiles() {
            return tilesFlag;
        }

        void setForwardAttribute(String forwardAttr) {
            this.forwardAttr = forwardAttr;
        }

        String getForwardAttribute() {
            return forwardAttr;
        }

        /**
         * Uses the target as both name and path and stores no Mapping. outputForwardMap skips
         * names that have no mapping list, so a forward added only this way produces no bean.
         */
        void addForward(String path) {
            addForward(path, path, null);
        }

        /**
         * 転送先を追加します。
         */
        void addForward(String name, String path, Mapping mapping) {
            // For a duplicate name, the later path overwrites the earlier one while the mappings
            // accumulate. One name can therefore yield several beans that all share the last path
            // stored.
            if (name == null || isReservedForwardName(name)) {
                return;
            }
            forwardMap.put(name, path);
            if (mapping != null) {
                List<Mapping> list = forwardMappingMap.get(name);
                if (list == null) {
                    list = new ArrayList<Mapping>();
                    forwardMappingMap.put(name, list);
                }
                list.add(mapping);
            }
        }

        /**
         * 転送先のMapを返します。
         */
        Map<String, String> getForwardMap() {
            // Callers get read-only views. Forwards can be changed only through addForward.
            return Collections.unmodifiableMap(forwardMap);
        }

        Map<String, List<Mapping>> getForwardMappingMap() {
            return Collections.unmodifiableMap(forwardMappingMap);
        }

        List<String> getDataitemUpdatelistActionid() {
            return Collections.unmodifiableList(dataitem_updatelist_actionids);
        }

        @Override
        public int compareTo(ActionNode an) {
            // Orders by model id alone. createRuleDefinition sorts lists whose nodes all share one
            // model id, and Collections.sort is stable, so insertion order survives that sort.
            return modelid.compareTo(an.modelid);
        }

        /**
         * デバッグプリントをするためtoStringメソッドを定義しています。 基本的にデバッグのみで使用します。
         */
        @Override
        public String toString() {
            // Leaves out the mapping map and the updateList ids.
            StringBuilder sb = new StringBuilder();
            sb.append("action=" + action.getId() + CR);
            sb.append("wizardFirstpagenum=" + wizardFirstpagenum + CR);
            sb.append("modelid=" + modelid + CR);
            sb.append("path=" + path + CR);
            sb.append("type=" + type + CR);
            sb.append("input_jsp=" + input_jsp + CR);
            sb.append("forwardAttr=" + forwardAttr + CR);
            sb.append("tilesFlag=" + tilesFlag + CR);
            sb.append("forwardMap=" + forwardMap + CR);
            return sb.toString();
        }
    }

    /**
     * 生成クラスを構築します。
     *
     * @param tmplatefilename テンプレート・ファイルのパス
     * @param project Project オブジェクト
     * @param isFullBuild フルビルドの場合true
     */
    public ViewsXmlGenerator(String tmplatefilename, Project project, boolean isFullBuild) {
        super(tmplatefilename, project);
        this.isFullBuild = isFullBuild;
    }

    /**
     * 生成ファイル接尾辞を返します。
     */
    @Override
    public String getFileSuffix() {
        return ".xml";
    }

    /**
     * 生成ファイル名を返します。
     */
    @Override
    public String getFilename() {
        return "views";
    }

    /**
     * Together with getFilename and getFileSuffix, places the generated file at
     * webpage/WEB-INF/views.xml.
     */
    @Override
    public String getSubpackageName() {
        return "webpage" + File.separator + "WEB-INF";
    }

    @Override
    protected String getCustomizeDirectory() {
        return "views";
    }

    /**
     * Viewsファイルの内容を生成します。
     */
    @Override
    public String process0() {
        FileTemplateManager tplman = new FileTemplateManager(getTmplateFilename());
        // With an unusable template nothing else runs: no nodes are built and no group parts are
        // produced.
        if (!tplman.isValid()) {
            return "";
        }

        // These are the defaults. A "menu" or "mobileMenu" presentation with a tiles: layout
        // switches the matching input to a .page Tiles definition.
        String menuinput = "/menu.jsp";
        String mobilemenuinput = "/mobileMenu.jsp";
        String afterLogon = "mainMenu.do";

        tplman.addContent("afterLogon", afterLogon);
        tplman.addContent("packagename", project.getPackage());

        // ルールパターンごとのnodeMap
        Map<String, ActionNode> ruleMap = new LinkedHashMap<String, ActionNode>();

        // Sorted and free of duplicates, so each menu bean appears once, in name order.
        Set<String> menuSet = new TreeSet<String>();
        Set<String> mobileMenuSet = new TreeSet<String>();

        // Action / Presentation のoutput処理
        IProjectChoice[] ipc = project.getContent();
        if (ipc != null) {
            for (int i = 0; i < ipc.length; i++) {

                if (ipc[i] instanceof Action) {
                    Action action = (Action) ipc[i];
                    // A wizard action spreads over one node per page, while a plain action is
                    // handled by addTask.
                    if (action.getWizard()) {
                        addWizardTask(action, ruleMap);
                    } else {
                        addTask(action, ruleMap);
                    }

                    if (action.getMenuref() != null) {
                        // For a wizard, the menu targets page 1: a wizard action with id X is
                        // listed as X1, which becomes the bean mainMenu.X1 with URL /X1.do.
                        String pagenum = "";
                        if (action.getWizard()) {
                            pagenum = "1";
                        }
                        menuSet.add(JavaSourceGenerator.createProperId(action) + pagenum);
                        if (AppSchemaUtil.isMobile(action, project)) {
                            mobileMenuSet.add(JavaSourceGenerator.createProperId(action) + pagenum);
                        }
                    }
                } else if (ipc[i] instanceof Presentation) {
                    // Every presentation is registered in ruleMap whatever its file name. The menu
                    // checks below only choose the menu's input view.
                    Presentation presentation = (Presentation) ipc[i];
                    addTask(presentation, ruleMap);
                    if ("menu".equals(presentation.getFilename())) {
                        Layout layout = presentation.getLayout();
                        if (layout != null) {
                            String type = layout.getType();
                            if (type != null && type.startsWith("tiles:")) {
                                menuinput = "menu.page";
                            }
                        }
                    } else if ("mobileMenu".equals(presentation.getFilename())) {
                        Layout layout = presentation.getLayout();
                        if (layout != null) {
                            String type = layout.getType();
                            if (type != null && type.startsWith("tiles:")) {
                                mobilemenuinput = "mobileMenu.page";
                            }
                        }
                    }
                }
            }
        }
        // Runs only after the whole content has been processed, because Actions and Presentations
        // both add to the same nodes.
        createRuleDefinition(ruleMap);
        addCustomizeFile();

        tplman.addContent("rulecontent_def", createEntityRefDef());
        tplman.addContent("rulecontent", createEntityRef());
        // The logon list comes from ruleMap, so every non-forwarding node gets a logon.<id> bean.
        tplman.addContent("logonlist", createForwardlist("logon.", ruleMap));
        tplman.addContent("menulist", createForwardlist("mainMenu.", menuSet));
        tplman.addContent("menuinput", menuinput);
        // the menu's view as the other views get theirs: a Tiles page for a "menu.page", a JSP else
        StringBuilder menubean = new StringBuilder();
        // A fresh id set is passed, so no bean written for a group can suppress mainMenu.input.
        outputBean(menubean, "mainMenu.input", menuinput, new HashSet<String>());
        tplman.addContent("menuinputbean", menubean.toString());
        tplman.addContent("mobilemenulist", createForwardlist("mobileMenu.", mobileMenuSet));
        tplman.addContent("mobilemenuinput", mobilemenuinput);
        tplman.addContent("systemdir", "system");
        // The flag is honoured only on partial builds. A full build always gets an empty beans
        // attribute.
        if (!isFullBuild && CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.SpringApplicationContextGenerator.lazy-initialization")) {
            tplman.addContent("beansattr", "default-lazy-init=\"true\"");
        } else {
            tplman.addContent("beansattr", "");
        }

        // Runs after createRuleDefinition has passed every group's text to putContentPart.
        saveSeparateConfigFile();

        return tplman.getResult();
    }

    /**
     * ActionNodeのインスタンスを生成します。
     */
    protected ActionNode createActionNode(String id, Action action) {
        // This implementation always returns a node whose path is the given id and whose type is
        // the generated Action class name. Callers still check for null, which an override may
        // return.
        ActionNode node = new ActionNode(action, id);
        String classname = JavaSourceGenerator.createActionClassname(id, action, project);
        node.setType(classname);

        return node;
    }

    /**
     * Only for insert or copy ids, and names that start with "show" but not "showList", is the
     * path replaced by a redirect JSP named after the action's idref. When the idref is empty, the
     * idref is taken from the path after its "show" prefix. getActionForwardPath later adds the
     * model directory to such paths.
     */
    private String convPathIfRedirectProcess(String path, String id, String name, Action action) {
        if ((id.startsWith("insert") || id.startsWith("copy")) && name.startsWith("show") && !name.startsWith("showList")) {
            String idref = action.getIdref();
            if (idref == null || idref.length() == 0) {
                idref = path.substring("show".length());
            }
            path = "redirect" + SourceGenerator.capFirst(idref) + ".jsp";
        }
        return path;
    }

    /**
     * Actionタスクを追加します。
     *
     * @param action Actionオブジェクト
     * @param ruleMap ルールマップ
     */
    protected void addTask(Action action, Map<String, ActionNode> ruleMap) {
        String id = JavaSourceGenerator.createProperId(action);
        // A null or reserved id adds nothing, so no forwards are collected for it either.
        if (id == null || isReservedActionPath(id)) {
            return;
        }

        Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
        ActionNode node = null;

        // PresentationがないActionは、Actionのタスクを生成
        if (presentations == null) {
            node = ruleMap.get(id);
            if (node == null) {
                node = createActionNode(id, action);
                if (node == null) {
                    return;
                }
                ruleMap.put(id, node);
            }
        }

        // Actionへの転送先をPresentationからセットします。
        Forward forward = AppSchemaUtil.getForward(action);
        if (forward != null) {
            Mapping[] mappings = forward.getMapping();
            if (mappings != null) {

                for (int i = 0; i < mappings.length; i++) {
                    Mapping mapping = mappings[i];
                    String name = mapping.getName();
                    String path = mapping.getContent();

                    // A mapping without a name uses its path as the forward name.
                    if (name == null || name.length() == 0) {
                        name = path;
                    }

                    String type = mapping.getType();
                    if (type != null && "wizard".equals(type)) {
                        int wpage = mapping.getPagenum();
                        // A positive page number is appended to both name and path: name showX
                        // with page 2 gives name showX2 and path showX2. Zero or negative pages
                        // are left unchanged.
                        if (wpage > 0) {
                            // forwardのname属性及びpath属性に画面番号を付加する
                            name = name + wpage;
                            path = path + wpage;
                        }
                    } else if (type != null && "confirm".equals(type)) {
                        // A confirm page becomes a Tiles definition, and copy shares the insert
                        // confirm page: confirmCopyAbc becomes confirmInsertAbc.page, while
                        // confirmAbc becomes confirmAbc.page.
                        if (path.startsWith("confirmCopy")) {
                            path = "confirmInsert" + path.substring("confirmCopy".length()) + ".page";
                        } else {
                            path = path + ".page";
                        }
                    } else if (type != null && "printScreen".equals(type)) {
                        // 印刷の場合拡張子".page"を除去
                        if (name != null && name.endsWith(".page")) {
                            name = name.substring(0, name.length() - ".page".length());
                        }
                    } else if (type != null && "printListScreen".equals(type)) {
                        // 印刷の場合拡張子".page"を除去
                        if (name != null && name.endsWith(".page")) {
                            name = name.substring(0, name.length() - ".page".length());
                        }
                    }

                    // With presentations, each mapping is copied onto the node of every
                    // presentation that passes the filters below.
                    if (node != null) {
                        node.addForward(name, path, mapping);
                    } else {
                        // Presentationの転送先を追加
                        for (int j = 0; j < presentations.length; j++) {
                            Presentation presentation = presentations[j];

                            // 転送名が指定されていたらそれを使う。
                            id = presentation.getFilename();
                            if (id == null || id.length() == 0) {
                                id = presentation.getIdref();
                            } else {
                                // 転送名が指定されており保存要求の場合は転送しない
                                String idref = presentation.getIdref();
                                // Confirm pages of update and insert requests get no forwards,
                                // just as addTask(Presentation) gives them no node.
                                if (id.startsWith("confirm") && (idref.startsWith("update") || idref.startsWith("insert"))) {
                                    continue;
                                }
                            }
                            if (isReservedActionPath(id)) {
                                continue;
                            }

                            // 印刷用ページは除く
                            Layout layout = presentation.getLayout();
                            if (layout == null) {
                                continue;
                            }
                            String layouttype = layout.getType();
                            if ("tiles:print".equals(layouttype)) {
                                continue;
                            }

                            // An existing node only gains the forward. The Show-button rewrite
                            // below applies only when the node is created here.
                            node = ruleMap.get(id);
                            if (node != null) {
                                node.addForward(name, path, mapping);
                            } else if (action != null) {
                                node = createActionNode(id, action);
                                if (node != null) {
                                    // A Show command that leads to a wizard action is sent to page
                                    // 1: name showX and path showX become showX1, with every
                                    // occurrence of the name in the path replaced.
                                    if ("cmd".equals(type) && "Show".equals(mapping.getPattern())) {
                                        Action showAction = AppSchemaUtil.getAction(project, name);
                                        if (showAction != null && showAction.getWizard()) {
                                            // Showボタンの転送先が複数画面ウィザードの場合1画面目に飛ばす
                                            path = StringUtil.replace(path, name, name + "1");
                                            name = name + "1";
                                        }
                                    }
                                    node.addForward(name, path, mapping);
                                    ruleMap.put(id, node);
                                }
                            } else {
                                logger.error(rman.getValue("strutsconfig.presentation.id.notfound", id));
                            }
                        }
                        // Clearing node sends the next mapping through the presentation loop
                        // again, rather than onto the last presentation's node.
                        node = null;
                    }
                }
            }
        }
    }

    /**
     * 複数画面ウィザード用にページ番号ごとのActionNodeを生成します。
     * 
     * @param action Actionオブジェクト
     * @param ruleMap ルールマップ
     */
    protected void addWizardTask(Action action, Map<String, ActionNode> ruleMap) {
        // For each positive wizard page number, builds one node keyed id+page. The plain id is
        // then replaced by a forwarding node. If a node already exists at id, no page nodes are
        // built, but the forwarding node still replaces it.
        String id = JavaSourceGenerator.createProperId(action);
        if (id == null) {
            return;
        }

        ActionNode node = ruleMap.get(id);

        // wizardの転送先からページ番号を収集
        TreeSet<Integer> wset = new TreeSet<Integer>();
        Forward forward = AppSchemaUtil.getForward(action);
        Mapping[] mappings = null;
        if (forward != null) {
            mappings = forward.getMapping();
            if (mappings != null) {
                for (int i = 0; i < mappings.length; i++) {
                    Mapping mapping = mappings[i];

                    String type = mapping.getType();
                    if (type != null && "wizard".equals(type)) {
                        int wpage = mapping.getPagenum();
                        if (wpage > 0) {
                            wset.add(wpage);
                        }
                    }
                }
            }
        }

        if (node == null) {
            String classname = JavaSourceGenerator.createActionClassname(id, action, project);
            Integer firstpagenum = null;

            Iterator<Integer> it = wset.iterator();
            while (it.hasNext()) {
                Integer num = it.next();
                if (firstpagenum == null) {
                    firstpagenum = num;
                }
                // Every page node receives all of the action's mappings. For pages {1,2,3} this
                // gives nodes id1, id2 and id3, each with wizard first page 1 and the same
                // forwards.
                node = new ActionNode(action, id + num);
                node.setType(classname);
                node.setWizardFirstpagenum(firstpagenum);
                ruleMap.put(id + num, node);

                if (mappings != null) {
                    for (int i = 0; i < mappings.length; i++) {
                        Mapping mapping = mappings[i];

                        String name = mapping.getName();
                        String path = mapping.getContent();

                        if (name == null || name.length() == 0) {
                            name = path;
                        }

                        String type = mapping.getType();
                        if (type != null && "wizard".equals(type)) {
                            int wpage = mapping.getPagenum();
                            if (wpage > 0) {
                                // forwardのname属性及びpath属性に画面番号を付加する
                                name = name + wpage;
                                path = path + wpage;
                            }
                            // 登録・複写からの詳細表示はリダイレクト用JSPへのパスに変換する
                            path = convPathIfRedirectProcess(path, id, name, action);

                            // 変更時ウィザードはどの画面からも更新の1ページ目に戻ってくるようにする
                            if (id.startsWith("update") && name.startsWith("show")) {
                                path = path + "1";
                            }

                        } else if (type != null && "confirm".equals(type)) {
                            if (path.startsWith("confirmCopy")) {
                                path = "confirmInsert" + path.substring("confirmCopy".length()) + ".page";
                            } else {
                                path = path + ".page";
                            }
                        }

                        if (node != null) {
                            node.addForward(name, path, mapping);
                        }
                    }
                }
            }
        }

        // With no positive pages, no forwarding node is made and the wizard action has no node at
        // all unless one already existed.
        if (wset.size() > 0) {
            // createRuleDefinition writes only a single bean for a forwarding node, actionId
            // pointing at /<id>1.do, and createForwardlist leaves it out. Any node previously
            // stored at id is discarded by this put.
            ActionNode node_f = new ActionNode(action, id);
            node_f.setForwardAttribute("/" + id + "1.do");
            ruleMap.put(id, node_f);
        }
    }

    /**
     * Presentationタスクを追加します。
     */
    protected void addTask(Presentation presentation, Map<String, ActionNode> ruleMap) {
        // The node key is the presentation's file name when it has one. Otherwise it is the proper
        // id of the referenced action, and failing both, the raw idref, which is logged as a
        // warning.
        String pid = presentation.getIdref();
        Action action = AppSchemaUtil.getAction(project, pid);

        String id = presentation.getFilename();
        if (id != null && id.length() != 0) {
            // 保存要求における確認画面は除外
            String idref = presentation.getIdref();
            if (id.startsWith("confirm") && (idref.startsWith("update") || idref.startsWith("insert"))) {
                return;
            }
        } else if (action != null) {
            id = JavaSourceGenerator.createProperId(action);
        } else {
            id = pid;
            logger.warn(rman.getValue("strutsconfig.presentation.id.invalid", pid));
        }
        // Reserved ids, layouts that are missing or have no panels, tiles:print layouts and
        // thymeleaf layouts all end here without a node. StringUtils.startsWith also treats a null
        // type as not matching.
        if (isReservedActionPath(id)) {
            return;
        }

        Layout layout = presentation.getLayout();
        if (layout == null) {
            return;
        }

        Panel[] panels = layout.getPanel();
        if (panels == null) {
            return;
        }

        String layouttype = layout.getType();
        if ("tiles:print".equals(layouttype)) {
            return;
        }
        if (StringUtils.startsWith(layouttype, "thymeleaf")) {
            return;
        }

        ActionNode node = ruleMap.get(id);
        if (node == null) {
            // A new node needs the referenced Action, because it takes its model id and class name
            // from it. Without the Action an error is logged and nothing is added.
            if (action == null) {
                logger.error(rman.getValue("strutsconfig.presentation.id.notfound", id));
                return;
            }
            node = createActionNode(id, action);
            if (node == null) {
                return;
            }
            ruleMap.put(id, node);
        }
        // 入力ページの生成
        String inputJspFilename = presentation.getFilename();
        if (inputJspFilename == null) {
            inputJspFilename = id;
        }
        node.setInputJsp(inputJspFilename);

        // tilesかどうかの判定
        if (layouttype != null && layouttype.startsWith("tiles:")) {
            node.setTiles(true);
        }

        // Collects targets from navigation-bar links, result-case links, the display condition's
        // action and display-model links. All of these go through the one-argument addForward, so
        // they carry no Mapping. A null target is ignored by addForward.
        for (int i = 0; i < panels.length; i++) {
            IPanelChoice[] ipnc = panels[i].getContent();
            if (ipnc == null) {
                continue;
            }

            for (int j = 0; j < ipnc.length; j++) {
                // Presentationの転送先を追加
                if (ipnc[j] instanceof Navigationbar) {
                    Navigationbar nbar = (Navigationbar) ipnc[j];
                    Link[] links = nbar.getLink();
                    if (links == null || links.length == 0) {
                        continue;
                    }
                    for (int k = 0; k < links.length; k++) {
                        Link link = links[k];
                        String forward = getForwardFromLink(link, presentation);
                        if (forward != null && forward.length() > 0) {
                            node.addForward(forward);
                        }
                    }
                } else if (ipnc[j] instanceof Displaycount) {
                    Displaycount dcnt = (Displaycount) ipnc[j];
                    Resultcase[] rcases = dcnt.getResultcase();
                    if (rcases != null) {
                        for (int k = 0; k < rcases.length; k++) {
                            Resultcase rcase = rcases[k];
                            IResultcaseChoice[] irc = rcase.getContent();
                            if (irc != null) {
                                for (int l = 0; l < irc.length; l++) {
                                    if (!(irc[l] instanceof Link)) {
                                        continue;
                                    }
                                    Link link = (Link) irc[l];
                                    String forward = getForwardFromLink(link, presentation);
                                    if (forward != null && forward.length() > 0) {
                                        node.addForward(forward);
                                    }
                                }
                            }
                        }
                    }
                } else if (ipnc[j] instanceof Displaycondition) {
                    Displaycondition dcond = (Displaycondition) ipnc[j];
                    node.addForward(dcond.getAction());
                } else if (ipnc[j] instanceof Displaymodel) {
                    Displaymodel dmodel = (Displaymodel) ipnc[j];
                    if (dmodel != null) {
                        IDisplaymodelChoice[] idc = dmodel.getContent();
                        if (idc != null) {
                            for (int k = 0; k < idc.length; k++) {
                                if (!(idc[k] instanceof Link)) {
                                    continue;
                                }
                                Link link = (Link) idc[k];
                                String forward = getForwardFromLink(link, presentation);
                                if (forward != null && forward.length() > 0) {
                                    node.addForward(forward);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * link から転送先を取得します。
     */
    protected String getForwardFromLink(Link link, Presentation presentation) {
        // An explicit forward on the link wins. Otherwise only a button with an action is
        // resolved: the cmd mapping of the presentation's Action whose pattern equals that action
        // supplies its path, and the first match is used. Every other link yields null.
        String ret = link.getForward();
        if (ret != null) {
            return ret;
        }

        if ("button".equals(link.getType())) {
            String _action = link.getAction();
            if (_action == null) {
                return null;
            }

            // 対応する Action を選択
            String _id = presentation.getIdref();
            Action action = AppSchemaUtil.getAction(project, _id);
            if (action == null) {
                return null;
            }

            // Action のコマンドから探索
            Forward forward = AppSchemaUtil.getForward(action);
            if (forward != null) {
                Mapping[] mappings = forward.getMapping();
                if (mappings != null) {
                    for (int i = 0; i < mappings.length; i++) {
                        Mapping mapping = mappings[i];
                        if ("cmd".equals(mapping.getType()) && _action.equals(mapping.getPattern())) {
                            ret = mapping.getContent();
                            break;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * ルール定義文字列を生成します。
     *
     * @param ruleMap ActionNodeのマップ
     */
    protected void createRuleDefinition(Map<String, ActionNode> ruleMap) {

        // groupMap collects nodes per model id. actionIdMap collects, per Action id, the nodes
        // that have an input page, because several presentations can share one Action. Both are
        // filled completely before any bean is written.
        Map<String, List<ActionNode>> groupMap = new LinkedHashMap<String, List<ActionNode>>();
        Map<String, List<ActionNode>> actionIdMap = new LinkedHashMap<String, List<ActionNode>>();

        {
            Iterator<String> rit = ruleMap.keySet().iterator();
            while (rit.hasNext()) {
                String id = rit.next();
                ActionNode node = ruleMap.get(id);

                if (node.getModelId() != null && node.getModelId().length() > 0) {
                    List<ActionNode> list = groupMap.get(node.getModelId());
                    if (list == null) {
                        list = new ArrayList<ActionNode>();
                        groupMap.put(node.getModelId(), list);
                    }
                    list.add(node);
                }

                String actionId = node.getAction().getId();
                List<ActionNode> list = actionIdMap.get(actionId);
                if (list == null) {
                    list = new ArrayList<ActionNode>();
                    actionIdMap.put(actionId, list);
                }
                if (node.getInputJsp() != null) {
                    list.add(node);
                }
            }
        }
        List<String> keyList = new ArrayList<String>(groupMap.keySet());
        Collections.sort(keyList);
        // One id set spans all groups, so an id already written is skipped later with a debug log,
        // and the first bean for an id wins.
        HashSet<String> beanIdSet = new HashSet<String>();
        for (int i = 0; i < keyList.size(); i++) {
            String gid = keyList.get(i);
            // A model id equal to a reserved action path gets no part at all.
            if (isReservedActionPath(gid)) {
                continue;
            }
            List<ActionNode> list = groupMap.get(gid);
            Collections.sort(list);

            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < list.size(); j++) {
                ActionNode node = list.get(j);
                String forwardAttr = node.getForwardAttribute();
                String actionId = node.getAction().getId();
                // A forwarding node from addWizardTask becomes one bean: for id X, bean X with URL
                // /X1.do, which outputBean writes as an InternalResourceView.
                if (forwardAttr != null) {
                    outputBean(sb, actionId, forwardAttr, beanIdSet);
                } else {
                    // The list is non-null whenever this node has an input page, because the node
                    // itself was added to it.
                    List<ActionNode> nodes = actionIdMap.get(node.getAction().getId());
                    if (node.getInputJsp() != null) {
                        // Every node sharing the Action contributes an input bean. For two
                        // presentations p and q of Action A, this gives A.input with p's URL and
                        // A.input2 with q's URL. Each of those nodes reaches this loop and builds
                        // the same ids again, and beanIdSet drops the repeats.
                        String[] urls = new String[nodes.size()];

                        int cnt = 0;
                        for (ActionNode node1 : nodes) {
                            urls[cnt++] = getActionInput(node1);
                        }

                        for (cnt = 0; cnt < urls.length; cnt++) {
                            String footer;
                            if (cnt == 0) {
                                footer = ".input";
                            } else {
                                footer = ".input" + (cnt + 1);
                            }
                            outputBean(sb, actionId + footer, urls[cnt], beanIdSet);

                            // A show Action of type show that opens in a sub-window also gets an
                            // .input.sw bean built from its idref and the input URL with .page
                            // turned into .jsp. Only the first URL's bean survives, since the id
                            // does not change with cnt.
                            if (actionId.startsWith("show") && !actionId.startsWith("showList")) {
                                Action _action = AppSchemaUtil.getAction(project, actionId);
                                if (_action.getSubwindow() && "show".equals(_action.getType())) {
                                    String url = "/" + _action.getIdref() + "/subWindow" + SourceGenerator.capFirst(urls[cnt].replace(".page", ".jsp"));
                                    outputBean(sb, actionId + ".input.sw", url, beanIdSet);
                                }
                            }
                        }
                    }

                    // The set is fresh for each node, so a forward name suppresses only repeats
                    // within this node's own forwards.
                    Set<String> existForwardnameSet = new HashSet<String>();
                    outputForwardMap(sb, "    ", ruleMap, node, existForwardnameSet, beanIdSet);
                }
            }

            // Each group's text is handed on under its model id, even when it is empty.
            putContentPart(gid, sb.toString());
        }
    }

    private void outputBean(StringBuilder sb, String id, String url, Set<String> beanIdSet) {
        outputBean(sb, id, url, false, beanIdSet);
    }

    /**
     * The URL suffix is tested before the redirect flag: .page gives TilesView and .jsp gives
     * JstlView, even for redirect mappings. Only other URLs with redirect become a RedirectView
     * without the leading slash, so /showX.do becomes showX.do. Everything else becomes an
     * InternalResourceView.
     */
    private void outputBean(StringBuilder sb, String id, String url, boolean redirect, Set<String> beanIdSet) {
        if (beanIdSet.contains(id)) {
            logger.debug("duplicate views.xml id " + id);
            return;
        }
        beanIdSet.add(id);
        sb.append("    ");
        sb.append("<bean id=\"" + id + "\"");
        sb.append(CR);
        if (url.endsWith(".page")) {
            sb.append("        ");
            sb.append("class=\"org.springframework.web.servlet.view.tiles3.TilesView\">");
            sb.append(CR);
        } else if (url.endsWith(".jsp")) {
            sb.append("        ");
            sb.append("class=\"org.springframework.web.servlet.view.JstlView\">");
            sb.append(CR);
            // JSPからSpring Beanを参照できるようにする
            sb.append("        ");
            sb.append("<property name=\"exposeContextBeansAsAttributes\" value=\"true\"/>");
            sb.append(CR);
        } else if (redirect) {
            sb.append("        ");
            sb.append("class=\"org.springframework.web.servlet.view.RedirectView\">");
            sb.append(CR);
            url = StringUtils.removeStart(url, "/");
        } else {
            sb.append("        ");
            sb.append("class=\"org.springframework.web.servlet.view.InternalResourceView\">");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("<property name=\"url\" value=\"" + url + "\"/>");
        sb.append(CR);
        sb.append("    ");
        sb.append("</bean>");
        sb.append(CR);
    }

    /**
     * 遷移定義を構築します。
     */
    private void outputForwardMap(StringBuilder sb, String tab, Map<String, ActionNode> ruleMap, ActionNode node, Set<String> existForwardnameSet, Set<String> beanIdSet) {
        Map<String, String> forwardMap = node.getForwardMap();

        // Names come in sorted order from the TreeMap.
        Iterator<String> it = forwardMap.keySet().iterator();
        while (it.hasNext()) {
            String name = it.next();
            String path = forwardMap.get(name);

            // 予約語及び出力済みのforwardは無視する
            if (isReservedForwardName(name) || existForwardnameSet.contains(name)) {
                continue;
            }
            String url;
            // The name wizardFirstpageInput resolves to the wizard's first-page input page instead
            // of a forward path.
            if (name.equals("wizardFirstpageInput")) {
                url = getActionWizardFirstpageInput(ruleMap, node);
            } else {
                url = getActionForwardPath(path, node);
            }
            // Only names that carry Mappings produce beans, one per Mapping, all sharing the URL
            // computed above.
            List<Mapping> mappings = node.getForwardMappingMap().get(name);
            if (mappings == null) {
                continue;
            }
            for (Mapping mapping : mappings) {
                outputFowardMap(sb, node, beanIdSet, mapping, url);
            }
            existForwardnameSet.add(name);
        }
    }

    private void outputFowardMap(StringBuilder sb, ActionNode node, Set<String> beanIdSet, Mapping mapping, String url) {
        // The bean id is the action id, a dot and a suffix. A null type uses the mapping name, and
        // cmd uses the pattern in lower case, so a Show command on A gives A.show. wizard appends
        // getPagenumAsString, and any other type is used as it stands. Mappings that reach the
        // same suffix collide, and the first one wins.
        String type = mapping.getType();
        if (type == null) {
            type = mapping.getName();
        } else {
            if (type.equals("cmd")) {
                type = mapping.getPattern().toLowerCase();
            }
            if (type.equals("wizard")) {
                type = type + mapping.getPagenumAsString();
            }
        }
        outputBean(sb, node.getAction().getId() + "." + type, url, mapping.getRedirect(), beanIdSet);
    }

    /**
     * 複数画面ウィザード時の開始ページの入力ページのURLを返します。
     */
    private String getActionWizardFirstpageInput(Map<String, ActionNode> ruleMap, ActionNode node) {
        // Only wizard nodes with a first page are redirected. An update wizard looks up its own
        // path, while others look up id+first page: id insertX with first page 1 looks up
        // insertX1. If that node is missing or has no input page, the node's own input is used.
        if (node.getAction().getWizard() && node.getWizardFirstpagenum() != null) {
            String id = JavaSourceGenerator.createProperId(node.getAction());
            String firstpage_path = null;
            if ("update".equals(node.getAction().getType())) {
                firstpage_path = node.getPath();
            } else {
                firstpage_path = id + node.getWizardFirstpagenum();
            }
            ActionNode firstpage_node = ruleMap.get(firstpage_path);
            if (firstpage_node != null && firstpage_node.getInputJsp() != null) {
                return getActionInput(firstpage_node);
            }
        }

        return getActionInput(node);
    }

    /**
     * 入力ページのURLを返します。
     */
    private String getActionInput(ActionNode node) {
        // A Tiles node maps to <input>.page, and a JSP node to /<model>/<input>.jsp. For model
        // order and input showOrder, that gives showOrder.page or /order/showOrder.jsp. Because
        // the model id is never empty, the directory is always present.
        StringBuilder sb = new StringBuilder();
        if (node.isTiles()) {
            sb.append(node.getInputJsp());
            sb.append(".page");
        } else {
            sb.append("/");
            if (node.getModelId() != null && node.getModelId().length() > 0) {
                sb.append(node.getModelId() + "/");
            }
            sb.append(node.getInputJsp());
            sb.append(".jsp");
        }
        return sb.toString();
    }

    /**
     * 転送先のURLを構築します。
     * 
     * @param path 転送先パス
     * @param node ターゲットActionNode
     */
    private String getActionForwardPath(String path, ActionNode node) {
        // Examples: showX becomes /showX.do, confirmInsertX.page stays confirmInsertX.page,
        // redirectX.jsp under model m becomes /m/redirectX.jsp, and foo.html becomes /foo.html.
        StringBuilder sb = new StringBuilder();
        if (!path.endsWith(".page")) {
            sb.append("/");
        }
        if (path.startsWith("redirect")) {
            // リダイレクト用パスにはモデルIDのディレクトリを付加する
            sb.append(node.getModelId());
            sb.append("/");
        }
        sb.append(path);
        if (!(path.endsWith(".jsp") || path.endsWith(".html") || path.endsWith(".page"))) {
            sb.append(".do");
        }
        return sb.toString();
    }

    /**
     * リストから転送リストを生成します。
     * 
     * @param idheader ロジカルネームのヘッダー文字列
     * @param ruleMap ActionNodeのマップ
     */
    protected String createForwardlist(String idheader, Map<String, ActionNode> ruleMap) {
        // Every node except the wizard forwarding nodes is listed, sorted by id through the
        // TreeSet.
        Set<String> menuSet = new TreeSet<String>();

        Iterator<String> it = ruleMap.keySet().iterator();
        while (it.hasNext()) {
            String id = it.next();
            ActionNode node = ruleMap.get(id);
            if (node.getForwardAttribute() != null) {
                continue;
            }
            menuSet.add(id);
        }

        return createForwardlist(idheader, menuSet);
    }

    /**
     * リストから転送リストを生成します。
     * 
     * @param idheader ロジカルネームのヘッダー文字列
     * @param menuSet 転送先名のセット
     */
    protected String createForwardlist(String idheader, Set<String> menuSet) {
        // Each name becomes an InternalResourceView bean. Header logon. with name listOrder gives
        // the bean name logon.listOrder and url /listOrder.do (a name, not an id: the page of a
        // list's result, listOrder$2, is no XML name). Reserved forward names are skipped.
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = menuSet.iterator();
        while (it.hasNext()) {
            String name = it.next();
            if (isReservedForwardName(name)) {
                continue;
            }
            sb.append("    ");
            sb.append("<bean name=\"" + idheader + name + "\"");
            sb.append(CR);
            sb.append("        ");
            sb.append("class=\"org.springframework.web.servlet.view.InternalResourceView\">");
            sb.append(CR);
            sb.append("        ");
            sb.append("<property name=\"url\" value=\"/" + name + ".do\"/>");
            sb.append(CR);
            sb.append("    ");
            sb.append("</bean>");
            sb.append(CR);
        }
        return sb.toString();
    }

    /**
     * 予約語として使用できないアクションパスかどうかを返します。
     * 
     * @param key アクションパス
     */
    protected boolean isReservedActionPath(String key) {
        // Matching is exact and case-sensitive, and null is never reserved.
        return reserveActionPath.contains(key);
    }

    /**
     * 予約語として使用できない転送名かどうかを返します。
     */
    protected static boolean isReservedForwardName(String key) {
        return reserveForwardName.contains(key);
    }

    /**
     * Writes one group's beans as a file of their own under webpage/WEB-INF/views, named by the
     * group id and encoded in UTF-8. That is the path createEntityRef0 imports. The file reads
     * isFullBuild from the enclosing generator and passes no template to its parent.
     */
    class StrutsConfigBlockGenerator extends ConfigGenerator {
        private String id;
        private String content;

        StrutsConfigBlockGenerator(String id, String content, Project project) {
            super(null, project);
            this.id = id;
            this.content = content;
        }

        /**
         * 生成ファイル接尾辞を返します。
         */
        @Override
        public String getFileSuffix() {
            return ".xml";
        }

        /**
         * 生成ファイル名を返します。
         */
        @Override
        public String getFilename() {
            return id;
        }

        @Override
        public String getSubpackageName() {
            return "webpage" + File.separator + "WEB-INF" + File.separator + "views";
        }

        @Override
        public String getEncoding() {
            return "UTF-8";
        }

        /**
         * 分割したViewsファイルの内容を生成します。
         */
        @Override
        public String process0() {
            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            sb.append(CR);
            sb.append("<beans ");
            // Same condition as the beansattr choice in the enclosing process0, so the main file
            // and the group files agree on lazy initialization.
            if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.SpringApplicationContextGenerator.lazy-initialization") && !isFullBuild) {
                sb.append("default-lazy-init=\"true\"").append(CR).append("       ");
            }
            sb.append("xmlns=\"http://www.springframework.org/schema/beans\"").append(CR);
            sb.append("    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
            sb.append(CR);
            sb.append("    xmlns:context=\"http://www.springframework.org/schema/context\"");
            sb.append(CR);
            sb.append("    xmlns:util=\"http://www.springframework.org/schema/util\"");
            sb.append(CR);
            sb.append("    xmlns:mvc=\"http://www.springframework.org/schema/mvc\"");
            sb.append(CR);
            sb.append("    xsi:schemaLocation=\"");
            sb.append(CR);
            sb.append("        http://www.springframework.org/schema/beans ");
            sb.append(CR);
            sb.append("        http://www.springframework.org/schema/beans/spring-beans.xsd");
            sb.append(CR);
            sb.append("        http://www.springframework.org/schema/context ");
            sb.append(CR);
            sb.append("        http://www.springframework.org/schema/context/spring-context.xsd");
            sb.append(CR);
            sb.append("        http://www.springframework.org/schema/util ");
            sb.append(CR);
            sb.append("        http://www.springframework.org/schema/util/spring-util.xsd");
            sb.append(CR);
            sb.append("        http://www.springframework.org/schema/mvc");
            sb.append(CR);
            sb.append("        http://www.springframework.org/schema/mvc/spring-mvc.xsd\">");
            sb.append(CR);
            // Content is inserted as it stands. Each bean written by outputBean ends with CR, so
            // the closing tag starts on its own line.
            sb.append(content);
            sb.append("</beans>");
            sb.append(CR);
            return sb.toString();
        }
    }

    @Override
    protected void saveSeparateConfigFile0(String id, String content) {
        // Each call builds and runs a separate generator right away, so each id gets its own file.
        StrutsConfigBlockGenerator scbg = new StrutsConfigBlockGenerator(id, content, project);
        scbg.process();
    }

    /**
     * エンティティ・マッピング定義文字列を生成します。
     */
    @Override
    protected void createEntityRef0(String gid, StringBuilder sb) {
        // Each group id becomes one import, views/<gid>.xml, which is the file written for that id
        // under WEB-INF/views.
        sb.append("    ");
        sb.append("<import resource=\"views/" + gid + ".xml\"/>");
        sb.append(CR);
    }
}
