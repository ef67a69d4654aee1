/*
 * Adds a Regexp element to the presentation item from the model item's regexp cell, with a
 * built-in pattern for blank zipcode items. It marks the element as a warning when regexp_2 equals
 * the warning selector value.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Regexp;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component(value = "regexp")
public class BPresentationModelitem_regexp extends BModelitemProcessor {

	public void process(String modelId, String detailType,
			Modelitem pitem, Model pmodel, Project papp) {
		String value = con_.getModelitemValue(modelId, pitem.getName(),
				"model/modelitem/regexp");
		
		// 郵便番号で未指定の場合は既定の正規表現を設定する
		if("zipcode".equals(detailType) && StringUtils.isBlank(value)) {
			Regexp regexp = new Regexp();
			// Matches three digits, an optional hyphen, then four digits, so both 123-4567 and
			// 1234567 pass; this default ignores regexp_2 and is never flagged as a warning.
			regexp.setContent("^\\d{3}-?\\d{4}$");
			pitem.addContent(regexp);
			return;
		}

		if (StringUtils.isBlank(value)) {
			return;
		}

		String regexp_2value = con_.getModelitemValue(modelId, pitem.getName(),
		"model/modelitem/regexp_2");
		if(this.isUpdatelist() && ropt.getValue("r.selector.warning").equals(regexp_2value)){
			return;
		}
		Regexp regexp = new Regexp();
		regexp.setContent(value);
		if(ropt.getValue("r.selector.warning").equals(regexp_2value)){
			regexp.setWarning(true);
		}
		pitem.addContent(regexp);

	}

	protected boolean isUpdatelist(){
		return false;
	}

}
