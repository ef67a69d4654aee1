/*
 * Collects the names of input items from a presentation's panel tree, and separately the item
 * names a list model needs, including names referenced by autocalc rules. createTargetitems walks
 * every layout panel through the overloaded setItemSet methods, each branching on node type, until
 * each Displayitem reaches the String overload, which adds names to a sorted set. When the action
 * field's idref is a Model, it adds copy-role and file-reference names and filters out generation
 * items, so setAction must be called before createTargetitems for that to apply. The protected
 * hooks let subclasses prune nodes, items, foreign models or choose the list model.
 * createListTargetitems builds an insertion-ordered set from the list model's items, skipping
 * generation items and appending each item's autocalc reference names.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

public class TargetitemGenerator {
	
	/**
	 * When its idref resolves to a Model, this drives the extra names added for each display item
	 * and the exclusion of generation items; when null, both are turned off.
	 */
	private Action action;
	
	public Action getAction() {
		return action;
	}

	public void setAction(Action action) {
		this.action = action;
	}

	// ---------------------------------------------------------------------------------------
	// 入力項目の生成
	// サブクラスでisSkipPresentationItem、isIncludeTargetItemSet、isIncludeForeignModelをオーバーライド可能。
	// ---------------------------------------------------------------------------------------
	protected boolean isSkipPresentationItem(IRNode node) {
		// Hook for subclasses: returning true drops the node and its whole subtree from every walk
		// below; the default keeps all nodes.
		return false;
	}

	/**
	 * 入力項目セットを生成して返す。
	 */
	protected String[] createTargetitems(Presentation presentation) {

		if (presentation == null) {
			return null;
		}

		// TreeSet keeps names unique and in natural string order, so the result does not depend on
		// panel order.
		Set<String> itemSet = new TreeSet<String>();

		Layout layout = presentation.getLayout();
		// A missing layout or an empty panel array returns null rather than an empty array; an
		// empty array only comes back when panels exist but yield no names.
		if (layout == null) {
			return null;
		}

		Panel[] panels = layout.getPanel();
		if (panels == null || panels.length == 0) {
			return null;
		}

		for (int i = 0; i < panels.length; i++) {

			Panel panel = panels[i];

			// A.
			setItemSet(itemSet, panel);

		}

		return itemSet.toArray(new String[0]);
	}

	private void setItemSet(Set<String> itemSet, Panel panel) {

		IPanelChoice[] ipc = panel.getContent();
		if (ipc == null) {
			return;
		}

		// Once a Displaycondition has been seen in this panel, later Displaymodelgroup and
		// Displaymodel siblings are ignored, while earlier ones still count; e.g. [Displaymodel A,
		// Displaycondition C, Displaymodel B] collects from A and C but not B. The flag is local,
		// so each nested panel starts fresh.
		boolean permitOnlyDisplayconditionFlag = false;

		for (int j = 0; j < ipc.length; j++) {

			// ユーザー独自で入力項目から除外した項目はスキップ。
			if (isSkipPresentationItem(ipc[j]))
				continue;

			// B1.
			if (ipc[j] instanceof Displaycondition) {
				setItemSet(itemSet, (Displaycondition) ipc[j]);

				permitOnlyDisplayconditionFlag = true;
			}

			// B2.
			else if (ipc[j] instanceof Displaymodelgroup && !permitOnlyDisplayconditionFlag) {
				setItemSet(itemSet, (Displaymodelgroup) ipc[j]);
			}

			// B3.
			else if (ipc[j] instanceof Displaymodel && !permitOnlyDisplayconditionFlag) {
				setItemSet(itemSet, (Displaymodel) ipc[j]);
			}

			// B4.
			else if (ipc[j] instanceof Column) {
				setItemSet(itemSet, (Column) ipc[j]);
			}

			// B5.
			else if (ipc[j] instanceof Panel) {
				setItemSet(itemSet, (Panel) ipc[j]);
			}

			// B6.
			else if (ipc[j] instanceof Panelgroup) {
				Panelgroup panelgroup = (Panelgroup) ipc[j];

				Panel[] _panels = panelgroup.getPanel();
				// Each panel in the group is walked as if it were a panel of its own.
				for (Panel _panel : _panels) {

					setItemSet(itemSet, _panel);
				}
			}

		}
	}

	private void setItemSet(Set<String> itemSet, Column column) {

		Panel[] panels = column.getPanel();
		if (panels == null || panels.length == 0) {
			return;
		}

		for (int j = 0; j < panels.length; j++) {

			Panel panel = panels[j];

			// ユーザー独自で入力項目から除外した項目はスキップ。
			if (isSkipPresentationItem(panel))
				continue;

			// Each column panel first passes the skip hook, then recurses into the panel walk.
			setItemSet(itemSet, panel);
		}
	}

	private void setItemSet(Set<String> itemSet, Displaycondition dcond) {

		IDisplayconditionChoice[] idc = dcond.getContent();

		if (idc != null) {
			for (int k = 0; k < idc.length; k++) {

				// ユーザー独自で入力項目から除外した項目はスキップ。
				if (isSkipPresentationItem(idc[k]))
					continue;

				// Only item groups and items under a display condition contribute names; other
				// child kinds are passed over.
				if (idc[k] instanceof Displayitemgroup) {
					setItemSet(itemSet, (Displayitemgroup) idc[k]);
				} else if (idc[k] instanceof Displayitem) {
					setItemSet(itemSet, (Displayitem) idc[k]);
				}
			}
		}
	}

	private void setItemSet(Set<String> itemSet, Displaymodelgroup dmg) {

		IDisplaymodelgroupChoice[] idgc = dmg.getContent();

		if (idgc != null) {
			for (int k = 0; k < idgc.length; k++) {

				// ユーザー独自で入力項目から除外した項目はスキップ。
				if (isSkipPresentationItem(idgc[k]))
					continue;

				if (idgc[k] instanceof Displaymodel) {
					setItemSet(itemSet, (Displaymodel) idgc[k]);
				} else if (idgc[k] instanceof Panelgroup) {
					Panelgroup panelgroup = (Panelgroup) idgc[k];

					Panel[] _panels = panelgroup.getPanel();
					for (Panel _panel : _panels) {

						setItemSet(itemSet, _panel);
					}
				}
			}
		}
	}

	private void setItemSet(Set<String> itemSet, Displaymodel dm) {

		// When foreign models are excluded, a display model with a non-blank foreign key idref
		// contributes nothing, and neither does anything nested inside it.
		if (!isIncludeForeignModel() && StringUtils.isNotBlank(dm.getForeignKeyIdref())) {
			return;
		}

		IDisplaymodelChoice[] idc = dm.getContent();

		if (idc != null) {
			for (int k = 0; k < idc.length; k++) {

				// ユーザー独自で入力項目から除外した項目はスキップ。
				if (isSkipPresentationItem(idc[k]))
					continue;

				if (idc[k] instanceof Displayitemgroup) {
					setItemSet(itemSet, (Displayitemgroup) idc[k]);
				} else if (idc[k] instanceof Displayitem) {
					setItemSet(itemSet, (Displayitem) idc[k]);
				}
			}
		}
	}

	private void setItemSet(Set<String> itemSet, Displayitemgroup dig) {

		IDisplayitemgroupChoice[] idig = dig.getContent();

		if (idig != null) {
			for (int k = 0; k < idig.length; k++) {

				// ユーザー独自で入力項目から除外した項目はスキップ。
				if (isSkipPresentationItem(idig[k]))
					continue;

				if (idig[k] instanceof Displayitemgroup) {
					// Groups nest to any depth; this recursion follows them until it reaches plain
					// items.
					setItemSet(itemSet, (Displayitemgroup) idig[k]);
				} else if (idig[k] instanceof Displayitem) {
					setItemSet(itemSet, (Displayitem) idig[k]);
				}
			}
		}
	}

	private void setItemSet(Set<String> itemSet, Displayitem ditem) {
		String dname = ditem.getName();

		// readonlyかつalltypeの場合はスキップ。
		if (ditem.getReadonly() && AppSchemaUtil.isAllReadonlytype(ditem)) {
			return;
		}

		if (!isIncludeTargetItemSet(ditem)) {
			return;
		}

		setItemSet(itemSet, dname);

		// With a Model action, the item's copy-role content name is added too. For a "file" type
		// item with a non-empty footer, the model item named dname plus the footer is added if
		// that item exists.
		IRNode node = action != null ? action.getIdrefAsIRNode() : null;
		if (node != null && node instanceof Model) {
			Model smodel = (Model) node;

			Modelitem sitem = AppSchemaUtil.getModelitem(dname, smodel);

			String copyRolecontent = AppSchemaUtil.getCopyRolecontent(sitem);
			setItemSet(itemSet, copyRolecontent);

			String mitemFooter = smodel.getRealFilenameRefModelitemFooter();
			if ("file".equals(ditem.getType()) && mitemFooter != null && mitemFooter.length() > 0) {

				Modelitem refsitem = AppSchemaUtil.getModelitem(dname + mitemFooter, smodel);
				if (refsitem != null) {
					setItemSet(itemSet, refsitem.getName());
				}
			}
		}

		// 範囲選択入力の終了側項目も追加
		final String endname = ditem.getSelectinputOnerangeEndName();
		// This end name goes through the same generation-item filter as every other name.
		if (endname != null) {
			setItemSet(itemSet, endname);
		}

	}

	/**
	 * Hook for subclasses to leave out single display items; the default keeps all of them.
	 */
	protected boolean isIncludeTargetItemSet(Displayitem ditem) {
		return true;
	}

	/**
	 * Hook; the default true means display models bound by a foreign key are walked like any
	 * other.
	 */
	protected boolean isIncludeForeignModel() {
		return true;
	}

	/**
	 * 項目名をセットに追加する。生成項目は追加しない。
	 */
	private void setItemSet(Set<String> itemSet, String dname) {
		// Null and empty names are ignored, so callers can pass an absent copy-role name or end
		// name straight in.
		if (dname != null && dname.length() > 0) {
			IRNode node = action != null ? action.getIdrefAsIRNode() : null;
			// Generation items of the action's model never enter the set.
			if (node instanceof Model && AppSchemaUtil.isGenerationModelitem(dname, (Model) node)) {
				return;
			}
			// namepathの場合はparent部分とchild部分をそれぞれadd
			if (dname.indexOf("/") >= 0) {
				String dname0 = SourceGenerator.getElementNameByNestLevel(dname, 0);
				if (!itemSet.contains(dname0)) {
					itemSet.add(dname0);
				}
				// The child part is everything after the first slash, so "a/b/c" adds "b/c" as the
				// child name.
				String dname1 = dname.substring(dname.indexOf("/") + 1);
				if (!itemSet.contains(dname1)) {
					itemSet.add(dname1);
				}
			} else {
				if (!itemSet.contains(dname)) {
					itemSet.add(dname);
				}
			}

		}
	}

	// ---------------------------------------------------------------------------------------
	// targetitem生成
	// ---------------------------------------------------------------------------------------
	public Set<String> createListTargetitems(Project project, Model model) {

		// The list model comes from an overridable lookup, then the work is handed to the
		// three-argument overload.
		Model lmodel = getTargetModel4gSetTargetItem(project, model);
		return createListTargetitems(project, model, lmodel);
	}

	public Set<String> createListTargetitems(Project project, Model model, Model lmodel) {

		// The store model supplies each list item's generation flag and autocalc rule.
		Model smodel = AppSchemaUtil.getStoreModel(model);

		// LinkedHashSet keeps list-model order, with autocalc reference names placed right after
		// the item that first needs them; a repeated name keeps its first position.
		LinkedHashSet<String> targetItemSet = new LinkedHashSet<String>();

		// A null list model yields an empty set.
		if (lmodel != null) {
			IModelChoice[] limc = lmodel.getContent();
			for (int k = 0; k < limc.length; k++) {
				if (limc[k] instanceof Modelitem) {
					Modelitem lmitem = (Modelitem) limc[k];
					final String name = lmitem.getName();
					final Modelitem smitem = AppSchemaUtil.getModelitem(name, smodel);
					// Generation items are skipped together with their autocalc references.
					if (smitem.getGeneration()) {
						continue;
					}

					targetItemSet.add(name);

					// autocalc処理
					final Autocalc autocalc = AppSchemaUtil.getAutocalc(smitem);
					if (autocalc != null) {
						setTargetItem0(project, smodel, autocalc, targetItemSet);
					}
				}
			}
		}
		return targetItemSet;
	}

	protected Model getTargetModel4gSetTargetItem(Project project, Model model) {
		// By default this looks up the model with the same id and the "list" kind.
		return AppSchemaUtil.getModel(project, model.getId(), "list");
	}

	private void setTargetItem0(Project project, Model model, Autocalc autocalc, Set<String> targetItemSet) {

		// 参照項目
		Set<String> set = new HashSet<String>();
		// The helper fills the set with the model item names the autocalc rule refers to.
		AppSchemaUtil.setAutocalcReferenceModelitemName(project, model, autocalc, set);

		mergeTargetItemSet(targetItemSet, set);
	}

	private void mergeTargetItemSet(Set<String> targetItemSet, Set<String> set) {

		Iterator<String> it = set.iterator();

		while (it.hasNext()) {
			String name = it.next();
			// Each reference is reduced to its child part and cut at the first comma when that
			// comma is past position 0; e.g. child part "price,2" becomes "price".
			String cpart = AppSchemaUtil.getChildPart(name);

			final int ptr = cpart.indexOf(",");
			if (ptr > 0) {
				cpart = cpart.substring(0, ptr);
			}
			targetItemSet.add(cpart);
		}
	}

}
