/*
 * Runs the outer-link processor once with a null parameter and turns each entry of its link map
 * into a MenuItem, so outer links take the same shape as the items built from the menu processor.
 * Each entry maps attribute paths such as "menulinkaction/@menuurl" to their values. The static
 * result is set on the first getInstance call.
 */
package jp.dravovio.jfc.tools.spec.result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.processor.MenuProcessor.MenuItem;
import jp.dravovio.jfc.tools.repository.processor.OuterlinkProcessor;
import jp.dravovio.jfc.tools.repository.processor.OuterlinkProcessor.ResultImpl;
import jp.dravovio.jfc.tools.spec.ProcResult;

public class OuterlinkProcessorResult extends ProcResult {

	// fields
	private static OuterlinkProcessorResult self;
	private static OuterlinkProcessor processor = new OuterlinkProcessor();
	private static ResultImpl result;

	// constructors
	private OuterlinkProcessorResult() {
	}

	// static methods
	public static OuterlinkProcessorResult getInstance() {
		if (self == null) {
			self = new OuterlinkProcessorResult();
			RepositoryManager repman = RepositoryManagerFactory.getInstance();
			processor.setRepositoryManager(repman);
			result = (ResultImpl) processor.process(null);
		}
		return self;
	}

	// public methods
	/*
	 * (non-Javadoc)
	 * 
	 * @see jp.dravovio.jfc.tools.spec.ProcResult#getValueMap()
	 */
	@Override
	public Map<String, String> getValueMap() {
		throw new RuntimeException("FIXME: Not supported.");
	}

	public MenuItem[] getMenuItems() {
		List<MenuItem> mlist = new ArrayList<MenuItem>();
		// Items follow the key set's iteration order. The Integer key is not copied into the item;
		// the order field comes from the menuorder attribute.
		for (Integer order : result.linkMap.keySet()) {
			Map<String, String> entry = result.linkMap.get(order);
			String modelId = entry.get("menulinkaction/@menuurl");
			String category = entry.get("menulinkaction/@menuref");
			// The menuurl value becomes the item's model ID and the menuref value its category.
			MenuItem mitem = new MenuItem(modelId, category);
			mitem.color = entry.get("menulinkaction/@menucolor");
			mitem.labelcolor = entry.get("menulinkaction/@menulabelcolor");
			mitem.desc = entry.get("menulinkaction/@description");
			// A missing or non-numeric menuorder makes parseInt throw, even for null, and then
			// order keeps whatever the constructor set.
			try {
				mitem.order = Integer.parseInt(entry.get("menulinkaction/@menuorder"));
			} catch (Exception e) {
			}
			mlist.add(mitem);
		}
		return mlist.toArray(new MenuItem[0]);
	}

}
