/*
 * Builds a referencelist for an action from the model named by the action's idref. Each model item
 * whose relation has a restrict that is not blank becomes a referenceitem, named after the item,
 * with action "Show" plus the capFirst form of the name. A relation is looked up first with plain
 * references excluded, then with the reference relation as a fallback. When no item qualifies,
 * nothing is added. Otherwise the items go into the action's existing referencelist, or into a new
 * one.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Referencelist;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("referencelist")
public class BActionElement_referencelist extends BActionElement {

	@Override
	public void create(String modelId, ActionType actionType, Action action, Project project) {

		// The set removes duplicate names. Its iteration order, and so the order of the
		// referenceitems, is not the model's item order.
		Set<String> targetItemNameSet = new HashSet<String>();

		{ // Input ( CONSTRAINTS : REFERENCES )
			createTargetItemNameSet(targetItemNameSet, AppSchemaUtil.getModel(project, action.getIdref()));
		}

		// With no qualifying items, the action gets no referencelist element at all.
		if (targetItemNameSet.size() == 0) {
			return;
		}

		/**
		 * <referencelist>
		 * <referenceitem action="ShowZipsi000021" name="zipemp_id"/>
		 * <referenceitem action="ShowZipsi000022" name="zipemp_idhr"/>
		 * </referencelist>
		 */

		createReferencelist(targetItemNameSet, action);
	}

	/**
	 * Appends one referenceitem per name. A reused list is not checked for items already present.
	 */
	protected void createReferencelist(Set<String> targetItemNameSet, Action action) {
		Referencelist referencelist = getReferencelistElement(action);
		for (String name : targetItemNameSet) {

			String actionname = SourceGenerator.capFirst(name);
			Referenceitem referenceitem = new Referenceitem();
			referenceitem.setAction("Show" + actionname);
			referenceitem.setName(name);
			referencelist.addReferenceitem(referenceitem);
		}
	}

	/**
	 * Collects the names of model items whose relation has a non-blank restrict.
	 */
	protected static void createTargetItemNameSet(Set<String> targetItemNameSet, Model model) {

		// A missing model contributes no names.
		if (model == null) {
			return;
		}

		// Only Modelitem entries are considered; other model content is skipped.
		for (IModelChoice imc : model.getContent()) {
			if (!(imc instanceof Modelitem)) {
				continue;
			}
			Modelitem s_mitem = (Modelitem) imc;
			// <restrict>XXXXX</restrict>,
			// <references type="0..1" idref="XXXXX" name="XXXXX" /> or
			// <references type="0..N" idref="XXXXX" name="XXXXX" /> or
			// <childrens type="0..N" idref="XXXXX" name="XXXXX" />
			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(s_mitem);
			// Falls back to the reference relation only when no other relation type is found.
			// Items with neither kind are skipped.
			if (relation == null) {
				// <references type="0..1" idref="XXXXX" name="XXXXX"
				// restrictexceptions="" />
				// のトリミング確認は後段に任す
				relation = AppSchemaUtil.getRelationTypeIsRef(s_mitem);
			}
			if (relation == null) {
				continue;
			}

			{// with "restrict"

				String restrict = relation.getRestrict();

				// An item with a relation but a blank restrict is not collected.
				if (StringUtils.isNotBlank(restrict)) {

					String name = s_mitem.getName();

					targetItemNameSet.add(name);

				}

			}
		}
	}

	/**
	 * Keeps the last referencelist found in the action's content. If there is none, it creates one
	 * and attaches it before returning it.
	 */
	protected Referencelist getReferencelistElement(Action action) {
		Referencelist referencelist = null;
		for (IActionChoice iac : action.getContent()) {
			if (iac instanceof Referencelist) {
				referencelist = (Referencelist) iac;
			}
		}
		if (referencelist == null) {
			referencelist = new Referencelist();
			action.addContent(referencelist);
		}
		return referencelist;
	}
}
