package jp.dravovio.jfc.gen;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Pagetitle;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;

/**
 * Static helpers that walk the appschema presentation tree (panels, columns, panel groups, display
 * model groups, display models, item groups, items) to find or remove nodes.
 */
public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable {
	//--------------------------------
	// static変数
	//--------------------------------

	private static final String[] AggregateTypeList;
	
	private static final Map<String, String> AggregateProcessBeanTypeMap;




	//----------------------------
	// static method
	//----------------------------

	/**
	 * 検索条件を取得する
	 * @param panel
	 * @param isTextsearchFlag
	 * @return
	 */
	public static Displaycondition findDisplaycondition(Panel panel, boolean isTextsearchFlag) {
		IPanelChoice[] ipc = panel.getContent();
		if (ipc == null) return null;

		Displaycondition displaycondition = null;
		for (int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Displaycondition) {
				displaycondition = (Displaycondition) ipc[i];

				// textsearch属性があるものを対象にする場合は、textsearch属性がtrueであること
				if (!isTextsearchFlag || (isTextsearchFlag && displaycondition.getTextsearch())) return displaycondition;
			}else if (ipc[i] instanceof Displaymodelgroup) {
				Displaymodelgroup dgroup = (Displaymodelgroup) ipc[i];
				IDisplaymodelgroupChoice[] idmgc = dgroup.getContent();
				if (idmgc != null) {
					for (int k = 0; k < idmgc.length; k++) {
						if (idmgc[k] instanceof Displaycondition) {
							displaycondition = (Displaycondition) idmgc[k];
							// This break only leaves the inner group loop. The outer loop goes on,
							// so a later entry can still replace the value held in
							// displaycondition.
							if (!isTextsearchFlag || (isTextsearchFlag && displaycondition.getTextsearch())) break;
						}
					}
				}
			}else if (ipc[i] instanceof Panel) {
				Panel _panel = (Panel) ipc[i];
				displaycondition = findDisplaycondition(_panel, isTextsearchFlag);
				if (displaycondition != null && (!isTextsearchFlag || (isTextsearchFlag && displaycondition.getTextsearch()))) {
					return displaycondition;
				}
			}else if (ipc[i] instanceof Column) {
				Column _column = (Column) ipc[i];
				Panel[] _panels = _column.getPanel();
				if (_panels != null) {
					for (int j = 0; j < _panels.length; j++) {
						displaycondition = findDisplaycondition(_panels[j], isTextsearchFlag);
						if (displaycondition != null && (!isTextsearchFlag || (isTextsearchFlag && displaycondition.getTextsearch()))) {
							return displaycondition;
						}
					}
				}
			}else if (ipc[i] instanceof Panelgroup) {
				Panelgroup panelgroup = (Panelgroup) ipc[i];
				// Panel group content is searched one level deep only. Panels nested inside these
				// panels are not visited here.
				for (Panel _panel : panelgroup.getPanel()) {
					IPanelChoice[] pcs = _panel.getContent();
					for (IPanelChoice pc : pcs) {
						if (pc instanceof Displaycondition) {
							displaycondition = (Displaycondition) pc;
							if (!isTextsearchFlag || (isTextsearchFlag && displaycondition.getTextsearch())) {
								return displaycondition;
							}
						}
					}
				}
			}
		}

		// Reached when no early return fired. The value is the last Displaycondition assigned, or
		// null if none was seen.
		return displaycondition;
	}

	/**
	 * 指定名のdisplayitem要素が、住所情報を表す要素かどうかを判断する
	 * @param presentation
	 * @param name
	 * @return
	 */
	public static boolean isGeocodingItem(Presentation presentation, String name) {

		Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
		if (displaymap == null) return false;
		if (name == null) return false;

		boolean ret = false;
		Item[] items = displaymap.getItem();
		for (int i = 0; i < items.length; i++) {
			Item item = items[i];
			if ("address".equals(item.getName())) {
				if (name.equals(item.getContent())) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}

	public static Displaytext[] findDisplaytext(Presentation presentation) {
		return findDisplaytext(presentation, null);
	}

	/**
	 * displaytext要素を再帰的に取得する
	 * @param presentation
	 * @param itemname
	 * @return
	 */
	public static Displaytext[] findDisplaytext(Presentation presentation, String itemname) {

		if (presentation == null) return null;

		Layout layout = presentation.getLayout();
		Panel[] panels = layout.getPanel();
		if (panels == null) return null;

		// Keyed by id, so a Displaytext whose id was already seen replaces the earlier value.
		// LinkedHashMap keeps the position of the first insertion for that key, so the result
		// follows first-seen order with no duplicate ids.
		Map<String, Displaytext> map = new LinkedHashMap<>();
		for (int i = 0; i < panels.length; i++) {
			Panel panel = panels[i];
			findDisplaytext(panel, itemname, map);
		}

		return map.values().toArray(new Displaytext[0]);
	}

	private static void findDisplaytext(Panel panel, String itemname, Map<String, Displaytext> map) {

		IPanelChoice[] ipc = panel.getContent();
		if (ipc == null) return;

		for (int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Displaytext) {
				if (itemname == null) {

					Displaytext dtext = (Displaytext) ipc[i];
					map.put(dtext.getId(), dtext);
				}

			}else if (ipc[i] instanceof Displaymodelgroup) {
				Displaymodelgroup dgroup = (Displaymodelgroup) ipc[i];
				findDisplaytext(dgroup, itemname, map);
			}else if (ipc[i] instanceof Displaymodel) {
				Displaymodel dmodel = (Displaymodel) ipc[i];
				findDisplaytext(dmodel, itemname, map);
			}else if (ipc[i] instanceof Displaycondition) {
				Displaycondition dcond = (Displaycondition) ipc[i];
				findDisplaytext(dcond, itemname, map);
			}else if (ipc[i] instanceof Panel) {
				Panel _panel = (Panel) ipc[i];
				findDisplaytext(_panel, itemname, map);
			}else if (ipc[i] instanceof Panelgroup) {
				Panelgroup _pgroup = (Panelgroup) ipc[i];
				Panel[] _panels = _pgroup.getPanel();
				if (_panels != null) {
					for (int j = 0; j < _panels.length; j++) {
						findDisplaytext(_panels[j], itemname, map);
					}
				}
			}else if (ipc[i] instanceof Column) {
				Column _column = (Column) ipc[i];
				Panel[] _panels = _column.getPanel();
				if (_panels != null) {
					for (int j = 0; j < _panels.length; j++) {
						findDisplaytext(_panels[j], itemname, map);
					}
				}
			}
		}

		return;
	}

	private static void findDisplaytext(Displaymodelgroup dgroup, String itemname, Map<String, Displaytext> map) {
		IDisplaymodelgroupChoice[] idmgcs = dgroup.getContent();
		if (idmgcs == null) return;

		for (IDisplaymodelgroupChoice idmgc : idmgcs) {
			if (idmgc instanceof Displaytext) {
				if (itemname == null) {
					Displaytext dtext = (Displaytext) idmgc;
					map.put(dtext.getId(), dtext);
				}
			}else if (idmgc instanceof Displaymodel) {
				Displaymodel dmodel = (Displaymodel) idmgc;
				findDisplaytext(dmodel, itemname, map);
			}else if (idmgc instanceof Panelgroup) {
				Panelgroup panelgroup = (Panelgroup) idmgc;
				for (Panel _panel : panelgroup.getPanel()) {
					findDisplaytext(_panel, itemname, map);
				}
			}
		}

		return;
	}

	private static void findDisplaytext(Displaymodel dmodel, String itemname, Map<String, Displaytext> map) {
		IDisplaymodelChoice[] idmcs = dmodel.getContent();
		if (idmcs == null) return;

		for (IDisplaymodelChoice idmc : idmcs) {
			if (idmc instanceof Displayitemgroup) {
				Displayitemgroup digroup = (Displayitemgroup) idmc;
				findDisplaytext(digroup, itemname, map);
			}else if (idmc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idmc;
				findDisplaytext(ditem, itemname, map);
			}
		}

		return;
	}

	private static void findDisplaytext(Displaycondition dcond, String itemname, Map<String, Displaytext> map) {
		IDisplayconditionChoice[] idcs = dcond.getContent();
		if (idcs == null) return;

		for (IDisplayconditionChoice idc : idcs) {
			if (idc instanceof Displayitemgroup) {
				Displayitemgroup digroup = (Displayitemgroup) idc;
				findDisplaytext(digroup, itemname, map);
			}else if (idc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idc;
				findDisplaytext(ditem, itemname, map);
			}
		}

		return;
	}

	private static void findDisplaytext(Displayitemgroup digroup, String itemname, Map<String, Displaytext> map) {

		IDisplayitemgroupChoice[] idgcs = digroup.getContent();
		if (idgcs == null) return;

		for (IDisplayitemgroupChoice idgc : idgcs) {
			if (idgc instanceof Displayitemgroup) {
				Displayitemgroup _digroup = (Displayitemgroup) idgc;
				findDisplaytext(_digroup, itemname, map);
			}else if (idgc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idgc;
				findDisplaytext(ditem, itemname, map);
			}
		}

		return;
	}

	private static void findDisplaytext(Displayitem ditem, String itemname, Map<String, Displaytext> map) {

		IDisplayitemChoice[] idcs = ditem.getContent();
		if (idcs == null) return;

		for (IDisplayitemChoice idc : idcs) {
			if (idc instanceof Displaytext) {
				Displaytext dtext = (Displaytext) idc;
				// When itemname is non-null, the item's name must be non-null here.
				if (itemname == null || ditem.getName().equals(itemname)) {
					map.put(dtext.getId(), dtext);
				}
			}
		}

		return;
	}




	public static Link[] findLink(Presentation presentation) {
		return findLink(presentation, null);
	}

	/**
	 * 指定パネルのLinkオブジェクトを取得する
	 * @param presentation
	 * @param panelType
	 * @return
	 */
	public static Link[] findLink(Presentation presentation, String panelType) {

		// Duplicates are dropped by Link equality, and the order of first discovery is kept.
		Set<Link> linkSet = new LinkedHashSet<Link>();
		if (presentation == null) return new Link[0];

		Layout layout = presentation.getLayout();
		Panel[] panels = layout.getPanel();
		if (panels == null) return new Link[0];

		for (int i = 0; i < panels.length; i++) {
			Panel panel = panels[i];
			if (panelType == null) {
				if ("body".equals(panel.getName()) || "navigationbar".equals(panel.getName())) {
					findLink(panel, linkSet);
				}
			}else {
				if (panelType.equals(panel.getName())) {
					findLink(panel, linkSet);
				}
			}
		}

		return linkSet.toArray(new Link[0]);
	}

	private static void findLink(Panel panel, Set<Link> linkSet) {

		IPanelChoice[] ipc = panel.getContent();
		if (ipc == null) return;

		for (int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Link) {
				linkSet.add((Link) ipc[i]);
			}else if (ipc[i] instanceof Navigationbar) {
				Navigationbar navigationbar = (Navigationbar) ipc[i];
				Link[] nlink = navigationbar.getLink();
				if (nlink != null) {
					for (Link link_ : nlink) {
						linkSet.add(link_);
					}
				}
			}else if (ipc[i] instanceof Displaymodelgroup) {
				Displaymodelgroup dgroup = (Displaymodelgroup) ipc[i];
				IDisplaymodelgroupChoice[] idmgc = dgroup.getContent();
				if (idmgc != null) {
					for (int k = 0; k < idmgc.length; k++) {
						if (idmgc[k] instanceof Link) {
							linkSet.add((Link) idmgc[k]);
						}else if (idmgc[k] instanceof Displaymodel) {
							findLink((Displaymodel) idmgc[k], linkSet);
						}else if (idmgc[k] instanceof Panel) {
							Panel _panel = (Panel) idmgc[k];
							findLink(_panel, linkSet);
						}else if (idmgc[k] instanceof Panelgroup) {
							Panelgroup panelgroup = (Panelgroup) idmgc[k];
							for (Panel _panel : panelgroup.getPanel()) {
								findLink(_panel, linkSet);
							}
						}
					}
				}
			}else if (ipc[i] instanceof Displaymodel) {
				findLink((Displaymodel) ipc[i], linkSet);
			}else if (ipc[i] instanceof Panel) {
				Panel _panel = (Panel) ipc[i];
				findLink(_panel, linkSet);
			}else if (ipc[i] instanceof Panelgroup) {
				Panelgroup _panelgroup = (Panelgroup) ipc[i];
				Panel[] _panels = _panelgroup.getPanel();
				for (Panel _panel : _panels) {
					findLink(_panel, linkSet);
				}
			}else if (ipc[i] instanceof Column) {
				Column _column = (Column) ipc[i];
				Panel[] _panels = _column.getPanel();
				if (_panels != null) {
					for (int j = 0; j < _panels.length; j++) {
						findLink(_panels[j], linkSet);
					}
				}
			}else if (ipc[i] instanceof Linkgroup) {
				Linkgroup linkgroup = (Linkgroup) ipc[i];
				for (Link _link : linkgroup.getLink()) {
					linkSet.add(_link);
				}
			}
		}
	}

	/**
	 * The display model's content must be non-null, unlike the panel variant, which checks for
	 * null.
	 */
	public static void findLink(Displaymodel displaymodel, Set<Link> linkSet) {
		IDisplaymodelChoice[] idmc = displaymodel.getContent();
		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Link) {
				linkSet.add((Link) idmc[i]);
			}else if (idmc[i] instanceof Linkgroup) {
				Linkgroup linkgroup = (Linkgroup) idmc[i];
				for (Link _link : linkgroup.getLink()) {
					linkSet.add(_link);
				}
			}
		}
	}




	/**
	 * Removes the first Displayitem named name, depth first, and stops there. Returns true only if
	 * something was removed. Other IPanelChoice types are ignored and give false.
	 */
	public static boolean removeDisplayitem(IPanelChoice ipc, String name) {

		boolean ret = false;

		if (ipc instanceof Displaymodel) {
			Displaymodel displaymodel = (Displaymodel) ipc;
			ret = removeDisplayitem0(displaymodel, name);
		}else if (ipc instanceof Displaymodelgroup) {
			Displaymodelgroup dmgroup = (Displaymodelgroup) ipc;
			ret = removeDisplayitem0(dmgroup, name);
		}else if (ipc instanceof Column) {
			Column column = (Column) ipc;
			Panel[] panels = column.getPanel();
			for (Panel panel : panels) {
				ret = removeDisplayitem0(panel, name);
				if (ret) break;
			}
		}

		return ret;
	}

	/**
	 * The panel content must be non-null.
	 */
	public static boolean removeDisplayitem0(Panel panel, String name) {

		boolean ret = false;
		for (IPanelChoice ipc : panel.getContent()) {
			ret = removeDisplayitem(ipc, name);
			if (ret) break;
		}

		return ret;
	}

	public static boolean removeDisplayitem0(Displaymodel displaymodel, String name) {

		boolean ret = false;

		IDisplaymodelChoice[] idmcs = displaymodel.getContent();
		for (IDisplaymodelChoice idmc : idmcs) {
			if (idmc instanceof Displayitem) {

				Displayitem ditem = (Displayitem) idmc;
				String dname = ditem.getName();
				// Item names must be non-null. A null name never matches.
				if (dname.equals(name)) {
					displaymodel.removeContent(ditem);
					ret = true;
					// The loop stops right after removeContent, so the array being iterated is not
					// walked further once the model's content has changed.
					break;
				}
			}else if (idmc instanceof Displayitemgroup) {

				Displayitemgroup ditemg = (Displayitemgroup) idmc;
				ret = removeDisplayitem0(ditemg, name);
				if (ret) break;
			}
		}

		return ret;
	}

	public static boolean removeDisplayitem0(Displayitemgroup ditemg, String name) {

		boolean ret = false;

		IDisplayitemgroupChoice[] idmgcs = ditemg.getContent();
		for (IDisplayitemgroupChoice idmgc : idmgcs) {
			if (idmgc instanceof Displayitem) {

				Displayitem ditem = (Displayitem) idmgc;
				String dname = ditem.getName();
				if (dname.equals(name)) {
					ditemg.removeContent(ditem);
					ret = true;
					break;
				}
			}else if (idmgc instanceof Displayitemgroup) {

				Displayitemgroup ditemg2 = (Displayitemgroup) idmgc;
				ret = removeDisplayitem0(ditemg2, name);
				if (ret) break;
			}
		}

		return ret;
	}

	public static boolean removeDisplayitem0(Displaymodelgroup dmgroup, String name) {

		boolean ret = false;

		IDisplaymodelgroupChoice[] idmgcs = dmgroup.getContent();
		for (IDisplaymodelgroupChoice idmg : idmgcs) {
			if (idmg instanceof Displaymodel) {

				Displaymodel dmodel = (Displaymodel) idmg;
				ret = removeDisplayitem0(dmodel, name);
				if (ret) break;
			}else if (idmg instanceof Panelgroup) {

				Panelgroup panelgroup = (Panelgroup) idmg;
				for (Panel _panel : panelgroup.getPanel()) {
					ret = removeDisplayitem0(_panel, name);
					// Returns directly, because a break here would only leave the panel loop and
					// let the outer loop overwrite ret.
					if (ret) return ret;
				}
			}
		}

		return ret;
	}




	/**
	 * Returns the first Displayitem named name, depth first, or null. Columns and panel groups are
	 * searched through their panels.
	 */
	public static Displayitem findDisplayitem(IPanelChoice[] ipcs, String name) {
		for (IPanelChoice ipc : ipcs) {
			Displayitem displayitem = findDisplayitem(ipc, name);
			if (displayitem != null) return displayitem;
		}

		return null;
	}

	public static Displayitem findDisplayitem(IPanelChoice ipc, String name) {

		if (ipc instanceof Displaymodel) {
			Displaymodel displaymodel = (Displaymodel) ipc;
			return findDisplayitem0(displaymodel, name);
		}else if (ipc instanceof Displaymodelgroup) {
			Displaymodelgroup dmgroup = (Displaymodelgroup) ipc;
			return findDisplayitem0(dmgroup, name);
		}

		Panel[] panels = null;
		if (ipc instanceof Column) {
			Column column = (Column) ipc;
			panels = column.getPanel();
		}else if (ipc instanceof Panelgroup) {
			Panelgroup panelgroup = (Panelgroup) ipc;
			panels = panelgroup.getPanel();
		}

		if (panels == null) return null;
		for (Panel panel : panels) {
			Displayitem ret = findDisplayitem0(panel, name);
			if (ret != null) return ret;
		}

		return null;
	}

	public static Displayitem findDisplayitem0(Panel panel, String name) {

		Displayitem ditem = null;

		for (IPanelChoice ipc : panel.getContent()) {
			ditem = findDisplayitem(ipc, name);
			if (ditem != null) break;
		}

		return ditem;
	}

	public static Displayitem findDisplayitem0(Displaymodel displaymodel, String name) {

		Displayitem ret = null;

		IDisplaymodelChoice[] idmcs = displaymodel.getContent();
		for (IDisplaymodelChoice idmc : idmcs) {
			if (idmc instanceof Displayitem) {

				Displayitem ditem = (Displayitem) idmc;
				String dname = ditem.getName();
				// Item names must be non-null. A null name never matches.
				if (dname.equals(name)) {
					ret = ditem;
					break;
				}
			}else if (idmc instanceof Displayitemgroup) {

				Displayitemgroup ditemg = (Displayitemgroup) idmc;
				ret = findDisplayitem0(ditemg, name);
				if (ret != null) break;
			}
		}

		return ret;
	}

	public static Displayitem findDisplayitem0(Displayitemgroup ditemg, String name) {

		Displayitem ret = null;

		IDisplayitemgroupChoice[] idmgcs = ditemg.getContent();
		for (IDisplayitemgroupChoice idmgc : idmgcs) {
			if (idmgc instanceof Displayitem) {

				Displayitem ditem = (Displayitem) idmgc;
				String dname = ditem.getName();
				if (dname.equals(name)) {
					ret = ditem;
					break;
				}
			}else if (idmgc instanceof Displayitemgroup) {

				Displayitemgroup ditemg2 = (Displayitemgroup) idmgc;
				ret = findDisplayitem0(ditemg2, name);
				if (ret != null) break;
			}
		}

		return ret;
	}

	public static Displayitem findDisplayitem0(Displaymodelgroup dmgroup, String name) {

		Displayitem ret = null;

		IDisplaymodelgroupChoice[] idmgcs = dmgroup.getContent();
		for (IDisplaymodelgroupChoice idmg : idmgcs) {
			if (idmg instanceof Displaymodel) {

				Displaymodel dmodel = (Displaymodel) idmg;
				ret = findDisplayitem0(dmodel, name);
				if (ret != null) break;
			}else if (idmg instanceof Panelgroup) {

				Panelgroup panelgroup = (Panelgroup) idmg;
				for (Panel _panel : panelgroup.getPanel()) {
					ret = findDisplayitem0(_panel, name);
					// Returns directly, because a break here would only leave the panel loop and
					// let the outer loop overwrite ret.
					if (ret != null) return ret;
				}
			}
		}

		return ret;
	}




	/**
	 * Only the direct content of the panel is checked, and the first Pagetitle wins. The panel
	 * returned by getPanel must be non-null.
	 */
	public static Pagetitle findPagetitle(Presentation presentation) {
		Panel panel = getPanel(presentation, "pagetitle");
		for (IPanelChoice ipc : panel.getContent()) {
			if (ipc instanceof Pagetitle) {
				return (Pagetitle) ipc;
			}
		}

		return null;
	}

	// showListアクションで、aggregate_typeの集計項目が指定されているかを判定する
	public static boolean needsGetAggregateProcessBean(Action action, String aggregate_type) {
		// Only showList actions can need the bean, and only when the matching aggregate list has
		// at least one aggregate item.
		if (action != null && "showList".equals(action.getType())) {
			Aggregatelist aggregatelist = getAggregatelist(action, aggregate_type);
			if (aggregatelist != null &&
					aggregatelist.getAggregateitem() != null &&
					aggregatelist.getAggregateitem().length != 0) {

				return true;
			}
		}

		return false;
	}

	// aggregate_typeからBeanクラス名のマッピングを提供する
	public static String getAggregateProcessBeanType(String aggregate_type) {
		// Gives null for a type that has no entry in the map.
		return AggregateProcessBeanTypeMap.get(aggregate_type);
	}

	/**
	 * Returns the shared static array itself. Callers must not modify it, because any change would
	 * be seen by every later caller.
	 */
	public static String[] getAggregateTypeList() {
		return AggregateTypeList;
	}
}
