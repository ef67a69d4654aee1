/*
 * Decides in the second pass whether a model item is marked transient. Flow-status search and
 * flow-status display items are always transient. Other items are transient only when configured
 * as transient variables, unless they are foreign keys whose referenced item is a primary key.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("transient")
public class BStoreModelitem_transient extends BModelitemProcessorPass2 {

	@Override
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
		String name = sitem.getName();

		// Flow-status items return early, so the transient-variable setting is never read for
		// them.
		if (Utils.isFlowStatusSearch(modelId, name, con_)) {
			sitem.setTransient(true);
			return;
		}
		if (Utils.isFlowStatusDisplayitem(modelId, name, con_)) {
			sitem.setTransient(true);
			return;
		}

		// Items not configured as transient keep the Modelitem's existing transient value.
		boolean isTransient = Utils.getTransientVariable(modelId, name, con_);
		if (!isTransient)
			return;

		String refname = name;
		// For a foreign key, the referenced item name comes from outsideKeyRefname. A blank value
		// falls back to the item's own name.
		String f_model = Utils.getForeignKey(modelId, name, con_);
		if (StringUtils.isNotBlank(f_model)) {
			refname = con_.getModelitemValue(modelId, name, "model/modelitem/@outsideKeyRefname");
			if (StringUtils.isBlank(refname)) {
				refname = name;
			}
		}

		// リファレンス先が、tableのprimaryKey=Trueの場合は、beanItemのtransientにTrueを指定しない
		if (Utils.isForeignKeyIsPrimaryKey(modelId, name, refname, con_)) {

		} else {
			// Transient is set unless the reference points at a primary key; in that case the item
			// is left as it is.
			sitem.setTransient(true);
			return;
		}
	}

}
