/*
 * Builds the template variable map and the bean definition for the controller class of one action,
 * using that action's forwards, presentations, dataitems and prints as read through AppSchemaUtil.
 * createParameterMap starts from the base class map and adds the URL, submenu, Jasper reports,
 * Thymeleaf and wizard flags, the forward name and URL maps, and, when a second generator has been
 * set, its command code. The protected put* helpers write model package and class names under
 * prefixed keys, and they also write target item lists for wizard and non-wizard screens.
 * ActionNode gathers a bean id, class, sorted property references and lookup methods, and renders
 * them as a bean XML element.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Shares the action and an optional second generator with its subclasses, which can override hooks
 * such as isIncludeTargetItemSet and call the put* helpers to add more keys.
 */
public abstract class ControllerGenerator extends ControllerGeneratorBase {
    /**
     * Shared by all instances; schema problems are logged here with messages looked up through
     * rman.
     */
    protected static Logger logger = LogManager.getLogger(ControllerGenerator.class
            .getName());

    /** 処理種別 */
    protected Action action;

    /** コントローラージェネレータ２ */
    protected ControllerGenerator2 cgen2;

    /**
     * コンストラクタ
     *
     * @param project
     * @param action
     */
    public ControllerGenerator(Project project, Action action) {
        super(project);
        // The action is stored without a null check, and most methods dereference it directly.
        this.action = action;
    }

    /**
     * @param cgen2
     *            コントローラージェネレータ２
     */
    protected void setControllerGenerator2(ControllerGenerator2 cgen2) {
        // Has to be called before createParameterMap for codeGetCommand to be filled in; while
        // cgen2 is null that key is never added.
        this.cgen2 = cgen2;
    }

    /**
     * 変数マップを作成する
     *
     * @return 変数マップ
     */
    @Override
    public Map<String, Object> createParameterMap() {
        // The keys below are added to, or replace, whatever the base class put in the map; "url"
        // and "forwardHeader" both get the action id.
        Map<String, Object> map = super.createParameterMap();
        map.put("url", action.getId());
        map.put("forwardHeader", action.getId());
        map.put("action", action);
        // True only when AppSchemaUtil finds a submenu for this action.
        map.put("isSubmenu", (AppSchemaUtil.getSubmenu(action) != null));

        map.put("usejasperreports", getUseJasperreports());
        map.put("wizardpagenum", getWizardPagenum());

        // the controller forwards to a Thymeleaf page where the page generators write one (a CSS layout of type thymeleaf; other CSS layouts are JSP pages)
        map.put("isThymeleaf", isUseThymeleaf(project, action) && AppSchemaUtil.isUseThymeleaf(project, action));
        // The model's first action of this type maps the file widget's rest/<model>/edit|new/file.
        map.put("isFileRest", action == AppSchemaUtil.getActionByModelIdAndType(project, action.getIdref(), action.getType()));

        // FORWARDNAME and FORWARDURL can each be null, when the action has no forward or no
        // mapping of the kind each map collects.
        putForwardNameMap(map);
        putForwardUrlMap(map);
        // 各処理種別に応じて個別の処理を行う
        String code = null;
        if (cgen2 != null) {
            code = cgen2.gCommand();
        }
        // Only non-empty command code is stored, so templates have to treat a missing
        // codeGetCommand as "no extra command code".
        if (code != null && code.length() > 0) {
            map.put("codeGetCommand", code);
        }
        return map;
    }

    /**
     * thymeleaf を使用するかどうか。
     * @param project
     * @param action
     * @return
     */
    private boolean isUseThymeleaf(Project project, Action action) {
        // Layouts that are not CSS never use Thymeleaf, whatever the action type is.
        if (! AppSchemaUtil.isCSSLayout(project, action)) {
            return false;
        }

        // Only these seven action types qualify; any other type string, or a null type, falls
        // through to false.
        if (  // 対象とする処理種別
                ("show".equals(action.getType()))
                || ("showList".equals(action.getType()))
                || ("insert".equals(action.getType()))
                || ("update".equals(action.getType()))
                || ("copy".equals(action.getType()))
                || ("download".equals(action.getType()))
                || ("uploadUpdate".equals(action.getType()))
                ) {
            return true;
        }

        return false;
    }

    /**
     * wizardpagenumを取得する
     *
     * @return wizardpagenum
     */
    private TreeSet<Integer> getWizardPagenum() {
        // A TreeSet keeps page numbers sorted and without duplicates, so wizard mappings with
        // pagenum 2, 1, 2 give [1, 2]. The result is an empty set, never null, when there is no
        // forward.
        TreeSet<Integer> wizardpagenum = new TreeSet<>();
        Forward forward = AppSchemaUtil.getForward(action);
        if (forward == null || forward.getMapping() == null) {
            return wizardpagenum;
        }
        for (Mapping mapping : forward.getMapping()) {
            if ("wizard".equals(mapping.getType())) {
                wizardpagenum.add(mapping.getPagenum());
            }
        }
        return wizardpagenum;
    }

    /**
     * Controllerで使用するjasperreportsの判断
     *
     * @return jasperreportsを使用する場合true
     */
    private boolean getUseJasperreports() {

        // The check runs in two steps: first the print layouts are checked directly, then the
        // imports the Jasper import builder would add.
        boolean usejasperreports = false;
        // 帳票の種類がjasperreports
        // 　もしくはJRに依存しているものがあるかどうかの判断

        Print[] prints = AppSchemaUtil.getPrint(action);
        // print
        for (Print print : prints) {
            // Only prints whose idref resolves to a Printlayout are checked; other node types are
            // ignored.
            IRNode node = print.getIdrefAsIRNode();
            if (node instanceof Printlayout) {
                String uselibrary = ((Printlayout) node).getUselibrary();
                if ("jasperreports".equals(uselibrary)) {
                    usejasperreports = true;
                    break;
                }
            }
        }

        // 既に jasperreportsがtrueの場合はチェックしない
        if (!usejasperreports) {
            // The list exists only to collect what setImportStatement_jasperreports adds, and it
            // is thrown away afterwards; any entry under the net.sf.jasperreports package tree
            // turns the flag on.
            List<String> dummyImportList = new ArrayList<>();
            setImportStatement_jasperreports(action, dummyImportList);
            for (String s : dummyImportList) {
                if (s.startsWith("net.sf.jasperreports")) {// 「import net.sf.jasperreports」
                    usejasperreports = true;
                    break;
                }
            }
        }
        return usejasperreports;
    }

    /**
     * クラス名を取得します。
     *
     * @see jp.dravovio.jfc.gen.GeneratorBase#getClassname()
     */
    @Override
    public String getClassname() {
        return getClassname(action);
    }

    /**
     * クラス名を取得します
     *
     * @param action 処理種別
     *
     * @return クラス名
     */
    public static final String getClassname(Action action) {
        // The name is capFirst of the action id followed by "Controller". createActionNode builds
        // its bean id from the raw id instead.
        StringBuilder sb = new StringBuilder();
        sb.append(capFirst(action.getId()));
        sb.append("Controller");
        return sb.toString();
    }

    /**
     * 処理種別に対するストアモデルを取得する
     *
     * @see jp.dravovio.jfc.gen.GeneratorBase#getStoreModel()
     */
    @Override
    protected Model getStoreModel() {
        return getStoreModel(action);
    }

    /**
     * モデルを取得する
     *
     * @param action 処理種別
     *
     * @return モデル
     */
    protected Model getStoreModel(Action action) {
        // Returns null when the action is null or its idref does not resolve to a Model; an error
        // is logged only when an idref was set but did not resolve to a Model.
        Model model = null;
        if (action != null) {
            IRNode node = action.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                model = (Model) node;
            } else {
                if (action.getIdref() != null) {
                    // The message arguments are the action id and the unresolved idref.
                    Object o[] = new Object[2];
                    o[0] = action.getId();
                    o[1] = action.getIdref();
                    logger
                            .error(rman.getValue("value.null.model", o));
                }
            }
        }
        return model;
    }

    /**
     * 画面情報モデルのクラス名を取得する
     *
     * @param map
     *            変数マップ
     */
    protected void putCodePresentationModelClassName(Map<String, Object> map) {
        // Only the first presentation dataitem model is used, and with header "p" the keys become
        // pmodel, pPackageName and pClassName.
        Model rmodels[] = AppSchemaUtil
                .getDataitemAsModel(action, "presentation");
        Model rmodel = rmodels[0];
        putCodeModelClassName(map, rmodel, "p");
    }

    /**
     * モデルクラス名をセットする
     *
     * @param map
     *            変数マップ
     * @param model
     *            モデル
     * @param header
     *            頭文字
     */
    protected void putCodeModelClassName(Map<String, Object> map, Model model,
            String header) {
        // On a null model the error is logged and no keys are written, so templates see these
        // entries as missing instead of null.
        if (model == null) {
            logger.error(rman.getValue("value.null.rmodels",
                    action.getId()));
        } else {
            map.put(header + "model", model);
            map.put(header + "PackageName", AppSchemaUtil.getPackagename(
                    model, project));
            map.put(header + "ClassName",
                    AppSchemaUtil.getClassname(model));
        }
    }

    /**
     * 画面リストモデルのクラス名を取得する
     *
     * @param map
     *            変数マップ
     */
    protected void putCodeListModelClassName(Map<String, Object> map) {
        // The "list" dataitem is used with header "l", which writes lp* keys for the screen list
        // model and l* keys for the model it refers to.
        Model lpmodel = getListPModel();

        putCodeListModelClassName(map, lpmodel, "l");
    }

    /**
     * リストモデルのクラス名を設定する
     *
     * @param map
     *            変数マップ
     * @param lpmodel
     *            画面リストモデル
     * @param header
     *            頭文字
     */
    protected void putCodeListModelClassName(Map<String, Object> map,
            Model lpmodel, String header) {

        putCodeModelClassName(map, lpmodel, header + "p");

        // リストモデル
        Model lmodel = null;
        if (lpmodel != null) {
            // The screen list model's idref target is cast to Model; if that gives null,
            // putCodeModelClassName logs the error and skips the l* keys.
            lmodel = (Model) lpmodel.getIdrefAsIRNode();
            putCodeModelClassName(map, lmodel, header);
        }
    }

    /**
     * 画面リストモデルを取得する
     *
     * @return モデル
     */
    protected Model getListPModel() {
        return getListPModel("list");
    }

    /**
     * リストモデルを取得する
     *
     * @param dataitemtype
     *            データアイテム種類
     *
     * @return モデル
     */
    protected Model getListPModel(String dataitemtype) {
        // The first dataitem whose type matches wins; null is returned when none matches or the
        // action has no dataitems.
        Model lpmodel = null;
        Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
        if (dataitems != null) {
            for (Dataitem dataitem : dataitems) {
                if (dataitemtype.equals(dataitem.getType())) {
                    lpmodel = (Model) dataitem.getIdrefAsIRNode();
                    break;
                }
            }
        }

        return lpmodel;
    }

    /**
     * 条件モデルのクラス名を取得する
     *
     * @param map
     *            変数マップ
     */
    protected void putCodeConditionModelClassName(Map<String, Object> map) {
        //条件モデル
        Model cmodel = AppSchemaUtil.getConditionModel(project, action);

        // Condition model names go under cPackageName/cClassName; unlike putCodeModelClassName, no
        // model object itself is stored.
        if (cmodel == null) {
            logger.error(rman.getValue("value.null.rmodels",
                    action.getId()));
        } else {
            map.put("cPackageName", AppSchemaUtil.getPackagename(cmodel,
                    project));
            map.put("cClassName", AppSchemaUtil.getClassname(cmodel));
        }

        //条件画面モデル
        Model cpmodel = AppSchemaUtil.getConditionPModel(
                project, action, true);
        // The condition screen model is written the same way under cp* keys, and each of the two
        // lookups is logged on its own when it is missing.
        if (cpmodel == null) {
            logger.error(rman.getValue("value.null.rmodels",
                    action.getId()));
        } else {
            map.put("cpPackageName", AppSchemaUtil.getPackagename(cpmodel,
                    project));
            map.put("cpClassName", AppSchemaUtil.getClassname(cpmodel));
        }
    }

    /**
     * TARGETITEMSのコードを生成する
     *
     * @return TARGETITEMSのコード
     */
    protected String generateCodeTARGETITEMS() {
        // Gives an empty string when there are no presentations; otherwise only the first
        // presentation is turned into code.
        String code = "";
        Presentation[] presentations = AppSchemaUtil.getPresentation(project,
                action);

        if (presentations == null) {
            return code;
        }

        return generateCodeTARGETITEMS(presentations[0]);
    }

    /**
     * TARGETITEMSのコードを生成する
     *
     * @param presentation
     *            画面
     *
     * @return TARGETITEMSのコード
     */
    protected String generateCodeTARGETITEMS(Presentation presentation) {
        // This uses a plain TargetitemGenerator, so the isIncludeTargetItemSet hook is not applied
        // here, unlike in createTargetitems(Presentation).
        TargetitemGenerator tgen = new TargetitemGenerator();
        tgen.setAction(action);
        String[] sa = tgen.createTargetitems(presentation);
        // The item array is rendered as source code by the base class helper.
        String code = outputStringArrayCode(sa);
        return code;
    }

    /**
     * wizardの場合に、画面のTargetItemsを設定する
     *
     * @param map
     *            変数マップ
     */
    protected void putWizardTargetitems(Map<String, Object> map) {
        map.put("wizardTargetitems", createWizardTargetitems());
    }

    protected Map<Integer, List<String>> createWizardTargetitems() {

        // Non-wizard actions get null, so wizardTargetitems is null in the map.
        if (!action.getWizard()) {
            return null;
        }

        Map<Integer, List<String>> targetitemsMap = new HashMap<>();

        Presentation[] presentation = getPresentation4Wizard();

        if (presentation == null || presentation.length < 0) {
            Object o[] = new Object[2];
            o[0] = action.getIdref();
            o[1] = action.getDescription();
            logger.error(rman.getValue(
                    "struts.invalid.wizard.nopresentation", o));
            return null;
        }

        // Null is also returned when every presentation was filtered out as a confirm screen.
        if (presentation.length == 0) {
            return null;
        }

        // wizard に属する 画面を取得
        // 0 番目から wizard_1
        for (int i=0; i< presentation.length; i++) {

            // Page keys are 1-based: with three non-confirm presentations, the map keys are 1, 2
            // and 3, in presentation order.
            int suffix = i+1;

            String targetitems[] = createTargetitems(presentation[i]);

            ArrayList<String> list = new ArrayList<>();
            // A page with no target items still gets an empty list, so every wizard page has an
            // entry.
            if (targetitems != null && targetitems.length > 0) {
                for (int j = 0; j < targetitems.length; j++) {
                    list.add(StringUtil.convertJavaString(targetitems[j]));
                }
            }
            targetitemsMap.put(suffix, list);
        }

        return targetitemsMap;
    }

    /**
     * TargetItemsを設定する
     *
     * @param map
     *            変数マップ
     */
    protected void putTargetitems(Map<String, Object> map) {
        map.put("targetitems", createTargetitems());
    }

    protected List<String> createTargetitems() {

        // Stays null, so the "targetitems" value is null, for wizard actions, when there are no
        // non-confirm presentations, when the first one yields no items, or when its filename does
        // not match its idref.
        List<String> list = null;

        // wizardの場合は対象外
        if (action.getWizard()) {
            return null;
        }
        // The confirm-screen filter is also applied to non-wizard actions, so
        // confirmInsert/confirmUpdate screens are never the first presentation here.
        Presentation[] prRefList = getPresentation4Wizard();

        if (prRefList == null || prRefList.length == 0) {
            return null;
        }

        Presentation prRef = prRefList[0];

        String targetitems[] = createTargetitems(prRef);

        if (targetitems != null && targetitems.length > 0) { // idrefとfileNameのチェック
            String _idref = prRef.getIdref();
            String _filename = prRef.getFilename();
            // Items are kept only when the idref is set and the filename is either absent or equal
            // to it; for example idref "userEdit" with filename "userEdit" or null passes, and
            // with filename "userView" it gives null.
            if (_idref != null
                    && ((_filename == null) || ((_filename != null) && _idref
                            .equals(_filename)))) {
                if (targetitems != null && targetitems.length > 0) {
                    list = new ArrayList<>();
                    for (int j = 0; j < targetitems.length; j++) {
                        list.add(StringUtil.convertJavaString(targetitems[j]));
                    }
                }
            }
        }

        return list;
    }

    /**
     * wizard用に、画面リストから【確認画面】を除く
     */
    private Presentation[] getPresentation4Wizard() {
        // 画面リスト取得
        Presentation[] presentations = AppSchemaUtil.getPresentation(project,
                action);
        // Null only when AppSchemaUtil returns null; otherwise the result is an array, possibly
        // empty.
        if (presentations == null) {
            return null;
        }

        List<Presentation> ret = new ArrayList<>();

        // wizard に属する 画面を取得
        for (Presentation presentation : presentations) {
            String filename = presentation.getFilename();

            // A presentation with a blank filename is always kept; for example "confirmUpdateUser"
            // is dropped and "updateUser" is kept.
            if (StringUtils.isNotBlank(filename)) { // filenameが存在する場合
                if (filename.startsWith("confirmInsert")
                        || filename.startsWith("confirmUpdate")) {
                    // wizardの場合、TargetItemを取得する必要はない
                } else {
                    ret.add(presentation);
                }
            } else { // filenameが存在しない場合
                ret.add(presentation);
            }
        }

        return ret.toArray(new Presentation[0]);
    }

    /**
     * TARGETITEMSの配列を返す
     *
     * @param presentation
     *            画面
     *
     * @return TARGETITEMS配列
     */
    protected String[] createTargetitems(Presentation presentation) {
        // The anonymous subclass sends each display item decision to this generator's hook, so
        // subclasses of ControllerGenerator can filter items without subclassing
        // TargetitemGenerator.
        TargetitemGenerator tgen = new TargetitemGenerator() {
            @Override
            protected boolean isIncludeTargetItemSet(Displayitem ditem) {
                return ControllerGenerator.this.isIncludeTargetItemSet(ditem);
            }
        };
        tgen.setAction(action);
        String[] targs = tgen.createTargetitems(presentation);
        return targs;
    }

    /**
     * 結果用のtargetitemにセットするかどうかの判断
     *
     * @param ditem
     *            データアイテム
     *
     * @return true（セットする）、false（セットしない）
     */
    protected boolean isIncludeTargetItemSet(Displayitem ditem) {
        // By default every display item is included.
        return true;
    }

    /**
     * 名前-Forwardの値をマップで設定する。
     *
     * @param map
     *            パラメータマップ
     */
    protected void putForwardNameMap(Map<String, Object> map) {
        map.put("FORWARDNAME", createForwardNameMap());
    }

    /**
     * 名前-Forwardの値をマップで作成する。
     *
     * @return 作成マップ
     */
    protected Map<String, String> createForwardNameMap() {
        // LinkedHashMap keeps the order of the forward mappings. Because entries are keyed by
        // type, a later mapping with the same type replaces the earlier name, but the key keeps
        // its first position.
        Map<String, String> nameMap = new LinkedHashMap<>();
        Forward forward = AppSchemaUtil.getForward(action);
        if (forward == null) {
            return null;
        }
        Mapping mappings[] = forward.getMapping();
        for (int i = 0; i < mappings.length; i++) {
            Mapping mapping = mappings[i];
            String _type = mapping.getType();
            // cmdを除く
            if ("cmd".equals(_type)) {
                // cmd mappings are collected by createForwardUrlMap instead.
                continue;
            }
            // name が無い場合は content を使う
            String name = mapping.getName();
            if (name == null || name.length() == 0) {
                name = mapping.getContent();
            }
            String type = mapping.getType();
            // Mappings with a blank type are skipped even though their name was already resolved
            // above.
            if (StringUtils.isBlank(type)) {
                continue;
            }
            if ("wizard".equals(type)) {
                // Wizard mappings get the page number appended to both key and value; type
                // "wizard", name "step", pagenum 2 gives the entry wizard2 -> step2.
                type = type + mapping.getPagenum();
                name = name + mapping.getPagenum();
            }
            // A trailing ".page" is removed, so "userList.page" becomes "userList".
            if (name.endsWith(".page")) {
                name = name.substring(0, name.length()
                        - ".page".length());
            }
            nameMap.put(type, name);
        }
        // An empty result becomes null, so templates test FORWARDNAME for null instead of for
        // emptiness.
        if (nameMap.size() == 0) {
            return null;
        }
        return nameMap;
    }

    /**
     * URL-Forwardの値をマップで設定する。
     *
     * @param map
     *            パラメータマップ
     */
    protected void putForwardUrlMap(Map<String, Object> map) {
        map.put("FORWARDURL", createForwardUrlMap());
    }

    /**
     * URL-Forwardの値をマップで作成する。
     *
     * @return 作成マップ
     */
    protected Map<String, String> createForwardUrlMap() {
        // Unlike the name map, this one is unordered and keyed by mapping pattern; a repeated
        // pattern keeps the last name.
        Map<String, String> urlMap = new HashMap<String, String>();
        Forward forward = AppSchemaUtil.getForward(action);

        if (forward == null) {
            return null;
        }
        Mapping mappings[] = forward.getMapping();
        for (int i = 0; i < mappings.length; i++) {
            Mapping mapping = mappings[i];
            String _type = mapping.getType();
            // cmdのみ対応
            if (!"cmd".equals(_type)) {
                continue;
            }
            // name が無い場合は content を使う
            String name = mapping.getName();
            if (name == null || name.length() == 0) {
                name = mapping.getContent();
            }
            String pattern = mapping.getPattern();
            String actionType = null;
            // The pattern prefix picks the target action type: "CopyX" gives copy, "UpdateX" gives
            // update and "ShowX" gives show. Any other pattern keeps the mapping's own name.
            if (pattern.startsWith("Copy")) {
                actionType = "copy";
            } else if (pattern.startsWith("Update")) {
                actionType = "update";
            } else if (pattern.startsWith("Show")) {
                actionType = "show";
            }

            if (actionType != null) {
                // 同じモデルに対する遷移先の処理種別
                Action _target = AppSchemaUtil.getActionByModelIdAndType(
                        project, action.getIdref(), actionType);

                // When the same model has an action of that type, its id replaces the name; a
                // wizard target gets "1" appended, so id "userUpdate" becomes "userUpdate1", the
                // first wizard page.
                if (_target != null) {
                    name = _target.getId();
                    if (_target.getWizard()) {
                        name += "1";
                    }
                }
            }

            urlMap.put(pattern, name);
        }
        if (urlMap.size() == 0) {
            return null;
        }
        return urlMap;
    }

    /**
     * 処理種別クラスのnodeを生成する
     *
     * @return node 処理種別クラスNode
     */
    protected ActionNode createActionNode() {
        Model smodel = getStoreModel();
        ActionNode node = new ActionNode();
        // The bean id uses the raw action id, so id "userList" gives "userListController", without
        // the capFirst step that getClassname applies.
        node.setBeanid(action.getId() + "Controller");
        node.setBeanclass(this.getBeanClassname());
        // propertyの追加
        node.addPropertyrefMap("entityService", AppSchemaUtil
                .getHelperClassname(smodel, "EntityService"));
        return node;
    }

    /**
     * クラス名を取得します。
     *
     * @see jp.dravovio.jfc.gen.ControllerGenerator#getClassname()
     *
     * @return クラス名
     */
    public String getBeanClassname() {
        // Combines this generator's package and class name, subject to the overrides in the static
        // method below.
        return getBeanClassname(action, getPackage(), getClassname());
    }

    /**
     * @param action
     *            処理種別
     * @param packagenm
     *            パッケージ名
     * @param classnm
     *            クラス名
     *
     * @return クラス名
     */
    public static String getBeanClassname(Action action, String packagenm,
            String classnm) {
        String beanclassname;
        // A strutsclasstype overrides the generated class name; a trailing "Action" is swapped for
        // "Controller", so "UserEditAction" becomes "UserEditController", while "UserEdit" stays
        // as it is.
        if (action.getStrutsclasstype() != null) {
            String classname = action.getStrutsclasstype();
            if (classname.endsWith("Action")) {
                classname = classname.substring(0, classname.length()
                        - "Action".length())
                        + "Controller";
            }
            beanclassname = classname;
        } else {
            beanclassname = classnm;
        }
        // The package is prefixed in both cases; for example package "a.b" and class "XController"
        // give "a.b.XController" before the customize check.
        beanclassname = packagenm + "." + beanclassname;
        // When isCustomize accepts the full name, it is replaced by getCustomizeClassname with "."
        // as the separator; otherwise it is returned as is.
        if (!isCustomize(beanclassname)) {
            return beanclassname;
        } else {
            return getCustomizeClassname(beanclassname, ".");
        }
    }

    /**
     * 処理種別に対するnode
     *
     */
    protected static class ActionNode {

        // beanのid,beanのclass,propertyMap,lookupmethodMap
        private String beanid;

        /**
         * The class is written as the bean's class attribute.
         */
        private String beanclass;

        /**
         * A TreeMap keeps the property elements sorted by name, so the XML output does not depend
         * on the order of the add calls.
         */
        private TreeMap<String, String> propertyrefMap = new TreeMap<String, String>();

        /**
         * Lookup methods are also kept sorted by name and are written after all property elements.
         */
        private TreeMap<String, String> lookupmethodMap = new TreeMap<String, String>();

        // bean以下その他要素
        private String otherproperty;

        public String getBeanid() {
            return beanid;
        }

        public void setBeanid(String beanid) {
            this.beanid = beanid;
        }

        public String getBeanclass() {
            return beanclass;
        }

        public void setBeanclass(String beanclass) {
            this.beanclass = beanclass;
        }

        /**
         * propertyrefMapを取得する
         *
         * @return propertyrefMap
         */
        public SortedMap<String, String> getPropertyrefMap() {
            // Callers get a read-only view, so changes go only through addPropertyrefMap and
            // removePropertyrefMap.
            return Collections.unmodifiableSortedMap(propertyrefMap);
        }

        /**
         * propertyrefMapに値を追加する
         *
         * @param name
         *            フィールド名
         * @param ref
         *            タイプ
         */
        public void addPropertyrefMap(String name, String ref) {
            // Adding an existing name replaces its previous ref.
            propertyrefMap.put(name, ref);
        }

        /**
         * propertyrefMapの値を削除する
         *
         * @param name
         *            キー
         */
        public void removePropertyrefMap(String name) {
            propertyrefMap.remove(name);
        }

        /**
         * lookupmethodMapの取得
         *
         * @return lookupmethodMap
         */
        public SortedMap<String, String> getLoolupmethodMap() {
            // This read-only view matches getPropertyrefMap; there is no remove method for lookup
            // methods.
            return Collections.unmodifiableSortedMap(lookupmethodMap);
        }

        /**
         * lookupmethodMapに値を追加する
         *
         * @param name
         *            フィールド名
         * @param bean
         *            bean名
         */
        public void addLookupmethodMap(String name, String bean) {
            // Adding an existing name replaces its previous bean.
            lookupmethodMap.put(name, bean);
        }

        /**
         * otherpropertyの値を返す
         *
         * @return otherproperty
         */
        public String getOtherproperty() {
            return otherproperty;
        }

        /**
         * otherpropertyに値を設定する。
         *
         * @param otherproperty
         */
        public void setOtherproperty(String otherproperty) {
            // The text is appended as is before the closing tag, so it has to bring its own
            // indentation and line breaks.
            this.otherproperty = otherproperty;
        }

        /**
         * toString メソッドの簡易形式です。 インデントはブランクで、toString("")と同じです。
         *
         * @return 文字列
         */
        @Override
        public String toString() {
            return toString("");
        }

        /**
         * toString の メソッドです。
         *
         * @param tab
         *            インデント
         *
         * @return 文字列
         */
        public String toString(String tab) {
            StringBuilder sb = new StringBuilder();
            sb.append(tab);
            // Values are put into the attributes without escaping; id and class go on separate
            // lines, and the class line is indented four spaces past tab.
            sb.append("<bean id=\"" + beanid + "\"");
            sb.append(ISourceVariable.CR);
            sb.append(tab + "    ");
            sb.append("class=\"" + beanclass + "\">");
            sb.append(ISourceVariable.CR);
            // Each property becomes one self-closing element, indented four spaces past tab.
            Iterator<Map.Entry<String, String>> it = propertyrefMap.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> e = it
                        .next();
                sb.append(tab + "    ");
                sb.append("<property name=\"" + e.getKey() + "\" ref=\""
                        + e.getValue() + "\" />");
                sb.append(ISourceVariable.CR);
            }
            it = lookupmethodMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> e = it
                        .next();
                sb.append(tab + "    ");
                sb.append("<lookup-method name=\"" + e.getKey() + "\" bean=\""
                        + e.getValue() + "\"/>");
                sb.append(ISourceVariable.CR);
            }
            // A null otherproperty is skipped, so a node with no extra content renders only the
            // opening tag, properties, lookup methods and closing tag.
            if (otherproperty != null) {
                sb.append(otherproperty);
            }
            // The closing tag uses the same indentation as the opening tag and ends with
            // ISourceVariable.CR, like every other line.
            sb.append(tab);
            sb.append("</bean>");
            sb.append(ISourceVariable.CR);
            return sb.toString();
        }
    }
}
