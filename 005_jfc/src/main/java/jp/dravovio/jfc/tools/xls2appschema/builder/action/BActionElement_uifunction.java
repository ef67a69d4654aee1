/*
 * Turns up to five UI function definitions per model item into Uifunction elements on the action.
 * For each item name, slots 1 to 5 are read, and each slot with a non-blank type yields one
 * element. The element's id joins the item name, type and slot number, and its targetitem is
 * copied when set.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Uifunction;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("uifunction")
public class BActionElement_uifunction extends BActionElement {

	/**
	 * Number of definition slots read for each model item.
	 */
	public static final int MAX_UIFUNCTION_DEF=5;

	@Override
	public void create(String modelId, ActionType actionType, Action action,
			Project project) {

		String[] mitemnames = con_.getModelitemNames(modelId);

		for (String name : mitemnames) {
			String prefix = "action/uifunction";

			for (int i = 1; i <= MAX_UIFUNCTION_DEF; i++) {
				String key = prefix;
				// Slot 1 uses the bare key and later slots append their number, so slot 3 reads
				// "action/uifunction3/@type".
				if (i >= 2) {
					key += i;
				}
				String uifunctiontype_str = con_.getModelitemValue(modelId,
						name, key + "/@type");

				if (StringUtils.isNotBlank(uifunctiontype_str)) {

					String uifunction_layout = con_.getModelitemValue(modelId,
							name, key + "/@layout");
					String position = null;

					if (StringUtils.isNotBlank(uifunction_layout)) {
						int ptr = uifunction_layout.indexOf("-");
						if (ptr > 0) {
							position = uifunction_layout.substring(ptr + 1);
						}
					}

					if (StringUtils.isBlank(position)) {
						position = "right";
					}

					Uifunction uifunction = new Uifunction();

					// For item "qty" with type "copy" in slot 2 the id is "qty_copy_2", keeping
					// ids distinct across one item's slots.
					uifunction
							.setId(name + "_" + uifunctiontype_str + "_" + i);
					uifunction.setType(uifunctiontype_str);

					String uifunction_target = con_.getModelitemValue(modelId,
							name, key + "/@targetitem");

					if (StringUtils.isNotBlank(uifunction_target)) {
						uifunction.setTargetitem(uifunction_target);
					} else {
						// targetitem属性はtype=copy、またはtype=clearの場合は必須入力属性
						if ("copy".equals(uifunctiontype_str)
								|| "clear".equals(uifunctiontype_str)) {
							// Only copy and clear require a target, and reporting the error does
							// not stop the element from being added below.
							getMessageListener().error(rman.getValue(
									"jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_uifunction.targetitem.null",
									new Object[] { modelId, name }));
						}
					}

					action.addContent(uifunction);
				}
			}
		}
	}
}
