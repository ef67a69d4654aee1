/*
 * Runs the menu processor once and exposes its menu items either as an array or as a flat map
 * keyed "menu[i]/field". The processor and its result are static and are set on the first
 * getInstance call; both instance methods read that shared result.
 */
package jp.dravovio.jfc.tools.spec.result;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.processor.MenuProcessor;
import jp.dravovio.jfc.tools.repository.processor.MenuProcessor.MenuItem;
import jp.dravovio.jfc.tools.repository.processor.MenuProcessor.ResultImpl;
import jp.dravovio.jfc.tools.repository.processor.Parameter;
import jp.dravovio.jfc.tools.spec.ProcResult;

public class MenuProcessorResult extends ProcResult {

	// fields
	private static MenuProcessorResult self;
	private static MenuProcessor processor = new MenuProcessor();
	private static ResultImpl result;

	// constructors
	private MenuProcessorResult() {
	}

	// static methods
	public static MenuProcessorResult getInstance() {
		if (self == null) {
			self = new MenuProcessorResult();
			RepositoryManager repman = RepositoryManagerFactory.getInstance();
			processor.setRepositoryManager(repman);
			// All three parameters are empty strings; how the processor reads them is up to the
			// processor.
			Parameter param = processor.createParameter("", "", "");
			result = (ResultImpl) processor.process(param);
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
		Map<String, String> valmap = new HashMap<String, String>();
		int i = 0;
		// i follows the list order and is separate from each item's own order field.
		for (MenuItem mitem : result.menuItemList) {
			valmap.put("menu[" + i + "]/category", mitem.category);
			valmap.put("menu[" + i + "]/color", mitem.color);
			valmap.put("menu[" + i + "]/labelcolor", mitem.labelcolor);
			valmap.put("menu[" + i + "]/desc", mitem.desc);
			valmap.put("menu[" + i + "]/modelId", mitem.modelId);
			valmap.put("menu[" + i + "]/name", mitem.name);
			valmap.put("menu[" + i + "]/type", mitem.type);
			// The numeric order is stored as its decimal string, for example 3 becomes "3".
			valmap.put("menu[" + i + "]/order", Integer.toString(mitem.order));
			i++;
		}
		return valmap;
	}

	public MenuItem[] getMenuItems() {
		// Copies the items into a new array in list order.
		return result.menuItemList.toArray(new MenuItem[0]);
	}

}
