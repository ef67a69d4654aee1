/*
 * Generates Java source for a change check on string items. For a single item, the emitted code
 * returns true when the value read through id differs from the one read through rid, or when id
 * has no content but rid holds a non-empty string. A multiple item yields only a "No support"
 * comment, and the null/empty flag step yields nothing. All other generation steps are inherited
 * from HelperGenerator_p2s_string.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_isChanged_string extends HelperGenerator_p2s_string {

    protected Logger logger = LogManager.getLogger(HelperGenerator_isChanged_string.class.getName()); 

    public HelperGenerator_isChanged_string(Project project, Model model) {
        super(project, model);
    }

    /**
     * 単独項目
     */
	protected String gHelperString_single(String id, String rid, Modelitem item, String basetab, int nestlevel, boolean isKeep) {
		StringBuilder sb = new StringBuilder();
        // The element name depends on the nest level. Unlike gString_multi, this path does not
        // check it for null before emitting getter calls.
        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		String varname = prename;

        // The emitted guard requires both the getter on id and its getContent() to be non-null
        // before comparing; otherwise the generated code takes the else branch below.
        sb.append(basetab + "        ");
        sb.append("if (");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(" != null &&");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(".getContent()");
        sb.append(" != null) {");
        sb.append(CR);

        sb.append(basetab + "            ");
        // The emitted comparison calls equals on id's content with rid's getter value. Any
        // difference returns true, while equal values fall through so the generated method can go
        // on to later items.
        sb.append("if (!(");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(".getContent()");
        sb.append(".equals(");
        sb.append(rid);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(")))");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("return true;");
        sb.append(CR);
        
        sb.append(basetab + "        ");
        sb.append("} else {");
        sb.append(CR);

        // When id has no content, a change is reported only if rid's string has length > 0, so
        // null or "" on the rid side counts as unchanged.
        sb.append(basetab + "            ");
        sb.append("// " + rman.getValue("helper.comment.isChanged.noinput"));
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("if (");
        sb.append(rid);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(" != null &&");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(rid);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(".length() > 0)");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("return true;");
        sb.append(CR);
        
        sb.append(basetab + "        ");
        sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
    }

    /**
     * 複数項目
     */
	@Override
	protected  String gString_multi(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
		StringBuilder sb = new StringBuilder();

		String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		// A null element name makes this method log a warning with the model id and return an
		// empty string, so no code is emitted for the item.
		if (varname == null) {
			logger.warn(rman.getValue("helper.comment.nesterror", model.getId()));
			return sb.toString();
		}

        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("// " + varname + " : Multiple String");
		sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("// No support.");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
		
	}

	/**
	 * NullFlag/EmptyFlagの判定は生成しない
	 */
	@Override
	protected String gHelperMaster_addNullFlag(int nestlevel, String basetab) {
		// Returning an empty string inserts nothing where the null/empty flag check would go.
		return "";
	}

}
