/*
 * Emits a block that totals the items listed in dvcontent into a local named sum and stores the
 * total through the target's dvname setter. The result type comes from the model item named
 * dvname, prefixed by "pname/" when pname is set. A type that is not basic is logged as an error
 * and nothing is emitted. A plain name adds one getter value; "parent/child" loops over the parent
 * array read from the target and adds each element's child value. Names not found in the model are
 * skipped.
 */
package jp.dravovio.jfc.gen;

import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGeneratorSubTask_defaultValue_sum extends
		HelperGeneratorSubTask_defaultValue {
	
	protected Logger logger = LogManager.getLogger(HelperGeneratorSubTask_defaultValue_sum.class.getName());

	public HelperGeneratorSubTask_defaultValue_sum(
			Project project, Model model, HelperGenerator hgen,
			DefaultValue dv, String target, String pname, boolean isMultiple,
			String addNodeCondition) {
		super(project, model, hgen, dv, target, pname, isMultiple, addNodeCondition);
	}

	@Override
	public void process0() {

		String id = target;
		String mtype = null;
		IModelChoice[] imc = model.getContent();
		
		if (imc == null) return;
		
		// Scans every item, so the last item with a matching name sets mtype; with no match it
		// stays null.
		for (int i=0; i<imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc[i];
				String modelitemname;
				if (pname != null) {
					modelitemname = pname + "/" + dvname;
				} else {
					modelitemname = dvname;
				}
				if (mitem.getName().equals(modelitemname)) {
					mtype = mitem.getType();
				}
			}
		}
		if (!JavaSourceGenerator.isBasicType(mtype)) {
			logger.error(rman.getValue("helper.comment.dv.invalidsum", mtype));
			return;
		}

		sb.append(basetab + "        ");
		sb.append("// " + rman.getValue("helper.comment.dv.sum"));
		sb.append(CR);
        sb.append(basetab + "        ");
        if (addNodeCondition != null) {
        	sb.append("if (").append(addNodeCondition).append(") ");
        }
        sb.append("{");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(mtype + " sum = ");
		// The accumulator starts at the value getValidValue gives for the type.
		sb.append(JavaSourceGenerator.getValidValue(mtype));
		sb.append(";");
	    sb.append(CR);
	    // Commas and spaces are both delimiters, so "a, b" yields the tokens "a" and "b".
	    StringTokenizer st = new StringTokenizer(dvcontent, ", ");
	    while (st.hasMoreTokens()) {
	    	String item = st.nextToken();

    		if (item.indexOf("/") < 0) {
    		
		        // Plain names are read from the variable named after the model id, whereas
		        // parent/child names below are read from target.
		        Modelitem mitem = AppSchemaUtil.getModelitem(item, model);
		        if (mitem == null) continue;

                sb.append(basetab + "            ");
                sb.append("sum += ");
                sb.append(model.getId());
				sb.append(JavaSourceGenerator.getterFullMethod(item));
				sb.append(";");
			    sb.append(CR);
		    
    		} else {
    		    
    			// Splits at the first slash: "lines/amount" gives parent "lines" and child
    			// "amount"; only the parent is looked up in the model.
    			String item_pname = item.substring(0, item.indexOf("/"));
    			String item_cname = item.substring(item.indexOf("/") + 1);
    			
    	        Modelitem mitem = AppSchemaUtil.getModelitem(item_pname, model);
    	        if (mitem == null) continue;

    	        String mitem_classname = AppSchemaUtil.getModelitemClassname(mitem);

                sb.append(basetab + "            ");
                // Each parent/child sum sits in its own braces, so the local array named after the
                // parent does not clash with other tokens.
                sb.append("{ " + mitem_classname);
                sb.append("[] ");
                sb.append(item_pname);
                sb.append(" = ");
                sb.append(id);
				sb.append(JavaSourceGenerator.getterFullMethod(item_pname));
				sb.append(";");
			    sb.append(CR);
			    
                sb.append(basetab + "            ");
			    sb.append("for (int i=0; i<" + item_pname + ".length; i++)");
			    sb.append(CR);
    			sb.append(basetab + "                ");
                sb.append("sum += ");
                sb.append(item_pname + "[i]");
				sb.append(JavaSourceGenerator.getterFullMethod(item_cname));
				sb.append("; }");
			    sb.append(CR);
    		}
	    
	    }

	    sb.append(CR);
	    sb.append(basetab + "            ");
        sb.append(id);
		sb.append(".");
	    sb.append(JavaSourceGenerator.setterMethod(dvname));
	    sb.append("(sum);");
	    sb.append(CR);
	    sb.append(basetab + "        ");
        sb.append("}");
	    sb.append(CR);

	}

}
