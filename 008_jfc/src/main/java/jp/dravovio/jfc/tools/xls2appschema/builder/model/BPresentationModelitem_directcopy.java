/*
 * Adds a directcopy child to a model item, naming another item of the same model as its copy
 * target. The target must exist in the model; otherwise an error naming the model, the item and
 * the target is reported and nothing is added.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Directcopy;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * directcopy
 */
@Component("directcopy")
public class BPresentationModelitem_directcopy extends BModelitemProcessor {
	/*
	 * （非 Javadoc）
	 * 
	 * @see
	 * jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor
	 * #process(java.lang.String, java.lang.String,
	 * jp.dravovio.jfc.gen.appschema.Modelitem,
	 * jp.dravovio.jfc.gen.appschema.Model,
	 * jp.dravovio.jfc.gen.appschema.Project)
	 */
	@Override
	public void process(String modelId, String detailType, Modelitem pitem,
			Model pmodel, Project project) {
		// This key has no leading model/ segment, unlike the keys read elsewhere in these classes.
		String target = this.con_.getModelitemValue(modelId, pitem.getName(),
				"modelitem/directcopy");
		if (StringUtils.isNotBlank(target)) {
			if (!Utils.existsModelitem(modelId, target, this.con_)) {
				super.getMessageListener()
						.error(this.rman
								.getValue(
										"jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_directcopy.process",
										new Object[] { modelId,
												pitem.getName(), target }));
			} else {
				boolean forceFlag = Utils.getDirectcopyForceVariable(modelId,
						pitem.getName(), con_);
				Directcopy directcopy = new Directcopy();
				directcopy.setTarget(target);
				// The force flag is written only when it is true, so a false value leaves the
				// element's default in place.
				if (forceFlag) {
					directcopy.setForce(forceFlag);
				}
				pitem.addContent(directcopy);
			}
		}
	}
}
