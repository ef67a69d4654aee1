/*
 * Adds a zipcodeinfo element, which names the address field to fill, to zipcode and
 * storeref-reference items. The address field must be another existing item of the same model, or
 * an error is reported and nothing is added. A missing address field is an error only for plain
 * zipcode items, so storeref references may go without one.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("zipcodeinfo")
public class BStoreModelitem_zipcodeinfo extends BModelitemProcessor {
	@Override
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
		// Every other detail type returns here without reading any zipcode setting.
		if (!("zipcode".equals(detailType) || "special-storeref-ref".equals(detailType))) {
			return;
		}
		final String addressfield = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/zipcodeinfo/@addressfield");
		if (StringUtils.isNotBlank(addressfield)) {
			// The target must exist in the same model; otherwise the error names the model, the
			// item and the missing field, and no element is added.
			if (!Utils.existsModelitem(modelId, addressfield, con_)) {
				getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_zipcodeinfo.process.2", new Object[] { modelId, sitem.getName(), addressfield }));
				return;
			}
			// An item may not name itself as its own address field.
			if (addressfield.equals(sitem.getName())) {
				getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_zipcodeinfo.process.3", new Object[] { modelId, sitem.getName(), addressfield }));
				return;
			}
			Zipcodeinfo zipcodeinfo = new Zipcodeinfo();
			zipcodeinfo.setAddressfield(addressfield);
			final String ztype = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/zipcodeinfo/@type");
			// Only the exact value "classic" sets a type; any other value leaves the type unset.
			if (StringUtils.isNotBlank(ztype) && "classic".equals(ztype)) {
				zipcodeinfo.setType("classic");
			}
			// The element is added as child content of the Modelitem, so a second run on the same
			// item would add a second element.
			sitem.addContent(zipcodeinfo);
		} else {
			// 「@addressfield」が未指定の場合は、空のzipcodeinfo要素を設定しない。
			if ("zipcode".equals(detailType)) {
				// Only plain zipcode items treat the missing address field as an error. Storeref
				// references simply get no element.
				getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_zipcodeinfo.process.1", new Object[] { modelId, sitem.getName() }));
			}
		}
	}
}
