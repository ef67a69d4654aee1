/*
 * Emits a block that sets the target's dvname property at runtime to the logged-in user's name, or
 * to dvcontent when it is non-empty. The setter runs only when p.user is present and pageMap has
 * no "__jfc_control.skipUpdateuser" entry. Items whose resolved type is not a string type get a
 * logged warning and no code.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGeneratorSubTask_defaultValue_userid extends
		HelperGeneratorSubTask_defaultValue {
	
	protected Logger logger = LogManager.getLogger(HelperGeneratorSubTask_defaultValue_userid.class.getName());
	
	Modelitem mitem;
	
	public HelperGeneratorSubTask_defaultValue_userid(
			Project project, Model model, HelperGenerator hgen, DefaultValue dv,
			Modelitem mitem, String target, String pname, boolean isMultiple, 
			String addNodeCondition) {
		super(project, model, hgen, dv, target, pname, isMultiple, addNodeCondition);
		this.mitem = mitem;
	}

	@Override
	public boolean isNullCheckContent() {
		return false;
	}
	
	
	@Override
	public void process0() {
        // The type check runs before anything is appended, so a mismatch leaves sb unchanged.
        String mitem_type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");
        if (!JavaSourceGenerator.isStringType(mitem_type)) {
        	String[] o = {model.getId(), mitem.getName(), mitem_type};
        	logger.warn(rman.getValue("helper.comment.dv.userid.typeerror", o));
			return;
		}
        String id = target;
		sb.append(basetab + "        ");
		sb.append("// " + rman.getValue("helper.comment.dv.userid"));
		sb.append(CR);
        sb.append(basetab + "        ");
        if (addNodeCondition != null) {
        	sb.append("if (").append(addNodeCondition).append(") ").append("{");
        } else {
            sb.append("{");
        }
        sb.append(CR);
        sb.append(basetab + "            ");
        // The generated guard leaves the value untouched when there is no user or when a page has
        // set the skip flag in pageMap.
        sb.append("if (p.user != null");
        sb.append(" && p.pageMap.get(\"__jfc_control.skipUpdateuser\") == null");
        sb.append(") {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(id);
		sb.append(".");
	    sb.append(JavaSourceGenerator.setterMethod(dvname));
	    sb.append("(");
	    // Non-empty content replaces the user name as a string literal; content "system" gives
	    // <setter>("system").
	    if (dvcontent != null && dvcontent.length() > 0) {
		    sb.append("\"" + dvcontent + "\"");
	    } else {
		    sb.append("p.user.getUsername()");
	    }
		sb.append(");");
	    sb.append(CR);
	    sb.append(basetab + "            ");
        sb.append("}");
	    sb.append(CR);
	    sb.append(basetab + "        ");
        sb.append("}");
	    sb.append(CR);
	}

}
