package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.List;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Cluster;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Dblockmanager;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Displaycalendar;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IJobChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Job;
import jp.dravovio.jfc.gen.appschema.Jobparam;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Usebean;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable {

    private static final Logger logger = LogManager.getLogger(AppSchemaUtil.class.getName());

    private static ResourceManager rman = ResourceManagerFactory
            .getInstance("jp.dravovio.jfc.gen.appschema");


    /**
     * Collects every Displayitem named modelitemname from the body panel's display models, one
     * entry per match. With cmodel set, only display models whose store model has cmodel's id are
     * searched. A display model without an idref falls back to the idref model of the
     * presentation's action. Returns an empty list, never null, on a null name or presentation, or
     * when there are no display models.
     */
    public static List<Displayitem> getDisplayitemList(String modelitemname,
                                                       Presentation presentation, Model cmodel) {

         List<Displayitem> ret = new ArrayList<Displayitem>();
         if (modelitemname == null || presentation == null) {
             return ret;
         }

         Displaymodel[] dmodels = null;

         Panel panel = findBodyPanel(presentation);

         if (panel != null) {
             dmodels = findDisplaymodel(panel);
         }

         if (dmodels == null || dmodels.length == 0) {
           return ret;
         }

         Model actionidrefmodel = null;

         for (Displaymodel dmodel : dmodels) {
             if (cmodel != null) {
                 Model pmodel = (Model) dmodel.getIdrefAsIRNode();

                 Model smodel;
                 if (pmodel != null) {
                     smodel = getStoreModel(pmodel);
                 } else {
                     // The action's model is resolved at most once, and only when a display model
                     // without an idref is met. This fallback is not passed through getStoreModel.
                     if (actionidrefmodel == null) {
                         Action action = (Action) presentation.getIdrefAsIRNode();
                         actionidrefmodel = (Model) action.getIdrefAsIRNode();
                     }
                     smodel = actionidrefmodel;
                 }

                 // Models are matched by id, not by identity.
                 if (!cmodel.getId().equals(smodel.getId())) {
                     continue;
                 }
             }

             // displaymodel let displayitem
             List<Displayitem> list = getDisplayitems(dmodel);

             Displayitem[] ditems = list
                     .toArray(new Displayitem[0]);

             for (Displayitem ditem : ditems) {
                 if (modelitemname.equals(ditem.getName())) {
                     ret.add(ditem);
                 }
             }
         }

         return ret;
    }

    /**
     * Displaycalendar タイプを取得する
     *
     * @param project プロジェクト
     * @param action アクション
     * @return Displaycalendar タイプ。判定できない場合（presentations が null の場合、Displaycalendar のタイプが一致しない場合）は null を返す。
     */
    public static String getDisplaycalendarType(Project project, Action action) {

        // All presentations must agree on one type, and the first one fixes it. A null type seen
        // before the first non-null one is passed over; a null type seen after it counts as a
        // conflict. Every presentation must hold a Displaycalendar, since dc is read without a
        // null check.
        Presentation[] presentations = getPresentation(project, action);

        if (presentations == null) {
            logger.info("presentations is null. action=" + action);
            return null;
        }

        String calendartype = null;

        for (Presentation p : presentations) {
            Displaycalendar dc = findDisplaycalendar(p);
            if (calendartype == null) {
                calendartype = dc.getType();
            } else if (!calendartype.equals(dc.getType())) {
                logger.info("Displaycalendar type is conflict.");
                return null;
            }
        }

        return calendartype;
    }

    /**
     * Unlike the type, colours are not checked for conflicts; the first non-null colour in
     * presentation order wins.
     */
    public static String getDisplaycalendarColor(Project project, Action action) {

        Presentation[] presentations = getPresentation(project, action);

        if (presentations == null) {
            logger.info("presentations is null. action=" + action);
            return null;
        }

        String color = null;

        for (Presentation p : presentations) {
            Displaycalendar dc = findDisplaycalendar(p);
            color = dc.getColor();
            if (color != null) {
                return color;
            }
        }

        return null;
    }

    /**
     * Displaycalendar 要素を取得する
     *
     * @param presentation プレゼンテーション要素
     * @return Displaycalendar 要素。該当なしの場合は null を返す。
     */
    public static Displaycalendar findDisplaycalendar(Presentation presentation) {
        Displaycalendar displaycalendar = null;

        if (presentation == null) {
            return displaycalendar;
        }

        Panel panel = findBodyPanel(presentation);

        if (panel != null) {
            displaycalendar = findDisplaycalendar(panel);
        }

        return displaycalendar;
    }

    /**
     * Depth-first search in content order; the first Displaycalendar found wins, and null is
     * returned if there is none. Inside a Displaymodelgroup, only its direct Displaycalendar
     * children and the panels of its Panelgroups are searched. Nested panels and the panels of
     * columns are searched recursively.
     */
    private static Displaycalendar findDisplaycalendar(Panel panel) {

        IPanelChoice[] ipc = panel.getContent();
        if (ipc == null) {
            return null;
        }

        Displaycalendar displaycalendar = null;

        for (int i = 0; i < ipc.length; i++) {
            if (ipc[i] instanceof Displaycalendar) {
                displaycalendar = (Displaycalendar) ipc[i];
                break;
            } else if (ipc[i] instanceof Displaymodelgroup) {
                // get Displaycalendar in Displaymodelgroup
                Displaymodelgroup dgroup = (Displaymodelgroup) ipc[i];
                IDisplaymodelgroupChoice[] idmgc = dgroup.getContent();
                if (idmgc != null) {
                    for (int k = 0; k < idmgc.length; k++) {
                        if (idmgc[k] instanceof Displaycalendar) {
                            displaycalendar = (Displaycalendar) idmgc[k];
                            return displaycalendar;
                        } else if (idmgc[k] instanceof Panelgroup) {
                            // panelgroup let panel
                            Panelgroup panelgroup = (Panelgroup) idmgc[k];
                            for (Panel _panel : panelgroup.getPanel()) {
                                displaycalendar = findDisplaycalendar(_panel);
                                if (displaycalendar != null) {
                                    return displaycalendar;
                                }
                            }
                        }
                    }
                }
            } else if (ipc[i] instanceof Panel) {
                Panel _panel = (Panel) ipc[i];
                displaycalendar = findDisplaycalendar(_panel);
                if (displaycalendar != null) {
                    return displaycalendar;
                }
            } else if (ipc[i] instanceof Column) {
                Column _column = (Column) ipc[i];
                Panel[] _panels = _column.getPanel();
                if (_panels != null) {
                    for (int j = 0; j < _panels.length; j++) {
                        displaycalendar = findDisplaycalendar(_panels[j]);
                        if (displaycalendar != null) {
                            return displaycalendar;
                        }
                    }
                }
            }
        }

        return displaycalendar;
    }

    public static boolean isCluster(Project project) {
        if (project == null) {
            return false;
        }
        // False for a null environment, a missing Cluster element, or a Cluster with its use flag
        // off.
        return isCluster(project.getEnvironment());
    }

    public static boolean isCluster(Environment env) {
        if (env == null) {
            return false;
        }
        Cluster cluster = getCluster(env);
        if (cluster != null && cluster.getUseCluster()) {
            return true;
        }
        return false;
    }

    public static boolean isDblockmanager(Project project) {
        if (project == null) {
            return false;
        }
        // False for a null environment, a missing Dblockmanager element, or one with its use flag
        // off.
        return isDblockmanager(project.getEnvironment());
    }

    public static boolean isDblockmanager(Environment env) {
        if (env == null) {
            return false;
        }
        Dblockmanager dlm = getDblockmanager(env);
        if (dlm != null && dlm.getUse()) {
            return true;
        }
        return false;
    }

    public static boolean isControlInitSearch(Action action) {
        // False when the action has no Conditionlist.
        return isControlInitSearch(getConditionlist(action));
    }

    public static boolean isControlInitSearch(Conditionlist conditionlist) {
        if (conditionlist == null) {
            return false;
        }
        return conditionlist.getControlInitSearch();
    }

    /**
     * Returns the usefile of the first Displaymodel with aliasid "__jfc_menubar" found in a "body"
     * panel of a presentation whose filename is "menu". Returns null if there is none. The project
     * content, the layout and the panel contents must be non-null.
     */
    public static String getMenuFilename(Project project) {

        String filename = null;

        IProjectChoice[] ipcs = project.getContent();

        for (IProjectChoice ipc : ipcs) {
            if (!(ipc instanceof Presentation)) {
                continue;
            }
            Presentation presentation = (Presentation) ipc;

            if (!"menu".equals(presentation.getFilename())) {
                continue;
            }
            Layout layout = presentation.getLayout();
            Panel[] panels = layout.getPanel();

            for (Panel panel : panels) {
                if (!"body".equals(panel.getName())) {
                    continue;
                }
                IPanelChoice[] ipcons = panel.getContent();

                for (IPanelChoice ipcon : ipcons) {
                    if (!(ipcon instanceof Displaymodel)) {
                        continue;
                    }
                    Displaymodel displaymodel = (Displaymodel) ipcon;
                    if ("__jfc_menubar".equals(displaymodel.getAliasid())) {
                        filename = displaymodel.getUsefile();
                        return filename;
                    }
                }
            }
        }

        return filename;
    }

    /**
     * <code>Model</code> が使用する <code>Model</code> 要素を取得する。
     *
     * idref 属性の値をもとに <code>Model</code> 要素を取得する。
     * 取得に失敗した場合も log 出力は行わない。
     *
     * @param model <code>Model</code> 要素
     * @return idref 属性の <code>Model</code> 要素
     */
    public static Model getIdrefModel(Model model) {
        return getIdrefModel(model, null);
    }

    /**
     * <code>Model</code> が使用する <code>Model</code> 要素を取得する。
     *
     * idref 属性の値をもとに <code>Model</code> 要素を取得する。
     * logger 引数が null でない場合、取得に失敗した場合は log 出力する。
     *
     * @param model <code>Model</code> 要素
     * @param logger log 出力を行う場合の <code>Logger</code> インスタンス。
     * @return idref 属性の <code>Model</code> 要素
     */
    public static Model getIdrefModel(Model model, Logger logger) {

        // Also returns null when the idref resolves to a node that is not a Model.
        IRNode node = model.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            return (Model) node;
        }

        if (logger != null) {
            // Log message arguments are the model id followed by its idref.
            Object[] o = { model.getId(), model.getIdref() };
            logger.error(rman.getValue("value.null.rmodel", o));
        }
        return null;
    }

    /**
     * 更新リストを作成するかを判定する。
     *
     * idref 属性の <code>Model</code> 要素の type が list で、
     * updatelist 属性が true の場合に更新リストと判定する。
     *
     * @param model <code>Model</code> 要素
     * @return 判定結果
     * <ul>
     *     <li> 更新リスト: true</li>
     *     <li> 非更新リスト: false</li>
     * </ul>
     */
    public static boolean isUpdateList(Model model) {
        // True only when the idref model's type is "list" and this model's updatelist flag is set.
        // The idref model's type must be non-null.
        Model rmodel = (Model) model.getIdrefAsIRNode();
        if (rmodel != null && rmodel.getType().equals("list") && model.getUpdatelist()) {
            return true;
        }
        return false;
    }

    /**
     * 更新リストアクションを取得する。
     * @param project プロジェクト情報
     * @param id 取得する <code>Model</code> の id
     * @return 更新リストアクション。
     * <ul>
     *   <li>見つかった場合 <code>Action</code></li>
     *   <li>見つからなかった場合 null</li>
     * </ul>
     */
    public static Action getUpdateListActionByModelId(Project project, String id) {

        // Returns the first showList action with the updatelist flag, in the order they are
        // returned.
        Action[] _actions = getActionsByModelIdAndType(project, id, "showList");

        for (Action _action : _actions) {
            if(_action.getUpdatelist()) {
                return _action;
            }
        }
        return null;
    }

    /**
     * <code>Model</code> 要素によって指定された Job 要素を取得する。
     *
     * @param project プロジェクト要素
     * @param mid <code>Model</code> 要素の id
     * @param type <code>Job</code> 要素の type
     * @return Job 要素配列
     */
    public static Job[] getJobByModelAndType(Project project, String mid, String type) {
        List<Job> list = new ArrayList<Job>();
        for (IProjectChoice ipc : project.getContent()) {
            if (ipc instanceof Job) {

                Job job = (Job)ipc;

                // mid and type must be non-null. A Job whose model or type is null never matches.
                if (mid.equals(job.getModel()) && type.equals(job.getType())) {
                    list.add(job);
                }
            }
        }

        return list.toArray(new Job[0]);
    }


    /**
     * pmodel, pitem の readonly チェックを行う JSP EL の文字列を返す。
     *
     * @param pmodel <code>Model</code> 要素
     * @param pitem <code>Modelitem</code> 要素
     * @return readonly チェックを行う JSP EL の文字列
     */
    public static String getReadonlyJspExpression(Model pmodel, Modelitem pitem) {
        return getControlIfClauseJspExpression(pmodel, pitem.getName(), "Readonly");
    }

    /**
     * pmodel, pitem_name の readonly チェックを行う JSP EL の文字列を返す。
     * @param pmodel <code>Model</code> 要素
     * @param pitem_name <code>Modelitem</code> 要素の name 属性値
     * @return readonly チェックを行う JSP EL の文字列
     */
    public static String getReadonlyJspExpression(Model pmodel, String pitem_name) {
        return getControlIfClauseJspExpression(pmodel, pitem_name, "Readonly");
    }

    /**
     * pmodel, pitem の hidden チェックを行う JSP EL の文字列を返す。
     *
     * @param pmodel <code>Model</code> 要素
     * @param pitem <code>Modelitem</code> 要素
     * @return hidden チェックを行う JSP EL の文字列
     */
    public static String getHiddenJspExpression(Model pmodel, Modelitem pitem) {
        return getControlIfClauseJspExpression(pmodel, pitem.getName(), "Hidden");
    }

    /**
     * pmodel, pitem_name の hidden チェックを行う JSP EL の文字列を返す。
     * @param pmodel <code>Model</code> 要素
     * @param pitem_name <code>Modelitem</code> 要素の name 属性値
     * @return hidden チェックを行う JSP EL の文字列
     */
    public static String getHiddenJspExpression(Model pmodel, String pitem_name) {
        return getControlIfClauseJspExpression(pmodel, pitem_name, "Hidden");
    }

    /**
     * pmodel, pitem の readonly チェックを行う JSP EL の文字列を返す。
     *
     * @param pmodel <code>Model</code> 要素
     * @param pitem <code>Modelitem</code> 要素
     * @return readonly チェックを行う JSP EL の文字列
     */
    public static String getThReadonlyJspExpression(Model pmodel, Modelitem pitem) {
        return getControlIfClauseJspExpression(pmodel, pitem.getName(), "Readonly", true);
    }

    /**
     * pmodel, pitem_name の readonly チェックを行う JSP EL の文字列を返す。
     * @param pmodel <code>Model</code> 要素
     * @param pitem_name <code>Modelitem</code> 要素の name 属性値
     * @return readonly チェックを行う JSP EL の文字列
     */
    public static String getThReadonlyJspExpression(Model pmodel, String pitem_name) {
        return getControlIfClauseJspExpression(pmodel, pitem_name, "Readonly", true);
    }

    /**
     * pmodel, pitem の hidden チェックを行う JSP EL の文字列を返す。
     *
     * @param pmodel <code>Model</code> 要素
     * @param pitem <code>Modelitem</code> 要素
     * @return hidden チェックを行う JSP EL の文字列
     */
    public static String getThHiddenJspExpression(Model pmodel, Modelitem pitem) {
        return getControlIfClauseJspExpression(pmodel, pitem.getName(), "Hidden", true);
    }

    /**
     * pmodel, pitem_name の hidden チェックを行う JSP EL の文字列を返す。
     * @param pmodel <code>Model</code> 要素
     * @param pitem_name <code>Modelitem</code> 要素の name 属性値
     * @return hidden チェックを行う JSP EL の文字列
     */
    public static String getThHiddenJspExpression(Model pmodel, String pitem_name) {
        return getControlIfClauseJspExpression(pmodel, pitem_name, "Hidden", true);
    }

    /**
     * pmodel, pitem_name の control_type 状態を判定する JSP EL の文字列を返す。
     * @param pmodel <code>Model</code> 要素
     * @param pitem_name <code>Modelitem</code> 要素の name 属性値
     * @param control_type コントロールのタイプ（readonly か hidden）
     * @return 各種制御状態をチェックする JSP EL の文字列
     */
    private static String getControlIfClauseJspExpression(Model pmodel, String pitem_name, String control_type) {
        return getControlIfClauseJspExpression(pmodel, pitem_name, control_type, false);
    }

    /**
     * pmodel, pitem_name の control_type 状態を判定する JSP EL の文字列を返す。
     *
     * @param pmodel <code>Model</code> 要素
     * @param pitem_name <code>Modelitem</code> 要素の name 属性値
     * @param control_type コントロールのタイプ（readonly か hidden）
     * @param isCSSLayout CSS レイアウトの挙動を再現する場合 true 、そうではない場合に false
     * @return 各種制御状態をチェックする JSP EL の文字列
     */
    private static String getControlIfClauseJspExpression(
            Model pmodel, String pitem_name, String control_type, boolean isCSSLayout) {

        // The idref model is used as is only when its type is "store" or "condition"; any other
        // type is replaced by the store model of pmodel. pmodel's idref must resolve to a Model,
        // since its type is read before any null check. A null store model yields an empty sid in
        // the expression.
        Model smodel = getIdrefModel(pmodel);
        if (!"store".equals(smodel.getType()) && !"condition".equals(smodel.getType())) {
            smodel = getStoreModel(pmodel);
        }

        String sid = (smodel != null) ? smodel.getId() : "";
        String pid = (pmodel != null) ? pmodel.getId() : "";
        // The CSS-layout form uses the '#'-prefixed names; the other form uses the JSP EL
        // functions jfc:getControlType2 and fn:length with pageContext.request.
        String methodName = isCSSLayout ? "#jfc.getControlType2" : "jfc:getControlType2";
        String requestName = isCSSLayout ? "#request" : "pageContext.request";

        StringBuilder _sb0 = new StringBuilder();

        // For a name with a child part, the test depends on whether the parent container is empty.
        // When empty, the parent item must not be 'Hidden', whatever control_type is. When
        // non-empty, the full item name must not be control_type. If the parent Modelitem is not
        // found in pmodel, the simple expression below is used instead.
        if (hasChildPart(pitem_name)) {
            String lengthMethod = isCSSLayout ? "#lists.size" :"fn:length";
            String parentname = getParentPart(pitem_name);
            // The CSS form measures the container through pmodel's id and the EL-converted parent
            // name; the other form uses the store model id and the raw parent name.
            String modelId = isCSSLayout ? pid : sid;
            String containerName = isCSSLayout ? StringUtil.convertELProperty(parentname) : parentname;

            Modelitem parent_pitem = getModelitem(parentname, pmodel);
            if (parent_pitem != null) {
                _sb0.append("(").append(lengthMethod).append("(").append(modelId).append(".").append(containerName).append(") eq 0 and ")
                    .append(methodName).append("(").append(requestName).append(", '").append(sid).append("'")
                    .append(", '").append(pid).append("'")
                    .append(", '").append(parentname).append("'").append(") ne 'Hidden'")
                    .append(") or (").append(lengthMethod).append("(").append(modelId).append(".").append(containerName)
                    .append(") gt 0 and ")
                    .append(methodName).append("(").append(requestName).append(", '").append(sid).append("'")
                    .append(", '").append(pid).append("'")
                    .append(", '").append(pitem_name).append("'").append(") ne '").append(control_type).append("'")
                    .append(")");
                return _sb0.toString();
            }
        }

        // Example, not CSS layout, sid "S", pid "P", item "name", type "Readonly":
        // jfc:getControlType2(pageContext.request, 'S', 'P', 'name') ne 'Readonly'. The expression
        // is true when the item is not in that control state.
        _sb0.append(methodName).append("(").append(requestName).append(", '").append(sid).append("'")
            .append(", '").append(pid).append("'")
            .append(", '").append(pitem_name).append("'").append(") ne '").append(control_type).append("'");
        return _sb0.toString();
    }

    /**
     * Displayitem タイプチェックを行う(テキストエリア)
     *
     * <pre>
     * Modelitem の Displayitem タイプ(textarea) を検索して結果を返す。
     * </pre>
     *
     * @param item Modelitem 要素
     * @param model Model 要素
     * @param project Project 要素
     *
     * @return Displayitem タイプチェック結果
     *     true : textarea を使用する
     *     false : textarea を使用しない
     */
    public static boolean detectTextArea(Modelitem item, Model model, Project project) {
        return detectDisplayitemType(item, model, project, "textarea");
    }

    /**
     * Displayitem タイプチェックを行う(リッチテキストエリア)
     *
     * <pre>
     * Modelitem の Displayitem タイプ(rtextarea) を検索して結果を返す。
     * </pre>
     *
     * @param item Modelitem 要素
     * @param model Model 要素
     * @param project Project 要素
     *
     * @return Displayitem タイプチェック結果
     *     true : rtextarea を使用する
     *     false : rtextarea を使用しない
     */
    public static boolean detectRichTextArea(Modelitem item, Model model, Project project) {
        return detectDisplayitemType(item, model, project, "rtextarea");
    }

    /**
     * For an item with a ref relation, the referenced model and item are checked in place of the
     * item's own. Element 0 of the lookup result is the referenced model id and element 1 is the
     * referenced Modelitem. Returns false on a null item or model.
     */
    private static boolean detectDisplayitemType(Modelitem item, Model model, Project project, String displayitemType) {

        if (item == null || model == null) {
            return false;
        }

        Model smodel = getStoreModel(model);

        Relation rel = getRelationTypeIsRef(item);
        if (rel != null) {
            Object[] oa = getRelatedModelitemAndModelidInCaseofTypeRef(project, smodel.getId(), item);
            String refmodelid = (String)oa[0];
            Model refsmodel = getModel(project, refmodelid);
            Modelitem refmitem = (Modelitem)oa[1];

            return _detectDisplayitemType(refmitem, refsmodel, project, displayitemType);
        }
        return _detectDisplayitemType(item, smodel, project, displayitemType);
    }

    /**
     * True as soon as any presentation of any action of the store model has a Displayitem with the
     * item's name and the given type. Displayitems are matched by name only.
     */
    private static boolean _detectDisplayitemType(Modelitem item, Model smodel, Project project, String displayitemType) {

        Action[] actions = getActionByModelId(project, smodel.getId());

        if (ArrayUtils.isEmpty(actions)) {
            return false;
        }

        for (Action action : actions) {
            Presentation[] presentations = getPresentation(project, action);
            if (presentations == null || presentations.length <= 0) {
                continue;
            }

            for (Presentation presentation : presentations) {
                Displayitem ditem = getDisplayitem(item.getName(), presentation);
                if (ditem != null && displayitemType.equals(ditem.getType())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns null for a null model; otherwise an array in content order, empty if the model has
     * no DefaultValue.
     */
    public static DefaultValue[] getDefaultValue(Model model) {
        if (model == null) {
            return null;
        }

        List<DefaultValue> dvlist = new ArrayList<DefaultValue>();
        for (IModelChoice imc : model.getContent()) {
            if (imc instanceof DefaultValue) {
                dvlist.add(((DefaultValue) imc));
            }
        }

        return dvlist.toArray(new DefaultValue[0]);
    }

    /**
     * Returns the first DefaultValue whose name equals the item's name; each DefaultValue must
     * have a non-null name. Returns null for a null model or item, or when there is no match.
     */
    public static DefaultValue getDefaultValue(Model model, Modelitem mitem) {
        DefaultValue[] defaultValues = getDefaultValue(model);

        if (defaultValues == null || defaultValues.length == 0) {
            return null;
        }

        if (mitem == null) {
            return null;
        }

        for (DefaultValue dv : defaultValues) {
            if (dv.getName().equals(mitem.getName())) {
                return dv;
            }
        }

        return null;
    }

    public static CsvoutputParameterModelitem getCsvoutputParameterModelitem(Modelitem mitem) {
        IModelitemChoice[] imc = mitem.getContent();
        for (IModelitemChoice imc2 : imc) {
            if (imc2 instanceof CsvoutputParameterModelitem) {
                return (CsvoutputParameterModelitem) imc2;
            }
        }
        return null;
    }

    /**
     * Returns null for a blank action id, or when the id resolves to anything other than an
     * Action.
     */
    public static Action getCsvoutputParameterModelitemIdref(CsvoutputParameterModelitem cpm) {
        if (cpm == null ||
                StringUtils.isBlank(cpm.getActionId())) {
            return null;
        }

        IRNode node = cpm.getActionIdAsIRNode();

        if (!(node instanceof Action)) {
            return null;
        }

        return (Action) node;
    }

    public static boolean hasLink(Displaymodel displaymodel) {

        boolean hasLink = false;

        for (IDisplaymodelChoice idc : displaymodel.getContent()) {
            if (idc instanceof Link) {
                hasLink = true;
                break;
            }
        }

        return hasLink;
    }

    /**
     * Picks the first showList action of the store model that has the updatelist flag. It returns
     * the Model referenced by the first Dataitem of that action's datalist. Returns null if there
     * is no such action or the datalist has no dataitems; the datalist itself must exist.
     */
    public static Model searchUlpModel(Model _rmodel, Project project) {

        Model _smodel = AppSchemaUtil.getStoreModel(_rmodel);
        Action[] _actions = AppSchemaUtil.getActionsByModelIdAndType(project, _smodel.getId(), "showList");
        if (_actions == null || _actions.length == 0) {
            return null;
        }

        // 最初に見つかった更新リストアクションを使用する
        Action _updateListAction = null;
        for (Action _action : _actions) {
            if (_action.getUpdatelist()) {
                _updateListAction = _action;
                break;
            }
        }
        if (_updateListAction == null) {
            return null;
        }

        // 先頭の Dataitem が参照する Model を返す
        Datalist datalist = AppSchemaUtil.getDatalist(_updateListAction);
        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null || dataitems.length == 0) {
            return null;
        }

        return (Model) dataitems[0].getIdrefAsIRNode();
    }

    /**
     * Job 要素内の Usebean 要素を返す
     *
     * @param job Job 要素
     * @return Usebean 一覧
     */
    public static Usebean[] getUsebean(Job job) {
        // Never returns null; the array is empty when the job has no content or no Usebean.
        List<Usebean> list = new ArrayList<Usebean>();
        IJobChoice[] ijcs = job.getContent();
        if (ijcs != null && ijcs.length > 0) {
            for (IJobChoice ijc : ijcs) {
                if (ijc instanceof Usebean) {
                    Usebean usebean = (Usebean) ijc;
                    list.add(usebean);
                }
            }
        }
        return (list.toArray(new Usebean[0]));
    }

    /**
     * Job 要素内の Jobparam 要素を返す
     *
     * @param job Job 要素
     * @return Jobparam 一覧
     */
    public static Jobparam[] getJobparam(Job job) {
        // Never returns null; the array is empty when the job has no content or no Jobparam.
        List<Jobparam> list = new ArrayList<Jobparam>();
        IJobChoice[] ijcs = job.getContent();
        if (ijcs != null && ijcs.length > 0) {
            for (IJobChoice ijc : ijcs) {
                if (ijc instanceof Jobparam) {
                    list.add((Jobparam)ijc);
                }
            }
        }
        return (list.toArray(new Jobparam[0]));
    }

    /**
     * Names ending with the store model's real-filename footer are left out of CSV output. For
     * example, with footer "X", "fileX" gives false. A null footer leaves every name outputable.
     */
    public static boolean getCsvOutputable(Model smodel, String name) {
        String footer = smodel.getRealFilenameRefModelitemFooter();
        if (footer != null && name.endsWith(footer)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the pmodel items matching the store model's multiple items by name, in the store
     * model's order. Items missing from pmodel, or ending with the footer, are dropped.
     */
    public static List<Modelitem> getMultipleCsvOutputableModelitem(Model smodel, Model pmodel) {
        ArrayList<Modelitem> list = new ArrayList<>();
        IModelChoice[] imc = smodel.getContent();
        for (IModelChoice imc2 : imc) {
            if (imc2 instanceof Modelitem) {
                Modelitem mitem = (Modelitem) imc2;
                if (mitem.getMultiple()) {
                    String mitemname = mitem.getName();
                    Modelitem pmitem = AppSchemaUtil.getModelitem(mitemname, pmodel);
                    if (pmitem != null && getCsvOutputable(smodel, mitemname)) {
                        list.add(pmitem);
                    }
                }
            }
        }
        return list;
    }

    /**
     * {@code Noselection} 属性値を取得する。
     *
     * <pre>
     * item が TYPE_IS_REF の関連を持つ場合は参照先の {@link Modelitem} から取得する。
     * その際 {@code model} が {@code type=presentation} の場合は idref 属性の {@link Model} を使用する。
     * それ以外の場合は {@code item} の {@code Noselection} 属性をそのまま取得する。
     * </pre>
     *
     * @param item モデル要素。{@code null} の場合は {@code null} を返す。
     * @param model これから作成しようとする {@link Model} 要素。
     * @param project Project 要素
     * @return {@code Noselection} 属性値。
     *         {@code Noselection} 属性が null の場合は null を返す。
     */
    public static String getNoselection(Modelitem item, Model model, Project project) {
        // With a ref relation, model must be non-null. A presentation-type model is first replaced
        // by its idref model, so that the lookup uses that model's id.
        if (item == null) {
            return null;
        }

        Relation rel = getRelationTypeIsRef(item);
        if (rel != null) {
            if ("presentation".equals(model.getType())) {
                model = (Model)model.getIdrefAsIRNode();
            }
            item = getRelatedModelitemInCaseofTypeRef(project, model.getId(), item);
        }
        return item.getNoselection();
    }

    /**
     * 選択肢にデフォルト値なしのフラグを返す。
     *
     * <pre>
     * Noselection 属性が未指定の場合は TYPE_IS_REF の参照先から取得する。
     * model の type が condition の場合とそれ以外の場合で判定を切り替える。
     * </pre>
     *
     * @param project Project 要素
     * @param itemname モデル要素の name 属性。
     * @param model これから作成しようとする Model 要素。
     * @return 選択肢にデフォルト値なしの場合は true、それ以外は false
     */
    public static boolean getUseNoselection(Project project, String itemname, Model model) {

        // If the item has no Noselection of its own, the ref relation's target is used; false if
        // neither has one. Finding it only through the ref target in a non-condition model is
        // logged as a new pattern, but processing goes on. The condition or store rule then runs
        // on whichever item holds the attribute.
        Modelitem item = AppSchemaUtil.getModelitem(itemname, model);
        if (item == null) {
            return false;
        }

        if (item.getNoselection() == null) {
            Relation rel = getRelationTypeIsRef(item);
            if (rel != null) {
                item = getRelatedModelitemInCaseofTypeRef(project, model.getId(), item);
            }

            if (item.getNoselection() == null) {
                return false;
            }
            if (!"condition".equals(model.getType())) {
                logger.warn("found new pattern, " + item + " in " + model.getId());
            }
        }

        if ("condition".equals(model.getType())) {
            return getUseNoselection_condition(project, item, model);
        }
        return getUseNoselection_store(item, model);
    }

    /**
     * Only a non-ref relation of type "combo" gives true; the Noselection value itself is not read
     * here.
     */
    private static boolean getUseNoselection_store(Modelitem item, Model model) {
        Relation relation = getRelationTypeExceptRef(item);
        if (relation != null) {
            if ("combo".equals(relation.getType())) {
                return true;
            }
        }
        return false;
    }

}
