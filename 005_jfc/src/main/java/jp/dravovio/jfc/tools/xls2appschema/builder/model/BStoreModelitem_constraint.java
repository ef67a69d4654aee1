/*
 * Turns a model item's "disabled" and "enabled" constraint cells into Constraint elements and adds
 * them to the item. Each cell is used only if Utils.isOutputConstraint allows it and the cell is
 * non-blank. Each cell's keep flag comes from a second cell that must equal an option value from
 * ropt. printConstraint parses a comma list of targets, where a target may have one value or a
 * bracketed list of values.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 制御型
 */
@Component("constraint")
public class BStoreModelitem_constraint extends BModelitemProcessor {

	@Override
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
//		Excel
//		model/modelitem/constraint/@type=disabled	制御対象項目     sel1, sel2, text, select, sel3=[a, b], sel4=[b, c]
//		model/modelitem/constraint/@type=disabled_2	制御対象項目2    制御後にクリア
//		model/modelitem/constraint/@type=enabled		有効化する項目   sel5, sel6, sel7
//		model/modelitem/constraint/@type=enabled_2	有効化する項目2    制御後にクリア

		String name = sitem.getName();


		// When this returns false, no constraint of either type is added for the item.
		if (Utils.isOutputConstraint(modelId, sitem.getName(), con_) == false) {
			return;
		}

		boolean isKeep_disabled = false;
        String constraint_disabled     = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/constraint/@type=disabled");
        String keepStr_disabled      = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/constraint/@type=disabled_2");
		// The keep flag is set only on an exact match with the option text and is applied to every
		// Constraint made from the matching cell.
		if(ropt.getValue("OPTION_model_modelitem_constraint_type_2_2_value").equals(keepStr_disabled)) {
			isKeep_disabled = true;
		}
        if(StringUtils.isNotBlank(constraint_disabled)) {
        	Constraint[] constraints = printConstraint(modelId, constraint_disabled, name, "disabled", isKeep_disabled);
        	// Disabled constraints are added before enabled ones, so they appear first in the
        	// item's contents.
        	sitem.addContent((IModelitemChoice[]) constraints);
        }

        boolean isKeep_enabled = false;
        String constraint_enabled     = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/constraint/@type=enabled");
        String keepStr_enabled      = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/constraint/@type=enabled_2");
		if(ropt.getValue("OPTION_model_modelitem_constraint_type_2_2_value").equals(keepStr_enabled)) {
			isKeep_enabled = true;
		}
        if(StringUtils.isNotBlank(constraint_enabled)) {
        	Constraint[] constraints = printConstraint(modelId, constraint_enabled, name, "enabled", isKeep_enabled);
        	sitem.addContent((IModelitemChoice[]) constraints);
        }

	}


	/**
	 * One Constraint is made per comma token. A token without "=" outside a bracketed list is a
	 * target of its own with no value. A token inside a bracketed list is a value of the list's
	 * target, so "sel3=[a, b]" yields (sel3, "a") and (sel3, "b"). Brackets are removed.
	 */
	private Constraint[] printConstraint(String modelId, String value, String name, String constraintType, boolean isKeep) {
		// tmp_target and tmp_value are kept across tokens so that a bracketed list spread over
		// several comma tokens keeps its target.
		String tmp_target = null;
		String tmp_value  = null;

		List<Constraint> list = new ArrayList<Constraint>();
		String[] _values = value.split(",");
		boolean inList = false;
		for(String _value : _values) {
			String _token = _value.trim();
			// Inside a list, "b]" gives the value "b" for the current target and ends the list.
			if(inList) {
				tmp_value = StringUtils.removeEnd(_token, "]").trim();
				inList = !_token.endsWith("]");
			}else if(_value.indexOf("=") > 0) {
				String[] splits = _value.split("=");
				tmp_target = splits[0].trim();
				if(splits.length > 1 && StringUtils.isNotBlank(splits[1].trim())) {
					String _right = splits[1].trim();
					if(_right.startsWith("[")) {
						inList = !_right.endsWith("]");
						_right = StringUtils.removeEnd(StringUtils.removeStart(_right, "["), "]").trim();
					}
					tmp_value = _right;
				}
			}else{
				tmp_target = _token;
				tmp_value = null;
			}
			Constraint constraint = new Constraint();
			constraint.setTarget(tmp_target);
			constraint.setType(constraintType);
			if(isKeep) {
				constraint.setKeep(true);
			}
			// A blank value is left unset, so the Constraint then carries only the target, type
			// and keep flag.
			if(StringUtils.isNotBlank(tmp_value)) {
				constraint.setValue(tmp_value);
			}
			list.add(constraint);
		}
		return list.toArray(new Constraint[0]);
	}
}
