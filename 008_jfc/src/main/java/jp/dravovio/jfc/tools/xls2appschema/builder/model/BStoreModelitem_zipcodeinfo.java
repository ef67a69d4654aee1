/*
 * Attaches a Zipcodeinfo child to a model item of detail type "zipcode" or "special-storeref-ref",
 * naming the item that receives the looked-up address. The address field comes from the item's
 * zipcodeinfo settings. It must name an existing model item other than the item itself. When a
 * check fails, the method reports an error through the message listener and adds nothing.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * スキーマファイルのModelに対して郵便番号情報を追加するクラス.
 *
 */
@Component("zipcodeinfo")
public class BStoreModelitem_zipcodeinfo extends BModelitemProcessor {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
		if (!"zipcode".equals(detailType) && !"special-storeref-ref".equals(detailType)) {
			return;
		}
		String addressfield = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/zipcodeinfo/@addressfield");
		if (!StringUtils.isNotBlank(addressfield)) {
			// A blank address field is an error only for zipcode items; a special-storeref-ref
			// item with no address field simply gets no Zipcodeinfo and no message.
			if ("zipcode".equals(detailType)) {
				getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_zipcodeinfo.process.1", new Object[] { modelId, sitem.getName() }));
			}
			return;
		}
		if (!Utils.existsModelitem(modelId, addressfield, con_)) {
			getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_zipcodeinfo.process.2", new Object[] { modelId, sitem.getName(), addressfield }));
			return;
		}
		if (addressfield.equals(sitem.getName())) {
			getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_zipcodeinfo.process.3", new Object[] { modelId, sitem.getName(), addressfield }));
			return;
		}
		Zipcodeinfo zipcodeinfo = new Zipcodeinfo();
		zipcodeinfo.setAddressfield(addressfield);
		String ztype = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/zipcodeinfo/@type");
		if (StringUtils.isNotBlank(ztype)) {
			// Only the value "classic" is copied into the type; any other non-blank value leaves
			// the type unset.
			if ("classic".equals(ztype)) {
				zipcodeinfo.setType("classic");
			}
		}
		sitem.addContent(zipcodeinfo);
	}

}
