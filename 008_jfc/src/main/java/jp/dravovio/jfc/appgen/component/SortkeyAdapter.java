/*
 * Wraps one sort key of an action. It resolves the model item the key refers to once, in the
 * constructor, by going up to the owning action and building a StoreModel from the model the
 * action references. The sort name is the subrogation when one is set and otherwise the item's
 * name; the reverse flag sets the direction.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Sortkey;

public class SortkeyAdapter {

	protected final Sortkey sortkey;

	protected StoreModelitem storeModelitem;

	public SortkeyAdapter(Sortkey sortkey) {

		this.sortkey = sortkey;

		/* the sortkey's grandparent node is the owning action */
		Action action = (Action)sortkey.rGetParentRNode().rGetParentRNode();
		StoreModel storeModel = new StoreModel((Model)action.getIdrefAsIRNode());
		// The sort key's content is the model item name to look up.
		this.storeModelitem = storeModel.getModelitem(sortkey.getContent());

	}

	public String getName() {
		// A blank subrogation counts as absent and falls back to the item's name.
		if (StringUtils.isNotBlank(sortkey.getSubrogation())) {
			return sortkey.getSubrogation();
		}else{
			return storeModelitem.getName();
		}
	}

	public boolean isAsc() {
		// A reverse key sorts descending and every other key sorts ascending.
		if (sortkey.getReverse()) {
			return false;
		}else{
			return true;
		}
	}

	public Sortkey getSortkey() {
		return this.sortkey;
	}

	public StoreModelitem getStoreModelitem() {
		return this.storeModelitem;
	}

}
