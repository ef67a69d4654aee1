/*
 * Walks the panel tree of one presentation's layout and collects the JSP body generators that its
 * contents call for into one insertion-ordered set, which is returned as an array. create checks
 * the presentation, then hands each top-level panel to create0. create0 recurses through nested
 * panels, columns and panel groups, adds condition and navigation-bar generators directly, and
 * passes model groups and display models to create0_displaymodelgroup and create0_displaymodel.
 * Those resolve the backing model, the screen type and the id to use, then call
 * createJspBodyGenerator. That method picks the concrete class from the type, the multiple flag,
 * mobile or desktop, and CSS layout. The same Set instance is shared by every call of one walk.
 */
package jp.dravovio.jfc.gen;

import java.util.LinkedHashSet;
import java.util.Set;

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

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspBodyGeneratorFactory implements IGeneratorFactory {
	/**
	 * Receives the warnings and errors logged when a reference in the schema cannot be resolved;
	 * processing then continues or stops as each caller decides.
	 */
	protected static Logger logger = LogManager.getLogger(JspBodyGeneratorFactory.class.getName());
	/**
	 * Turns message keys such as value.null.action.pr, with their arguments, into the log text
	 * written through logger.
	 */
	protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

	/**
	 * Never returns null: the empty array comes back when the action reference is unresolvable,
	 * the layout or its panels are absent, or the layout type starts with thymeleaf. A
	 * presentation with no idref at all is still processed, with action left null.
	 */
	public static JspBodyGenerator[] create(Project project, Presentation presentation,
			boolean isOutputJSTL, CSSLayout cssLayout)
	{
		JspBodyGenerator[] gens = new JspBodyGenerator[0];
		Action action = null;
		// An idref that resolves to something other than an Action is treated like an unresolved
		// one; only a non-null idref turns that into an early return.
		IRNode node = presentation.getIdrefAsIRNode();
		if(node != null && (node instanceof Action)) {
			action = (Action)node;
		}
		if(action == null && presentation.getIdref() != null) {
			logger.warn(rman.getValue("value.null.action.pr", presentation.getIdref()));
			return gens;
		}
		// Insertion order follows the layout walk, so the generators come out in page order;
		// adding an element equal to one already present leaves the set unchanged.
		Set set = new LinkedHashSet();

		Layout layout = presentation.getLayout();
		if(layout == null) {
			return gens;
		}
		// StringUtils.startsWith is null-safe, so a layout with no type is not treated as
		// thymeleaf and goes on to be processed.
		if (StringUtils.startsWith(layout.getType(), "thymeleaf")) {
			return gens;
		}

		Panel[] panels = layout.getPanel();
		if(panels == null) {
			return gens;
		}

		for(int i = 0; i < panels.length; i++) {
			Panel panel = panels[i];
			create0(panel, presentation, action, project, set, isOutputJSTL, cssLayout);
		}

		// Skipping toArray on an empty set keeps the preallocated empty array as the result.
		if(set.size() > 0) {
			gens = (JspBodyGenerator[])set.toArray(new JspBodyGenerator[0]);
		}

		return gens;
	}

	/**
	 * Starts a walk with no enclosing model group, so display models inside it must resolve their
	 * own model.
	 */
	public static void create0(Panel panel, Presentation presentation,
			Action action, Project project, Set set, boolean isOutputJSTL, CSSLayout cssLayout)
	{
		create0(panel, presentation, action, project, set, isOutputJSTL, null, null, cssLayout);
	}

	/**
	 * pmodel and idref carry an enclosing model group's model and id down to display models. They
	 * reach nested Panelgroup children, but nested Panel and Column children go through the
	 * shorter overload and lose them.
	 */
	public static void create0(Panel panel, Presentation presentation,
			Action action, Project project, Set set, boolean isOutputJSTL, Model pmodel,
			String idref, CSSLayout cssLayout)
	{
		if(panel == null) {
			return;
		}
		IPanelChoice[] ipc = panel.getContent();
		if(ipc == null) {
			return;
		}
		presentation.getLayout();
		MobileGeneratorManager.getInstance();
		// Computed once per panel; it only decides here whether a standard condition gets the
		// desktop or the mobile generator.
		boolean isMobile = MobileGeneratorManager.isMobilePresentation(presentation);

		// Content kinds not matched below are passed over without adding anything.
		for(int j = 0; j < ipc.length; j++) {
			if(ipc[j] instanceof Panel) {
				Panel _panel = (Panel)ipc[j];
				create0(_panel, presentation, action, project, set, isOutputJSTL, cssLayout);
			} else if(ipc[j] instanceof Column) {
				Column column = (Column)ipc[j];
				Panel[] _panels = column.getPanel();
				if(_panels == null || _panels.length == 0) {
					continue;
				}
				for(int k = 0; k < _panels.length; k++) {
					 create0(_panels[k], presentation, action, project, set, isOutputJSTL, cssLayout);
				}
			} else if(ipc[j] instanceof Displaymodelgroup) {
				Displaymodelgroup dmg = (Displaymodelgroup)ipc[j];
				boolean b = create0_displaymodelgroup(panel, dmg, presentation, action, project, set, isOutputJSTL, cssLayout);
				// A false result stops the rest of this panel's contents only; because create0
				// returns void, sibling panels in the callers' loops are still processed.
				if(!b) {
					return;
				}
			} else if(ipc[j] instanceof Displaymodel) {
				Displaymodel dm = (Displaymodel)ipc[j];
				boolean b = create0_displaymodel(panel, dm, presentation, action, project, set, isOutputJSTL, pmodel, idref, cssLayout);
				if(!b) {
					return;
				}
			} else if(ipc[j] instanceof Displaycondition) {
				Displaycondition dc = (Displaycondition)ipc[j];
				// The condition gets a model and id only when its idref resolves to a Model;
				// otherwise both are passed as null.
				Model _pmodel = null;
				String _idref = null;
				IRNode node0 = dc.getIdrefAsIRNode();
				if(node0 != null && (node0 instanceof Model)) {
					_pmodel = (Model)node0;
					_idref = dc.getIdref();
				}

				String type = dc.getType();
				// Only standard has a mobile variant; both calendar types share one generator, and
				// any other condition type adds nothing.
				if("standard".equals(type)) {
					if(!isMobile) {
						set.add(new JspBodyGenerator_condition(project, action, presentation, _pmodel, _idref, dc, isOutputJSTL));
					} else {
						set.add(new MobileJspBodyGenerator_condition(project, action, presentation, _pmodel, _idref, dc, isOutputJSTL));
					}
				} else if("calendar".equals(type)
						|| "modernCalendar".equals(type))
				{
					set.add(new JspBodyGenerator_condition_calendar(project, action, presentation, _pmodel, _idref, dc, isOutputJSTL));
				}
			} else if(ipc[j] instanceof Navigationbar) {
				Navigationbar navigationbar = (Navigationbar)ipc[j];
				// A navigation bar with no idref produces no generator.
				if(navigationbar.getIdref() == null) {
					continue;
				}
				set.add(new JspBodyGenerator_navigationbar(project, action, presentation, navigationbar, isOutputJSTL));
			} else if(ipc[j] instanceof Panelgroup) {
				Panelgroup panelgroup = (Panelgroup)ipc[j];
				Panel[] panels = panelgroup.getPanel();
				// An absent or empty panel list in a panel group ends this panel's walk, so
				// contents after the group are not processed.
				if(panels == null || panels.length == 0) {
					return;
				}
				for(int i = 0; i < panels.length; i++) {
					// Panel-group children keep the enclosing model and id, so display models
					// inside them can fall back to the group's model.
					create0(panels[i], presentation, action, project, set, isOutputJSTL, pmodel, idref, cssLayout);
				}
			}
		}
	}

	/**
	 * Returns false only when a nested display model reports failure; an empty group, or an idref
	 * that does not resolve to a Model, is logged or skipped and reported as true so the caller
	 * keeps going.
	 */
	public static boolean create0_displaymodelgroup(Panel panel, Displaymodelgroup dmg,
			Presentation presentation, Action action, Project project, Set set, boolean isOutputJSTL, CSSLayout cssLayout)
	{
		IDisplaymodelgroupChoice[] idgc = dmg.getContent();
		if(idgc == null || idgc.length == 0) {
			return true;
		}

		IRNode node0 = dmg.getIdrefAsIRNode();
		if(node0 == null || !(node0 instanceof Model)) {
			Object[] o = new Object[]{presentation.getIdref(), dmg.getIdref()};
			logger.error(rman.getValue("value.null.displaymodelgroup.rmodel", o));
			return true;
		}

		// The alias wins over the idref: alias a1 with idref m1 gives a1, and an empty alias gives
		// m1. That value becomes the fallback id for every display model in the group.
		String _idref = dmg.getAliasid();
		if(_idref == null || _idref.length() == 0) {
			_idref = dmg.getIdref();
		}
		Model pmodel = (Model)node0;
		for(int k = 0; k < idgc.length; k++) {
			if(idgc[k] instanceof Panel) {
				Panel _panel = (Panel)idgc[k];
				// Nested panels go through the short overload, so the group's model and id are not
				// passed to them, unlike the Panelgroup children below.
				create0(_panel, presentation, action, project, set, isOutputJSTL, cssLayout);
			} else if(idgc[k] instanceof Displaymodel) {
				Displaymodel dm = (Displaymodel)idgc[k];
				boolean b = create0_displaymodel(panel, dm, presentation, action, project, set, isOutputJSTL, pmodel, _idref, cssLayout);
				if(!b) {
					return false;
				}
			} else if(idgc[k] instanceof Panelgroup) {
				Panelgroup panelgroup = (Panelgroup)idgc[k];
				for(Panel _panel : panelgroup.getPanel()) {
					create0(_panel, presentation, action, project, set, isOutputJSTL, pmodel, _idref,cssLayout);
				}
			}
		}

		return true;
	}

	/**
	 * For a display model outside any model group: with no group model to fall back on, its own
	 * idref must resolve to a Model.
	 */
	public static boolean create0_displaymodel(Panel panel, Displaymodel dm, Presentation presentation,
			Action action, Project project, Set set, boolean isOutputJSTL, CSSLayout cssLayout)
	{
		return create0_displaymodel(panel, dm, presentation, action, project, set, isOutputJSTL, null, null, cssLayout);
	}

	/**
	 * Returns true for every skip, including an unresolved model, the nooutput, usefile or
	 * textsearch flags, and no generator built. Only a null type returns false, which makes
	 * create0 and create0_displaymodelgroup stop their remaining contents.
	 */
	public static boolean create0_displaymodel(Panel panel, Displaymodel dm, Presentation presentation,
			Action action, Project project, Set set, boolean isOutputJSTL, Model dmg_pmodel, String dmg_idref, CSSLayout cssLayout)
	{
		IRNode node0 = dm.getIdrefAsIRNode();
		Model pmodel;
		if(node0 != null && (node0 instanceof Model)) {
			// The model is looked up again by id through AppSchemaUtil rather than cast from
			// node0; the node only serves to confirm that the idref names a Model.
			pmodel = AppSchemaUtil.getModel(project, dm.getIdref());
		} else {
			if(dmg_pmodel == null) {
				// Reserved ids are expected to have no model, so the error is logged only for
				// other ids; either way this display model is skipped.
				if(!isReservedKeyword(dm.getIdref())) {
					Object[] o = new Object[]{presentation.getIdref(), dm.getIdref()};
					logger.error(rman.getValue("value.null.displaymodel.rmodel", o));
				}
				return true;
			}
			pmodel = dmg_pmodel;
		}

		// getType falls back to the action's type and turns null into an empty string.
		String type = getType(action, dm);
		if(type == null) {
			logger.error(rman.getValue("value.null.action.type", action.getId()));
			return false;
		}

		// These three checks run after type resolution, so a display model is skipped only once
		// its model and type have been resolved.
		if(dm.getNooutput()) {
			return true;
		}

		String usefile = dm.getUsefile();
		if(usefile != null && usefile.length() > 0) {
			return true;
		}

		if(dm.getTextsearch()) {
			return true;
		}

		// Id precedence is the display model's alias, then its own idref, then the group's id. For
		// example, with no alias, no idref and group id g1, the result is g1.
		String _idref = dm.getAliasid();
		if(_idref == null || _idref.length() == 0) {
			_idref = dm.getIdref();
			if(_idref == null || _idref.length() == 0) {
				_idref = dmg_idref;
			}
		}

		// This can return null for a project version below 5.0, a showList under a total view, a
		// jobentry type or an unrecognised type; a null is not added to the set.
		JspBodyGenerator jspbody = createJspBodyGenerator(panel, project, action, presentation, type, pmodel, _idref, dm, isOutputJSTL, dmg_idref, cssLayout);

		if(jspbody != null) {
			set.add(jspbody);
		}
		return true;
	}

	/**
	 * The display model's own type wins; an empty one falls back to the action's type when there
	 * is an action. For example, type "" with action type update gives update, and null with no
	 * action gives "".
	 */
	private static String getType(Action action, Displaymodel displaymodel) {
		String type = displaymodel.getType();
		if(type == null || type.length() == 0){
			if(action != null) {
				type = action.getType();
			}
		}
		type = type == null ? "" : type;
		return type;
	}

	/**
	 * Selection order is type, then the multiple flag, then mobile or desktop, then CSS layout;
	 * the CSS-layout classes end in 2 and are the only ones given cssLayout.
	 */
	protected static JspBodyGenerator createJspBodyGenerator(Panel panel, Project project, Action action,
			Presentation presentation, String type, Model pmodel, String idref, Displaymodel displaymodel,
			boolean isOutputJSTL, String dmg_idref, CSSLayout cssLayout)
	{
		JspBodyGenerator jspbody = null;
		boolean canCreateFlag = true;
		// Any project whose version value is below 5.0 gets no body generator at all.
		if(StringUtil.doubleValue(project.getVersion()) < 5.0) {
			canCreateFlag = false;
		}

		if(!canCreateFlag) {
			return jspbody;
		}

		MobileGeneratorManager.getInstance();
		boolean isMobile = MobileGeneratorManager.isMobilePresentation(presentation);

		// When the display model names its own idref, its alias, or failing that the idref,
		// replaces the idref passed in. Otherwise the caller's value, possibly the group id, is
		// kept.
		if(displaymodel.getIdref() != null && displaymodel.getIdref().length() > 0) {
			idref = displaymodel.getAliasid();
			if(idref == null || idref.length() == 0) {
				idref = displaymodel.getIdref();
			}
		}
		if("show".equals(type)) {
			if(displaymodel.getMultiple()) {
				// The flag is set when any Displayitemgroup has useMultipleLayout false, and
				// selects the non-table multi generator. With no item groups, or with every group
				// using the multiple layout, the table variant is chosen.
				IDisplaymodelChoice[] idmc = displaymodel.getContent();
				boolean hasDitemgFlag = false;
				for(int i = 0; i < idmc.length; i++) {
					if(idmc[i] instanceof Displayitemgroup) {
						Displayitemgroup _ditemg = (Displayitemgroup)idmc[i];
						if(!_ditemg.getUseMultipleLayout()){
							hasDitemgFlag = true;
							break;
						}
					}
				}
				if(!hasDitemgFlag) {
					if(!isMobile) { //モバイル用は2つのl共通。
						// isCSSLayout picks the CSS-layout class, which also receives cssLayout.
						if (AppSchemaUtil.isCSSLayout(presentation)) {
							jspbody = new JspBodyGenerator_show_multi_table2(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
							return jspbody;
						} else {
							jspbody = new JspBodyGenerator_show_multi_table(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
							return jspbody;
						}
					} else {
						jspbody = new MobileJspBodyGenerator_show_multi_table(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
						return jspbody;
					}
				} else {
					if(!isMobile) {
						if (AppSchemaUtil.isCSSLayout(presentation)) {
							jspbody = new JspBodyGenerator_show_multi2(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
							return jspbody;
						} else {
							jspbody = new JspBodyGenerator_show_multi(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
							return jspbody;
						}
					} else {
						jspbody = new MobileJspBodyGenerator_show_multi(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
						return jspbody;
					}
				}
			} else {
				if(!isMobile) {
					if (AppSchemaUtil.isCSSLayout(presentation)) {
						jspbody = new JspBodyGenerator_show2(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
					} else {
						jspbody = new JspBodyGenerator_show(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
					}
				} else {
					jspbody = new MobileJspBodyGenerator_show(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
				}
			}
		} else if("showList".equals(type)) {
			// A showList whose action view is total produces no generator; with no action, the
			// list is always generated.
			if (action == null || !"total".equals(action.getView())) {
				boolean isUpdateList = false;
				IRNode node = displaymodel.getIdrefAsIRNode();
				// The update-list flag comes from the display model's own referenced Model, not
				// from pmodel, so a display model that relies on its group's model always gets the
				// plain list.
				if(node instanceof Model) {
					Model model = (Model)node;
					isUpdateList = model.getUpdatelist();
				}

				if(isUpdateList) {
					if(!isMobile) {
						jspbody = new JspBodyGenerator_updateList(project, action, presentation, pmodel, idref, displaymodel, panel, isOutputJSTL);
					} else {
						jspbody = new MobileJspBodyGenerator_updateList(project, action, presentation, pmodel, idref, displaymodel, panel, isOutputJSTL);
					}
					((JspBodyGenerator_updateList)jspbody).setDisplaymodelgroupIdref(dmg_idref);
				} else {
					if(!isMobile) {
						jspbody = new JspBodyGenerator_showList(project, action, presentation, pmodel, idref, displaymodel, panel, isOutputJSTL);
					} else {
						// isBlank treats null, empty and whitespace-only foreign-key ids alike, so
						// only a real id selects the second mobile list variant.
						if(StringUtils.isBlank(displaymodel.getForeignKeyIdref())) {
							jspbody = new MobileJspBodyGenerator_showList(project, action, presentation, pmodel, idref, displaymodel, panel, isOutputJSTL);
						} else {
							jspbody = new MobileJspBodyGenerator_showList2(project, action, presentation, pmodel, idref, displaymodel, panel, isOutputJSTL);
						}
					}
				}
			}
		} else if("update".equals(type)) {
			// update follows the same selection as show: item-group scan, then mobile or desktop,
			// then CSS layout.
			if(displaymodel.getMultiple()) {
				IDisplaymodelChoice[] idmc = displaymodel.getContent();
				boolean hasDitemgFlag = false;
				for(int i = 0; i < idmc.length; i++) {
					if(idmc[i] instanceof Displayitemgroup) {
						Displayitemgroup _ditemg = (Displayitemgroup)idmc[i];
						if(!_ditemg.getUseMultipleLayout()){
							hasDitemgFlag = true;
							break;
						}
					}
				}
				if(!hasDitemgFlag) {
					if(!isMobile) {
						if (AppSchemaUtil.isCSSLayout(presentation)) {
							jspbody = new JspBodyGenerator_update_multi_table2(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
							return jspbody;
						} else {
							jspbody = new JspBodyGenerator_update_multi_table(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
							return jspbody;
						}
					} else {
						jspbody = new MobileJspBodyGenerator_update_multi_table(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
						return jspbody;
					}
				} else {
					if(!isMobile) {
						if (AppSchemaUtil.isCSSLayout(presentation)) {
							jspbody = new JspBodyGenerator_update_multi2(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
							return jspbody;
						} else {
							jspbody = new JspBodyGenerator_update_multi(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
							return jspbody;
						}
					} else {
						jspbody = new MobileJspBodyGenerator_update_multi(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
						return jspbody;
					}
				}
			} else {
				if(!isMobile) {
					if (AppSchemaUtil.isCSSLayout(presentation)) {
						jspbody = new JspBodyGenerator_update2(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
					} else {
						jspbody = new JspBodyGenerator_update(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
					}
				} else {
					jspbody = new MobileJspBodyGenerator_update(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
				}
			}
		} else if("insert".equals(type)) {
			// insert follows the same selection as show and update.
			if(displaymodel.getMultiple()) {
				IDisplaymodelChoice[] idmc = displaymodel.getContent();
				boolean hasDitemgFlag = false;
				for(int i = 0; i < idmc.length; i++) {
					if(idmc[i] instanceof Displayitemgroup) {
						Displayitemgroup _ditemg = (Displayitemgroup)idmc[i];
						if(!_ditemg.getUseMultipleLayout()){
							hasDitemgFlag = true;
							break;
						}
					}
				}
				if(!hasDitemgFlag) {
					if(!isMobile) {
						if (AppSchemaUtil.isCSSLayout(presentation)) {
							jspbody = new JspBodyGenerator_insert_multi_table2(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
							return jspbody;
						} else {
							jspbody = new JspBodyGenerator_insert_multi_table(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
							return jspbody;
						}
					} else {
						jspbody = new MobileJspBodyGenerator_insert_multi_table(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
						return jspbody;
					}
				} else {
					if(!isMobile) {
						if (AppSchemaUtil.isCSSLayout(presentation)) {
							jspbody = new JspBodyGenerator_insert_multi2(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
							return jspbody;
						} else {
							jspbody = new JspBodyGenerator_insert_multi(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
							return jspbody;
						}
					} else {
						jspbody = new MobileJspBodyGenerator_insert_multi(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
						return jspbody;
					}
				}
			} else {
				if(!isMobile) {
					if (AppSchemaUtil.isCSSLayout(presentation)) {
						jspbody = new JspBodyGenerator_insert2(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
					} else {
						jspbody = new JspBodyGenerator_insert(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
					}
				} else {
					jspbody = new MobileJspBodyGenerator_insert(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
				}
			}
		} else if("copy".equals(type)) {
			// For copy, the table case has no mobile branch, so mobile presentations get the same
			// desktop table classes; the other copy cases do check for mobile.
			if(displaymodel.getMultiple()) {
				IDisplaymodelChoice[] idmc = displaymodel.getContent();
				boolean hasDitemgFlag = false;
				for(int i = 0; i < idmc.length; i++) {
					if(idmc[i] instanceof Displayitemgroup) {
						Displayitemgroup _ditemg = (Displayitemgroup)idmc[i];
						if(!_ditemg.getUseMultipleLayout()){
							hasDitemgFlag = true;
							break;
						}
					}
				}
				if(!hasDitemgFlag) {
					if (AppSchemaUtil.isCSSLayout(presentation)) {
						jspbody = new JspBodyGenerator_copy_multi_table2(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
						return jspbody;
					} else {
						jspbody = new JspBodyGenerator_copy_multi_table(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
						return jspbody;
					}
				} else {
					if (!isMobile) {
						if (AppSchemaUtil.isCSSLayout(presentation)) {
							jspbody = new JspBodyGenerator_copy_multi2(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
							return jspbody;
						} else {
							jspbody = new JspBodyGenerator_copy_multi(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
							return jspbody;
						}
					} else {
						jspbody = new MobileJspBodyGenerator_copy_multi(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
						return jspbody;
					}
				}
			} else {
				if(!isMobile) {
					if (AppSchemaUtil.isCSSLayout(presentation)) {
						jspbody = new JspBodyGenerator_copy2(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL, cssLayout);
					} else {
						jspbody = new JspBodyGenerator_copy(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
					}
				} else {
					jspbody = new MobileJspBodyGenerator_copy(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
				}
			}
		} else if("jobentry".equals(type)
				|| "jobentryList".equals(type)) {
			// no body is generated for job entry types
		}
		// jobentry and jobentryList, and any type not matched above, leave jspbody null.
		return jspbody;
	}

	/**
	 * Lists the ids whose missing model is expected, so create0_displaymodel skips them without
	 * logging an error; null returns false.
	 */
	protected static boolean isReservedKeyword(String id) {
		if(id == null) {
			return false;
		}

		if("menubar".equals(id)
				|| "master_lp".equals(id))
		{
			return true;
		}
		return false;
	}

}
