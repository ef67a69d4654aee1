/*
 * Builds the Java source text of a family of primary-key helper methods for one model and returns
 * it as a string. Each part ends lines with the inherited CR and takes its doc comments from the
 * appschema resource bundle. process emits getPrimarykeyAsString and getPrimaryKeyAsString
 * overloads that delegate down to a single-argument version, whose body comes from
 * ControllerGenerator2. It then appends an item-name overload and two getPrimarykey methods built
 * from a StoreModel. The model whose id is "jfclockobject" gets an extra boolean overload and a
 * different body generator.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.appgen.component.CompositePrimarykey;
import jp.dravovio.jfc.appgen.component.SimplePrimarykey;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AttributeContent;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.log4j.Logger;

public class HelperGenerator_getPrimaryKey extends HelperGeneratorBaseTask {
	/**
	 * Passed to AppSchemaUtil and ControllerGenerator2 when resolving the model's primary keys,
	 * including composite ones.
	 */
	protected Project project;
    protected Logger logger =
        Logger.getLogger(HelperGenerator_getPrimaryKey.class.getName());

	public HelperGenerator_getPrimaryKey(Project project, Model model){
		this.project = project;
		this.model = model;
		// rman supplies the comment templates looked up under the "helper.comment.*" keys in every
		// generating method.
		this.rman = ResourceManagerFactory.getInstance(
			"jp.dravovio.jfc.gen.appschema");
	}

	public String process() {
		return process("");
	}

	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();
		final String id = model.getId();
		final String classname = AppSchemaUtil.getClassname(model);
		// The length of this array decides, further down, how the generated return variable is
		// named.
		final PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		final String[] msg_param = new String[1];
		// The single comment parameter joins id and class name with a space, e.g. id "order" and
		// class "Order" give "order Order".
		msg_param[0] = id + " " + classname;

		sb.append(CommentGenerator.gComment(
					  rman.getValue("helper.comment.getPrimaryKey"),
					  msg_param, "pkey value as string expression"));
		sb.append("    ");
		// The instance method is spelled getPrimarykeyAsString, with a lowercase k, so it is a
		// different name from the static getPrimaryKeyAsString overloads it forwards to.
		sb.append("public String getPrimarykeyAsString(");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(", ActionParameter p)").append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		sb.append("        ");
		// The generated call passes both id and p, so it binds to the static two-argument overload
		// emitted next.
		sb.append("return getPrimaryKeyAsString(" + id + ", p);");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		sb.append(CommentGenerator.gComment(
					rman.getValue("helper.comment.getPrimaryKey"),
					msg_param, "pkey value as string expression"));
		sb.append("    ");
		sb.append("public static String getPrimaryKeyAsString(");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(", ActionParameter p)").append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		sb.append("        ");
		// The ActionParameter is dropped here, so the call binds to the single-argument overload
		// emitted next.
		sb.append("return getPrimaryKeyAsString(").append(id).append(");");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		sb.append(CommentGenerator.gComment(
					rman.getValue("helper.comment.getPrimaryKey"),
					msg_param, "pkey value as string expression"));
		sb.append("    ");
		sb.append("public static String getPrimaryKeyAsString(");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(")").append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		// For the lock-object model, the single-argument method is closed at once as a call with
		// false, and a new header with boolean encodepkey is opened. The null check and body
		// emitted below then belong to that boolean overload, and the closing brace near the end
		// closes whichever method is still open.
		if (isUnprocessDecodePrimaryKey()) {
			sb.append("        ");
			sb.append("return getPrimaryKeyAsString(").append(id).append(", false);");
			sb.append(CR);
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
			sb.append(CommentGenerator.gComment(
						  rman.getValue("helper.comment.getPrimaryKey"),
						  msg_param, "pkey value as string expression"));
			sb.append("    ");
			sb.append("public static String getPrimaryKeyAsString(");
			sb.append(classname);
			sb.append(" ");
			sb.append(id);
			sb.append(", boolean encodepkey)").append(CR);
			sb.append("    ");
			sb.append("{");
			sb.append(CR);
		}

		sb.append("        ");
		// The generated method returns null for a null entity before any key is read.
		sb.append("if (").append(id).append(" == null) {").append(CR);
		sb.append("            ");
		sb.append("return null;").append(CR);
		sb.append("        ");
		sb.append("}").append(CR);
		sb.append(CR);

		// A single key uses its full name and a composite key uses a combined name; the
		// declaration and the return statement both use this same name.
		String retvar = null;
		if (pkeys.length == 1) {
			retvar = AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]);
		}
		else {
			retvar = AppSchemaUtil.createPrimaryKeyName(pkeys);
		}
		sb.append("        ");
		sb.append("String ").append(retvar).append(" = null;").append(CR);

		String cnt;
		// The lock-object model uses the longer gDeclarePrimaryKey overload; its text is inserted
		// between the null declaration and the return, so whatever it assigns to retvar is what
		// the generated method returns.
		if (isUnprocessDecodePrimaryKey()) {
			cnt = ControllerGenerator2.gDeclarePrimaryKey(classname, model, pkeys, "        ", id, "sb", null, project, true);
		}
		else {
			cnt = ControllerGenerator2.gDeclarePrimaryKey(classname, model, pkeys, "        ", id, project);
		}
		sb.append(cnt);
		sb.append("        ");
		sb.append("return ").append(retvar).append(";").append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		// The remaining methods are appended in a fixed order after the overloads built above.
		sb.append(this.generatePrimaryKeyAsStringMethodType2());
		sb.append(this.generatePrimaryKeyMethodType2());
		sb.append(this.generatePrimaryKeyMethodType3());

		return sb.toString();
	}

	protected String generatePrimaryKeyAsStringMethodType2() {
		final StringBuilder sb = new StringBuilder();
		final String id = model.getId();
		final String classname = AppSchemaUtil.getClassname(model);
		// This is recomputed here rather than shared, because this method builds its own string
		// independently of process.
		final PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		final String[] msg_param = new String[2];
		msg_param[0] = id + " " + classname;
		// Two comment parameters here, the second documenting the itemname argument.
		msg_param[1] = "itemname Modelitem name";

		sb.append(CommentGenerator.gComment(
					  rman.getValue("helper.comment.getPrimaryKey"),
					  msg_param, "pkey value as string expression"));
		sb.append("    ");
		sb.append("public static String getPrimaryKeyAsString(");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(", String itemname, ActionParameter p)").append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		sb.append("        ");
		// The ActionParameter is dropped, so the call binds to the two-argument itemname overload
		// emitted below.
		sb.append("return getPrimaryKeyAsString(").append(id).append(", itemname");
		sb.append(");");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		sb.append(CommentGenerator.gComment(
					  rman.getValue("helper.comment.getPrimaryKey"),
					  msg_param, "pkey value as string expression"));
		sb.append("    ");
		sb.append("public static String getPrimaryKeyAsString(");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(", String itemname)").append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		sb.append("        ");
		sb.append("if (").append(id).append(" == null) {").append(CR);
		sb.append("            ");
		sb.append("return null;").append(CR);
		sb.append("        ");
		sb.append("}").append(CR);
		sb.append(CR);

		// The inserted text handles the item names the key generator knows about. If it does not
		// return for the given itemname, control falls through to the throw below, and the caller
		// gets an IllegalStateException naming that item.
		sb.append(ControllerGenerator2.gDeclarePrimaryKeyItemname(classname, model, pkeys, "        ", id, "sb", project));

		sb.append("        ");
		sb.append("throw new IllegalStateException(\"Nothing primary key item \" + itemname);");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR).append(CR);
		return sb.toString();
	}

	/** エンティティから主キーを取得するメソッドを生成します。
	 */
	protected String generatePrimaryKeyMethodType2() {
		StringBuilder sb = new StringBuilder();
		// A fresh StoreModel is built from the model; its primary key class name becomes the
		// generated method's return type.
		StoreModel storeModel = new StoreModel(model);
		sb.append("    ").append("/** {@inheritDoc} **/").append(CR);
		sb.append("    ").append("public ").append(storeModel.getPrimarykey().getClassName()).append(" getPrimarykey(").append(storeModel.getClassName()).append(" entity) {").append(CR);
		// For a composite key, the generated code creates the key class and copies each element
		// through its matching setter and getter. For example, accessor "Code" gives
		// pkey.setCode(entity.getCode()). A simple key returns the entity's getter directly.
		if (storeModel.isCompositeKey()) {
			sb.append("        ").append(storeModel.getPrimarykey().getClassName()).append(" pkey = new ").append(storeModel.getPrimarykey().getClassName()).append("();").append(CR);
			CompositePrimarykey compositePrimarykey = (CompositePrimarykey)storeModel.getPrimarykey();
			for (SimplePrimarykey simplePrimarykey : compositePrimarykey.getElements()) {
				sb.append("        ").append("pkey.set").append(simplePrimarykey.getAccessorName()).append("(entity.get").append(simplePrimarykey.getAccessorName()).append("());").append(CR);
			}
			sb.append("        ").append("return pkey;").append(CR);
		} else {
			SimplePrimarykey simplePrimarykey = (SimplePrimarykey)storeModel.getPrimarykey();
			sb.append("        ").append("return entity.get").append(simplePrimarykey.getAccessorName()).append("();").append(CR);
		}
		sb.append("    ").append("}").append(CR).append(CR);
		return sb.toString();
	}

	/** 主キーをValueTypeとして返すメソッドを生成します。
	 */
	protected String generatePrimaryKeyMethodType3() {
		StringBuilder sb = new StringBuilder();
		StoreModel storeModel = new StoreModel(model);
		sb.append("    ").append("/** {@inheritDoc} **/").append(CR);
		sb.append("    ").append("public ").append(storeModel.getPrimarykey().getClassName()).append(" getPrimarykey(String value) {").append(CR);
		// For a composite key, element i is read from the i-th part of the value using
		// JFCUtils.separatePrimaryKey, then decoded, then converted by the parse expression for
		// that element's data type.
		if (storeModel.isCompositeKey()) {
			sb.append("        ").append(storeModel.getPrimarykey().getClassName()).append(" pkey = new ").append(storeModel.getPrimarykey().getClassName()).append("();").append(CR);
			CompositePrimarykey compositePrimarykey = (CompositePrimarykey)storeModel.getPrimarykey();
			SimplePrimarykey[] simplePrimarykeys = compositePrimarykey.getElements();
			for (int i = 0 ; i < simplePrimarykeys.length ; i++) {
				// This AttributeContent is only used to get getParseMethod4Helper for the
				// element's data type.
				AttributeContent attributeContent = new AttributeContent();
				attributeContent.setName("id");
				attributeContent.setDataType(simplePrimarykeys[i].getDataType());
				sb.append("        ").append("pkey.set").append(simplePrimarykeys[i].getAccessorName()).append("(").append(CR);
				// The argument string opens two calls and the setter opens a third, which the
				// ")))" suffix closes. The parse expression must therefore balance its own
				// parentheses, and this prefix and suffix must change together.
				sb.append("                ").append(attributeContent.getParseMethod4Helper("JFCUtils.decodePrimaryKey(JFCUtils.separatePrimaryKey(value, " + i)).append(")));").append(CR);
			}
			sb.append("        ").append("return pkey;").append(CR);
		} else {
			// For a simple key, the generated code calls a static valueOf on the key class with
			// the decoded string, so that class must provide valueOf(String).
			sb.append("        ").append("return ").append(storeModel.getPrimarykey().getClassName()).append(".valueOf(JFCUtils.decodePrimaryKey(value));").append(CR);
		}
		sb.append("    ").append("}").append(CR).append(CR);
		return sb.toString();
	}

	private boolean isUnprocessDecodePrimaryKey() {
		// This is an exact, case-sensitive match on the model id.
		return model.getId().equals("jfclockobject");
	}
}
