/*
 * Emits one static method, getPrimarykeyName(ActionParameter), whose body returns a literal array
 * of the model's primary-key names. The names come from AppSchemaUtil.getPrimaryKey(model) rather
 * than the composite-aware lookup used by the other helpers.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.log4j.Logger;

public class HelperGenerator_getPrimaryKeyName extends HelperGeneratorBaseTask {
	protected Project project;
    protected Logger logger =
        Logger.getLogger(HelperGenerator_getPrimaryKeyName.class.getName());

	public HelperGenerator_getPrimaryKeyName(Project project, Model model){
		this.project = project;
		this.model = model;
		this.rman = ResourceManagerFactory.getInstance(
			"jp.dravovio.jfc.gen.appschema");
	}

	public String process() {
		return process("");
	}

	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();

		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);

		sb.append(CommentGenerator.gComment(
			rman.getValue("helper.comment.getPrimarykeyName"),
			null, "pkey name as an array of string expression"));
		sb.append("    ");
		sb.append("public static String[] getPrimarykeyName(");
		sb.append("ActionParameter p)").append(CR);
		sb.append("    ");
		sb.append("{").append(CR);
		sb.append("        ");
		sb.append("return new String[] { ");

		int size = pkeys.length;
		// Names are quoted and separated by commas, e.g. keys a and b give return new String[] {
		// "a", "b" }; with no keys, the array is empty.
		for (int i=0; i<size; i++) {
			PrimaryKey pkey = pkeys[i];
			sb.append("\"").append(pkey.getName()).append("\"");
			if (i < size-1) {
				sb.append(", ");
			}
		}

		sb.append(" };").append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}
}
