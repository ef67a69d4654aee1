/*
 * Copies a model item's range cell into a Range element on the presentation item, after checking
 * that the detail type supports ranges. Unsupported types produce an error through the message
 * listener and no element. A range_2 cell equal to the warning selector value marks the range as a
 * warning.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Range;
import jp.dravovio.jfc.tools.xls2appschema.IType;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component(value = "range")
public class BPresentationModelitem_range extends BModelitemProcessor {

	public void process(String modelId, String detailType,
			Modelitem pitem, Model pmodel, Project papp) {

		String value = con_.getModelitemValue(modelId, pitem.getName(),
		"model/modelitem/range");
		if (StringUtils.isBlank(value)) {
			return;
		}

		/*
		 * rangeが有効な型リストは以下の通り, int, date, byte, short,
		 * float, double, long, storeref-ref
		 */

		boolean typeSafe = false;
		if (("int".equals(detailType)) || 
			("date".equals(detailType)) ||  
			("byte".equals(detailType)) || 
			("short".equals(detailType)) ||
			("float".equals(detailType)) ||
			("double".equals(detailType)) ||
			("long".equals(detailType)) ||
			("special-storeref-ref".equals(detailType))
			) {
			typeSafe = true;
		}
		// For example, a detailType of string leaves typeSafe false, so an error naming the model,
		// the item and the type description is reported and nothing is added.
		if (!typeSafe) {
			// exception, type invalid
			String detail_description = IType.getDescription(detailType);
			this.getMessageListener().error(
				rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_range.process",
						new Object[]{modelId, pitem.getName(), detail_description}));
			return;
		}
		
		String range_2value = con_.getModelitemValue(modelId, pitem.getName(),
		"model/modelitem/range_2");
		// In this class isUpdatelist returns false, so warning ranges are skipped only by a
		// subclass that returns true.
		if(this.isUpdatelist() && ropt.getValue("r.selector.warning").equals(range_2value)){
			return;
		}

		Range range = new Range();
		range.setContent(value);

		if("int".equals(detailType)) {
			// Only int ranges get a slash delimiter, and only when the value contains one, e.g.
			// 1/100; other types keep the content with no delimiter set.
			if (value.indexOf("/") >= 0) {
				range.setDelimiter("/");
			}
		}
		
		if(ropt.getValue("r.selector.warning").equals(range_2value)){
			range.setWarning(true);
		}
		pitem.addContent(range);

	}

	protected boolean isUpdatelist(){
		return false;
	}

}
