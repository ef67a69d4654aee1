/*
 * Builds limit children for a modelitem from its limit column and the unit text in limit_2. The
 * limit text is read as a range, as a min:/max: prefix form, or as a bare number. createLimit
 * turns each integer part into a Limit, setLimitUnit adds the unit and warning flag, and the
 * minimum is added before the maximum.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Limit;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * limit要素を作成する
 *
 */
@Component("limit")
public class BPresentationModelitem_limit extends BModelitemProcessor {

	@Override
	public void process(String modelId, String detailType, Modelitem pitem, Model pmodel,Project project) {
		
		String value = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/limit");
		if(StringUtils.isBlank(value)) {
			return;
		}
		
		String limit_unit = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/limit_2");
		
		// isUpdatelist returns false in this class, so this return only happens where a subclass
		// overrides it to return true.
		if(isUpdatelist() && StringUtils.isNotBlank(limit_unit) && (limit_unit.indexOf(ropt.getValue("r.selector.warning")) >= 0)){
			// updatelistは警告の場合limit要素を作成しない。 
			return;
		}
		
		Limit min_limit = null;
		Limit max_limit = null;
		// In range form, "3-10" gives a minimum of 3 and a maximum of 10, "-10" gives only a
		// maximum, and "3-" gives only a minimum. The "-" test comes first, so "-5" is read as a
		// range with no lower part.
		if(value.indexOf("-") >= 0) {
			int ptr = value.indexOf("-");
			String part1 = value.substring(0, ptr).trim();
			String part2 = value.substring(ptr+1).trim();
			if(StringUtils.isNotBlank(part1)) {
				min_limit = createLimit(modelId, pitem.getName(), part1);
				if(min_limit != null) {
					min_limit.setType("minimum");
				}
			}
			if(StringUtils.isNotBlank(part2)) {
				max_limit = createLimit(modelId, pitem.getName(), part2);
			}
		} else if(value.indexOf(":") > 0) {
			int ptr = value.indexOf(":");
			String pre = value.substring(0, ptr);
			value = value.substring(ptr+1);
			if( "min".equalsIgnoreCase(pre) ) {
				min_limit = createLimit(modelId, pitem.getName(), value);
				if(min_limit != null) {
					min_limit.setType("minimum");
				}
			} else if( "max".equalsIgnoreCase(pre) ) {
				max_limit = createLimit(modelId, pitem.getName(), value);
			} else {
				// An unknown prefix is reported as a warning, and the value is still used as
				// max_limit, so "up:20" gives a limit of 20.
				getMessageListener().warn( rman.getValue(
							"jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_limit.process",
							new Object[]{modelId, pitem.getName(), pre} ));
				max_limit = createLimit(modelId, pitem.getName(), value);
			}
		} else {
			// A bare value such as "50" becomes max_limit only, and no type is set on it.
			max_limit = createLimit(modelId, pitem.getName(), value);
		}
		
		if(min_limit != null) {
			setLimitUnit(min_limit, limit_unit);
			pitem.addContent(min_limit);
		}
		if(max_limit != null) {
			setLimitUnit(max_limit, limit_unit);
			pitem.addContent(max_limit);
		}
		
	}
	
	
	private Limit createLimit(String modelId, String mitemName, String value) {
		// This returns null for blank or non-integer text. Only non-blank, non-integer text is
		// reported as an error, so an empty range part stays silent.
		if(Utils.isInteger(value)) {
			Limit limit = new Limit();
			limit.setContent( StringUtil.intValue(value) );
			return limit;
		}
		if(StringUtils.isNotBlank(value)) {
			getMessageListener().error( rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_limit.createLimit",
						new Object[]{modelId, mitemName, value} ));
		}
		return null;
	}

	private void setLimitUnit(Limit limit, String limit_unit) {
		if(StringUtils.isNotBlank(limit_unit)) {
			// "char" is checked first, so unit text containing both words gets char.
			if (limit_unit.indexOf("char") >= 0) {
				limit.setUnit("char");
			} else if (limit_unit.indexOf("byte") >= 0) {
				limit.setUnit("byte");
			}
			if(limit_unit.indexOf(ropt.getValue("r.selector.warning")) >= 0) {
				limit.setWarning(true);
			}
		}
	}

	/**
	 * This hook returns false here, which turns off the updatelist warning skip in process.
	 */
	protected boolean isUpdatelist() {
		return false;
	}
}
