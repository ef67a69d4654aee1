/*
 * Builds the list of ThBodyGenerator objects for one presentation by walking the panels of its
 * layout and choosing a generator subclass for each display model and display condition it finds.
 * The set and the action resolved from the presentation are passed down through every recursive
 * call, and generators are gathered into a LinkedHashSet so they come back in discovery order.
 * Display models go through create0_displaymodel, which resolves the model, type and idref, then
 * through createThBodyGenerator, which picks the subclass. A second create entry point does the
 * same for a single content element instead of a whole layout.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.LinkedHashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.IGeneratorFactory;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ThBodyGeneratorの拡張クラスを生成するクラスです。
 */
public class ThBodyGeneratorFactory implements IGeneratorFactory {

    /**
     * Shared by every static method here; messages are logged as warnings when an action cannot be
     * resolved and as errors when a model or type cannot.
     */
    protected static Logger logger = LogManager.getLogger(ThBodyGeneratorFactory.class.getName());

    /**
     * Supplies the log message texts by key, filling in the values passed with each key, such as
     * the presentation idref.
     */
    protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    /**
     * ThBodyGeneratorの配列を生成します。
     * 
     * @param project プロジェクト
     * @param presentation プレゼンテーション
     * @return 生成したThBodyGeneratorの配列
     */
    public static ThBodyGenerator[] create(Project project, Presentation presentation, boolean isOutputJSTL,
            CSSLayout cssLayout) {
        // Starts as an empty array so every early exit returns an empty array, never null.
        ThBodyGenerator[] gens = new ThBodyGenerator[0];
        Action action = null;
        IRNode node = presentation.getIdrefAsIRNode();
        // The presentation's idref is only used when it resolves to an Action; any other node
        // leaves action null.
        if (node != null && node instanceof Action) {
            action = (Action) node;
        }
        // A presentation with no idref carries on with a null action, but one whose idref does not
        // resolve to an Action is logged and yields nothing.
        if (action == null && presentation.getIdref() != null) {
            logger.warn(rman.getValue("value.null.action.pr", presentation.getIdref()));
            return gens;
        }

        // Insertion order keeps generators in layout order, and a generator equal to one already
        // added, by ThBodyGenerator's equals and hashCode, is dropped.
        Set<ThBodyGenerator> set = new LinkedHashSet<ThBodyGenerator>();
        Layout layout = presentation.getLayout();
        // A presentation without a layout or without panels yields an empty array.
        if (layout == null)
            return gens;
        Panel[] panels = layout.getPanel();
        if (panels == null) {
            return gens;
        }
        for (int i = 0; i < panels.length; i++) {
            Panel panel = panels[i];
            // Each top-level panel starts with no inherited model or idref.
            create0(panel, presentation, action, project, set, isOutputJSTL, cssLayout);
        }
        if (set.size() > 0) {
            gens = set.toArray(new ThBodyGenerator[0]);
        }
        return gens;
    }

    /**
     * 親モデルとidrefを指定せずにcreate0を呼び出すラッパメソッドです。<br>
     * 
     * @param panel
     * @param pr
     * @param action
     * @param project
     * @param set
     */
    public static void create0(Panel panel, Presentation pr, Action action, Project project, Set<ThBodyGenerator> set,
            boolean isOutputJSTL, CSSLayout cssLayout) {
        // Passes null for the inherited model and idref, so contents are handled as if no display
        // model group encloses them.
        create0(panel, pr, action, project, set, isOutputJSTL, null, null, cssLayout);
    }

    /**
     * パネルの内容を再帰的にたどり、生成したThBodyGeneratorをセットに追加します。<br>
     * セットは呼び出し側で初期化しておく必要があります。
     * 
     * @param panel
     * @param pr
     * @param action
     * @param project
     * @param set
     * @param pmodel
     * @param idref
     */
    public static void create0(Panel panel, Presentation pr, Action action, Project project, Set<ThBodyGenerator> set,
            boolean isOutputJSTL, Model pmodel, String idref, CSSLayout cssLayout) {
        // A null panel or a panel with no contents adds nothing.
        if (panel == null)
            return;

        IPanelChoice[] ipc = panel.getContent();
        if (ipc == null)
            return;

        for (int j = 0; j < ipc.length; j++) {
            if (ipc[j] instanceof Panel) {
                Panel _panel = (Panel) ipc[j];
                // Nested panels go through the wrapper, so the pmodel and idref passed to this
                // call are not carried into them.
                create0(_panel, pr, action, project, set, isOutputJSTL, cssLayout);
            } else if (ipc[j] instanceof Column) {
                Column column = (Column) ipc[j];
                Panel[] _panels = column.getPanel();
                // A column with no panels adds nothing and the loop moves on to the next content
                // element.
                if (_panels == null || _panels.length == 0) {
                } else {
                    for (int k = 0; k < _panels.length; k++) {
                        create0(_panels[k], pr, action, project, set, isOutputJSTL, cssLayout);
                    }
                }
            } else if (ipc[j] instanceof Displaymodelgroup) {
                Displaymodelgroup dmg = (Displaymodelgroup) ipc[j];
                // A false result ends processing of this panel's remaining contents; callers
                // higher in the recursion continue with theirs.
                boolean b = create0_displaymodelgroup(panel, dmg, pr, action, project, set, isOutputJSTL, cssLayout);
                if (!b)
                    return;
            } else if (ipc[j] instanceof Displaymodel) {
                Displaymodel dm = (Displaymodel) ipc[j];
                boolean b = create0_displaymodel(panel, dm, pr, action, project, set, isOutputJSTL, pmodel, idref,
                        cssLayout);
                if (!b)
                    return;
            } else if (ipc[j] instanceof Displaycondition) {
                Displaycondition dc = (Displaycondition) ipc[j];
                Model _pmodel = null;
                String _idref = null;
                // When the condition's idref resolves to a Model, that model and idref are given
                // to the generator; otherwise both stay null.
                IRNode node0 = dc.getIdrefAsIRNode();
                if (node0 != null && node0 instanceof Model) {
                    _pmodel = (Model) node0;
                    _idref = dc.getIdref();
                }
                // Only the types standard, calendar and modernCalendar produce a generator; any
                // other type, including null, adds nothing.
                String type = dc.getType();
                if ("standard".equals(type)) {
                    set.add(new ThBodyGenerator_condition(project, action, pr, _pmodel, _idref, dc, isOutputJSTL,
                            cssLayout));
                } else if ("calendar".equals(type) || "modernCalendar".equals(type)) {
                    set.add(new ThBodyGenerator_condition_calendar(project, action, pr, _pmodel, _idref, dc,
                            isOutputJSTL, cssLayout));
                }
            } else if (ipc[j] instanceof Navigationbar) {
                Navigationbar navigationbar = (Navigationbar) ipc[j];
                if (navigationbar.getIdref() == null) {
                } else {
                }
            } else if (ipc[j] instanceof Panelgroup) {
                Panelgroup panelgroup = (Panelgroup) ipc[j];
                Panel[] panels = panelgroup.getPanel();
                // A panel group with no panels returns at once, so content elements after it in
                // this panel are not processed.
                if (panels == null || panels.length == 0) {
                    return;
                }

                for (int i = 0; i < panels.length; i++) {
                    // Unlike nested panels and columns, panel group members keep the inherited
                    // pmodel and idref.
                    create0(panels[i], pr, action, project, set, isOutputJSTL, pmodel, idref, cssLayout);
                }
            }
        }
    }

    /**
     * Gives every display model in the group the group's model as a fallback; returns true when
     * the group is empty or its model is unresolved, and false only when a contained display model
     * reports no type.
     */
    public static boolean create0_displaymodelgroup(Panel panel, Displaymodelgroup dmg, Presentation pr, Action action,
            Project project, Set<ThBodyGenerator> set, boolean isOutputJSTL, CSSLayout cssLayout) {

        IDisplaymodelgroupChoice[] idgc = dmg.getContent();
        if (idgc == null || idgc.length == 0)
            return true;

        IRNode node0 = dmg.getIdrefAsIRNode();
        // The group's idref must resolve to a Model; otherwise an error is logged and the group is
        // skipped without stopping the caller.
        if (node0 == null || !(node0 instanceof Model)) {
            Object[] o = new Object[] { pr.getIdref(), dmg.getIdref() };
            logger.error(rman.getValue("value.null.displaymodelgroup.rmodel", o));
            return true;
        }

        // The alias id wins over the idref; for example an empty aliasid with idref "order" gives
        // "order".
        String _idref = dmg.getAliasid();
        if (_idref == null || _idref.length() == 0)
            _idref = dmg.getIdref();

        Model pmodel = (Model) node0;

        for (int k = 0; k < idgc.length; k++) {
            if (idgc[k] instanceof Panel) {
                Panel _panel = (Panel) idgc[k];
                // Panels directly inside the group go through the wrapper and so lose the group's
                // model and idref.
                create0(_panel, pr, action, project, set, isOutputJSTL, cssLayout);
            } else if (idgc[k] instanceof Displaymodel) {
                Displaymodel dm = (Displaymodel) idgc[k];
                boolean b = create0_displaymodel(panel, dm, pr, action, project, set, isOutputJSTL, pmodel, _idref,
                        cssLayout);
                if (!b)
                    return false;
            } else if (idgc[k] instanceof Panelgroup) {
                Panelgroup panelgroup = (Panelgroup) idgc[k];
                Panel[] _panels = panelgroup.getPanel();
                for (Panel _panel : _panels) {
                    // Panels inside a panel group in the group receive the group's model and the
                    // alias-first idref.
                    create0(_panel, pr, action, project, set, isOutputJSTL, pmodel, _idref, cssLayout);
                }
            }
        }
        return true;
    }

    public static boolean create0_displaymodel(Panel panel, Displaymodel dm, Presentation pr, Action action,
            Project project, Set<ThBodyGenerator> set, boolean isOutputJSTL, CSSLayout cssLayout) {
        // Overload for a display model outside any group; null model and idref mean an unresolved
        // reference is logged and skipped.
        return create0_displaymodel(panel, dm, pr, action, project, set, isOutputJSTL, null, null, cssLayout);
    }

    public static boolean create0_displaymodel(Panel panel, Displaymodel dm, Presentation pr, Action action,
            Project project, Set<ThBodyGenerator> set, boolean isOutputJSTL, Model dmg_pmodel, String dmg_idref,
            CSSLayout cssLayout) {
        String type;
        Model pmodel;

        // The model comes from the display model's own idref when it resolves; otherwise it falls
        // back to the group model, and with no group model the element is skipped, logging an
        // error unless the idref is menubar or master_lp.
        IRNode node0 = dm.getIdrefAsIRNode();
        if (node0 == null || !(node0 instanceof Model)) {
            if (dmg_pmodel == null) {
                if (!isReservedKeyword(dm.getIdref())) {
                    Object[] o = new Object[] { pr.getIdref(), dm.getIdref() };
                    logger.error(rman.getValue("value.null.displaymodel.rmodel", o));
                }
                return true;
            }
            // DisplaymodelGroupからの継承で一応、動作させる
            pmodel = dmg_pmodel;
        } else {
            // Looks the model up in the project by idref rather than using the resolved node
            // itself.
            pmodel = AppSchemaUtil.getModel(project, dm.getIdref());
        }

        type = getType(action, dm);
        if (type == null) {
            logger.error(rman.getValue("value.null.action.type", action.getId()));
            return false;
        }
        // Display models flagged nooutput, backed by a usefile, or marked textsearch are skipped
        // but still report success, so siblings keep being processed.
        if (dm.getNooutput())
            return true;
        String usefile = dm.getUsefile();
        if (usefile != null && usefile.length() > 0) {
            return true;
        }
        if (dm.getTextsearch())
            return true;

        // Idref precedence is aliasid, then the display model's idref, then the group's idref; for
        // example with both aliasid and idref empty and a group idref "cust", "cust" is used.
        String _idref = dm.getAliasid();
        if (_idref == null || _idref.length() == 0) {
            _idref = dm.getIdref();
            if (_idref == null || _idref.length() == 0) {
                _idref = dmg_idref;
            }
        }
        // A null result means the type or project version produced no generator, and nothing is
        // added.
        ThBodyGenerator thbody = createThBodyGenerator(panel, project, action, pr, type, pmodel, _idref, dm,
                isOutputJSTL, dmg_idref, cssLayout);
        if (thbody != null) {
            set.add(thbody);
        }
        return true;
    }

    /**
     * Uses the display model's own type; only when that is empty and an action exists does it take
     * the action's type, so an explicit display model type is never rewritten to show.
     */
    private static String getType(Action action, Displaymodel displaymodel) {
        String type = displaymodel.getType();
        if ((type == null || type.length() == 0) && action != null) {
            type = action.getType();
            // Because && binds tighter than ||, the test reads (confirm and insert) or update or
            // copy; for example an update action whose output file name is "showItem" yields
            // "show".
            if (action.getConfirm() && "insert".equals(type) || "update".equals(type) || "copy".equals(type)) {
                String filename = displaymodel.getOutputfilename();
                if (filename != null && filename.startsWith("show")) {
                    type = "show";
                }
            }
        }
        // A missing type becomes the empty string, which matches no branch in
        // createThBodyGenerator and so yields no generator.
        type = (type == null ? "" : type);
        return type;
    }

    /**
     * Maps the type to a generator subclass; show, update, insert and copy each choose between a
     * single, a multi and a multi_table variant, and showList chooses between a list and an update
     * list. Returns null for unmatched types and for projects below version 5.0.
     */
    protected static ThBodyGenerator createThBodyGenerator(Panel panel, Project project, Action action,
            Presentation pr, String type, Model pmodel, String idref, Displaymodel displaymodel, boolean isOutputJSTL,
            String dmg_idref, CSSLayout cssLayout) {
        ThBodyGenerator thbody = null;

        boolean canCreateFlag = true;
        // The project version is read as a number with StringUtil.doubleValue; for example "4.5"
        // gives null for every display model.
        if (StringUtil.doubleValue(project.getVersion()) < 5.0) {
            canCreateFlag = false;
        }
        if (!canCreateFlag)
            return thbody;

        // When the display model has its own idref, the incoming idref is replaced by its aliasid
        // or, failing that, its idref; a display model without an idref keeps the idref passed in.
        if (displaymodel.getIdref() != null && displaymodel.getIdref().length() > 0) {
            idref = displaymodel.getAliasid();
            if (idref == null || idref.length() == 0) {
                idref = displaymodel.getIdref();
            }
        }

        // type == "show"のとき、ほかの（multilayoutを使っているなど）場合
        if ("show".equals(type)) {

            // For a multiple display model, one display item group that does not use the multiple
            // layout selects the multi generator; if every item group uses it, or there are none,
            // the multi_table generator is chosen.
            if (displaymodel.getMultiple()) {
                IDisplaymodelChoice[] idmc = displaymodel.getContent();

                boolean hasDitemgFlag = false;
                for (int i = 0; i < idmc.length; i++) {
                    if (idmc[i] instanceof Displayitemgroup) {
                        Displayitemgroup _ditemg = (Displayitemgroup) idmc[i];
                        if (!_ditemg.getUseMultipleLayout()) {
                            hasDitemgFlag = true;
                            break;
                        }
                    }
                }
                if (!hasDitemgFlag) {
                    thbody = new ThBodyGenerator_show_multi_table(project, action, pr, pmodel, idref, displaymodel,
                            isOutputJSTL, cssLayout);
                    return thbody;
                }
                thbody = new ThBodyGenerator_show_multi(project, action, pr, pmodel, idref, displaymodel, isOutputJSTL,
                        cssLayout);
                return thbody;
            }
            thbody = new ThBodyGenerator_show(project, action, pr, pmodel, idref, displaymodel, isOutputJSTL,
                    cssLayout);
        } else if ("showList".equals(type)) {
            // No list generator is made when the action's view is total; a null action still gets
            // one.
            if (action == null || !"total".equals(action.getView())) {
                boolean isUpdateList = false;
                // The update-list choice reads the updatelist flag from the display model's own
                // referenced model, not from pmodel.
                IRNode node = displaymodel.getIdrefAsIRNode();
                if (node instanceof Model) {
                    Model model = (Model) node;
                    isUpdateList = model.getUpdatelist();
                }
                if (isUpdateList) {
                    // The update-list generator also receives the group idref through a setter,
                    // which the show-list generator does not.
                    thbody = new ThBodyGenerator_updateList(project, action, pr, pmodel, idref, displaymodel, panel,
                            cssLayout);
                    ((ThBodyGenerator_updateList) thbody).setDisplaymodelgroupIdref(dmg_idref);
                } else {
                    thbody = new ThBodyGenerator_showList(project, action, pr, pmodel, idref, displaymodel, panel,
                            cssLayout);
                }
            }
        } else if ("update".equals(type)) {
            // Same choice between the multi_table, multi and single generators as for show, using
            // the update subclasses.
            if (displaymodel.getMultiple()) {
                IDisplaymodelChoice[] idmc = displaymodel.getContent();
                boolean hasDitemgFlag = false;
                for (int i = 0; i < idmc.length; i++) {
                    if (idmc[i] instanceof Displayitemgroup) {
                        Displayitemgroup _ditemg = (Displayitemgroup) idmc[i];
                        if (!_ditemg.getUseMultipleLayout()) {
                            hasDitemgFlag = true;
                            break;
                        }
                    }
                }
                if (!hasDitemgFlag) {
                    thbody = new ThBodyGenerator_update_multi_table(project, action, pr, pmodel, idref, displaymodel,
                            isOutputJSTL, cssLayout);
                    return thbody;
                }
                thbody = new ThBodyGenerator_update_multi(project, action, pr, pmodel, idref, displaymodel, isOutputJSTL,
                        cssLayout);
                return thbody;
            }
            thbody = new ThBodyGenerator_update(project, action, pr, pmodel, idref, displaymodel, isOutputJSTL,
                    cssLayout);
        } else if ("insert".equals(type)) {
            // Same choice as for show and update, using the insert subclasses.
            if (displaymodel.getMultiple()) {
                IDisplaymodelChoice[] idmc = displaymodel.getContent();
                boolean hasDitemgFlag = false;
                for (int i = 0; i < idmc.length; i++) {
                    if (idmc[i] instanceof Displayitemgroup) {
                        Displayitemgroup _ditemg = (Displayitemgroup) idmc[i];
                        if (!_ditemg.getUseMultipleLayout()) {
                            hasDitemgFlag = true;
                            break;
                        }
                    }
                }
                if (!hasDitemgFlag) {
                    thbody = new ThBodyGenerator_insert_multi_table(project, action, pr, pmodel, idref, displaymodel,
                            isOutputJSTL, cssLayout);
                    return thbody;
                }
                thbody = new ThBodyGenerator_insert_multi(project, action, pr, pmodel, idref, displaymodel, isOutputJSTL,
                        cssLayout);
                return thbody;
            }
            thbody = new ThBodyGenerator_insert(project, action, pr, pmodel, idref, displaymodel, isOutputJSTL,
                    cssLayout);
        } else if ("copy".equals(type)) {
            // Same choice as above, using the copy subclasses.
            if (displaymodel.getMultiple()) {
                IDisplaymodelChoice[] idmc = displaymodel.getContent();
                boolean hasDitemgFlag = false;
                for (int i = 0; i < idmc.length; i++) {
                    if (idmc[i] instanceof Displayitemgroup) {
                        Displayitemgroup _ditemg = (Displayitemgroup) idmc[i];
                        if (!_ditemg.getUseMultipleLayout()) {
                            hasDitemgFlag = true;
                            break;
                        }
                    }
                }
                if (!hasDitemgFlag) {
                    thbody = new ThBodyGenerator_copy_multi_table(project, action, pr, pmodel, idref, displaymodel,
                            isOutputJSTL, cssLayout);
                    return thbody;
                }
                thbody = new ThBodyGenerator_copy_multi(project, action, pr, pmodel, idref, displaymodel, isOutputJSTL,
                        cssLayout);
                return thbody;
            }
            thbody = new ThBodyGenerator_copy(project, action, pr, pmodel, idref, displaymodel, isOutputJSTL,
                    cssLayout);
        } else if ("jobentry".equals(type)) {
        } else if ("jobentryList".equals(type)) {
        }
        return thbody;
    }

    /**
     * Lets create0_displaymodel skip the error log for unresolved idrefs that are exactly menubar
     * or master_lp; null and any other id return false.
     */
    protected static boolean isReservedKeyword(String id) {
        if (id == null)
            return false;
        if ("menubar".equals(id) || "master_lp".equals(id)) {
            return true;
        }
        return false;
    }

    /**
     * Builds generators for a single content element of the given panel; only display models and
     * display conditions are handled, and any other choice returns an empty array.
     */
    public static ThBodyGenerator[] create(Panel panel, Project project, Presentation presentation,
            boolean isOutputJSTL, CSSLayout cssLayout, IPanelChoice ipc) {

        ThBodyGenerator[] gens = new ThBodyGenerator[0];
        Action action = null;
        IRNode node = presentation.getIdrefAsIRNode();
        if (node != null && node instanceof Action) {
            action = (Action) node;
        }
        // Same action resolution as the layout-wide create: an idref that is not an Action ends
        // the call with an empty array.
        if (action == null && presentation.getIdref() != null) {
            logger.warn(rman.getValue("value.null.action.pr", presentation.getIdref()));
            return gens;
        }
        Set<ThBodyGenerator> set = new LinkedHashSet<ThBodyGenerator>();
        if (ipc instanceof Displaymodel) {
            Displaymodel dm = (Displaymodel) ipc;
            Model pmodel = null;
            // With an update-list action the model comes from the display model's own reference;
            // otherwise it is looked up for the presentation through AppSchemaUtil.
            if (action != null && action.getUpdatelist()) {
                IRNode pnode = dm.getIdrefAsIRNode();
                if (pnode instanceof Model) {
                    pmodel = (Model) pnode;
                }
            } else {
                pmodel = AppSchemaUtil.getModel(project, presentation);
            }
            // The model and its id are passed as the group fallback, so a display model whose own
            // idref does not resolve still gets a generator built on this model.
            create0_displaymodel(panel, dm, presentation, action, project, set, isOutputJSTL, pmodel,
                    pmodel != null ? pmodel.getId() : null, cssLayout);
        } else if (ipc instanceof Displaycondition) {
            Displaycondition dc = (Displaycondition) ipc;
            Model _pmodel = null;
            String _idref = null;
            IRNode node0 = dc.getIdrefAsIRNode();
            // As in the layout walk, the condition's model and idref are used only when its idref
            // resolves to a Model.
            if (node0 != null && node0 instanceof Model) {
                _pmodel = (Model) node0;
                _idref = dc.getIdref();
            }
            String type = dc.getType();
            // Only standard, calendar and modernCalendar conditions produce a generator.
            if ("standard".equals(type)) {
                set.add(new ThBodyGenerator_condition(project, action, presentation, _pmodel, _idref, dc, isOutputJSTL,
                        cssLayout));
            } else if ("calendar".equals(type) || "modernCalendar".equals(type)) {
                set.add(new ThBodyGenerator_condition_calendar(project, action, presentation, _pmodel, _idref, dc,
                        isOutputJSTL, cssLayout));
            }
        }
        // Nothing generated leaves the empty array from the start of the method.
        if (set.size() > 0) {
            gens = set.toArray(new ThBodyGenerator[0]);
        }
        return gens;
    }

}
