/*
 * Emits a generated block that sets the target's dvname property to
 * RandomString.createRandomStringExcludeSimilarChar(n), where n is dvcontent read as an int. A
 * length of 0, or an item whose resolved type is not a string type, stops generation after
 * logging, so no code is emitted for those cases.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGeneratorSubTask_defaultValue_randomstring extends
		HelperGeneratorSubTask_defaultValue {
	
	protected Logger logger = LogManager.getLogger(HelperGeneratorSubTask_defaultValue_randomstring.class.getName());
	
	Modelitem mitem;
	
	public HelperGeneratorSubTask_defaultValue_randomstring(
			Project project, Model model, HelperGenerator hgen, DefaultValue dv,
			Modelitem mitem, String target, String pname, boolean isMultiple, 
			String addNodeCondition) {
		super(project, model, hgen, dv, target, pname, isMultiple, addNodeCondition);
		this.mitem = mitem;
	}

	@Override
	public void process0() {
		String id = target;
		// keta is the random string length, taken from the default value's content.
		int keta = StringUtil.intValue(dvcontent);
		if (keta == 0) {
			// Empty or null content is replaced by "0" only so the logged message shows a value.
			if (dvcontent == null || dvcontent.length() == 0) {
				dvcontent = "0";
			}
			Object[] o = {model.getId(), mitem.getName(), dvcontent};
			logger.error(rman.getValue("helper.comment.dv.random.string.invalid", o));
			return;
		}
		String mitem_type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");
		if (!JavaSourceGenerator.isStringType(mitem_type)) {
			// The inherited type field is reported next to the item's actual type.
			Object[] o = {model.getId(), mitem.getName(), type, mitem_type};
			logger.warn(rman.getValue("value.mismatch.dv.type", o));
			return;
		}
		sb.append(basetab + "        ");
		sb.append("// " + rman.getValue("helper.comment.dv.random.string", new Object[]{keta}));
		sb.append(CR);

        sb.append(basetab + "        ");
        // The optional addNodeCondition turns the block into a guarded if-block.
        if (addNodeCondition != null) {
        	sb.append("if (").append(addNodeCondition).append(") ");
        }
        sb.append("{");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(id);
		sb.append(".");
	    sb.append(JavaSourceGenerator.setterMethod(dvname));
	    sb.append("(");
		sb.append("RandomString.createRandomStringExcludeSimilarChar(");
		// The length is inlined as a literal; content "8" yields
		// createRandomStringExcludeSimilarChar(8).
		sb.append(keta);
		sb.append("));");
	    sb.append(CR);
	    sb.append(basetab + "        ");
        sb.append("}");
	    sb.append(CR);
	}

}
