/*
 * Generates the primary-key helper methods for one model as Java source text, in a fixed order.
 * Three getPrimaryKeyAsString variants form a delegation chain: the instance method taking p calls
 * the static one taking p, which calls the single-argument static one. Only the single-argument
 * variant does the work: it returns null for a null entity and otherwise builds the key string
 * with declarations from ControllerGenerator2.gDeclarePrimaryKey. Two getPrimarykey overloads
 * follow, built from a StoreModel of the same model; one copies the key out of an entity and the
 * other parses it from an encoded string.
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

/**
 * getPrimaryKeyAsStringメソッド生成タスク
 */
public class HelperGenerator_getPrimaryKey extends HelperGeneratorBaseTask {

    /** プロジェクト **/
    protected Project project;

    /** ロガー **/
    protected Logger logger = Logger.getLogger(HelperGenerator_getPrimaryKey.class.getName());

	/**
	 * コンストラクタ
	 */
	public HelperGenerator_getPrimaryKey(Project project, Model model) {
		super();
        this.project = project;
        this.model = model;
        // The resource manager supplies the text of the doc comment emitted above each
        // getPrimaryKeyAsString variant.
        this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	/**
	 * HelperGeneratorのコードを出力
	 * @return Helperクラスのコード
	 */
	@Override
	public String process() {
		return this.process("");
	}

	/**
	 * HelperGeneratorのコードを出力
	 *
	 * @param basetab 出力の際の基準タブ数
	 * @return Helperクラスのコード
	 */
	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();

		String id = this.model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		// The key list accounts for composite keys; its length chooses the name of the returned
		// variable further down.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(this.model, this.project);
        String[] msg_param = new String[1];
        // The single message parameter joins the model id and class name with a space, e.g. "user
        // User", for each generated doc comment.
        msg_param[0] = id + " " + classname;

        // getPrimarykeyAsString(Model id, ActionParameter p)
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.getPrimaryKey"), msg_param, "pkey value as string expression"));
        sb.append("    ");
        // The instance method is spelled getPrimarykey with a lowercase k, unlike the two static
        // getPrimaryKeyAsString methods; callers must use the exact spelling.
        sb.append("public String getPrimarykeyAsString(");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(", ActionParameter p)");
    	sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        // Passes its arguments unchanged to the static overload that takes p.
        sb.append("return getPrimaryKeyAsString(" + id + ", p);");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
    	sb.append(CR);
    	sb.append(CR);

        // static getPrimaryKeyAsString(Model id, ActionParameter p)
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.getPrimaryKey"), msg_param, "pkey value as string expression"));
        sb.append("    ");
        sb.append("public static String getPrimaryKeyAsString(");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(", ActionParameter p)");
    	sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        // The static overload ignores p and calls the single-argument overload, so all three
        // variants return the same value.
        sb.append("return getPrimaryKeyAsString(").append(id).append(");");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
    	sb.append(CR);
    	sb.append(CR);

        // static getPrimaryKeyAsString(Model id)
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.getPrimaryKey"), msg_param, "pkey value as string expression"));
        sb.append("    ");
        sb.append("public static String getPrimaryKeyAsString(");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(")");
    	sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        // A null entity produces null before any key is read.
        sb.append("        ").append("if (").append(id).append(" == null) {").append(CR);
        sb.append("            ").append("return null;").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);

        String retvar = null;
        // A single key uses its full name as the variable, and two or more keys use one combined
        // name from createPrimaryKeyName.
        if (pkeys.length == 1) {
            // 単一主キー
			retvar = AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]);
        }
        else {
            // 複合プライマリキー
            retvar = AppSchemaUtil.createPrimaryKeyName(pkeys);
        }

        sb.append("        ");
        // The variable starts as null, the declaration lines from gDeclarePrimaryKey are inserted
        // next, and the variable is then returned.
        sb.append("String ").append(retvar).append(" = null;").append(CR);

        // プライマリキー変数宣言部、コンポジットキーの場合は複数行になる
		String cnt = ControllerGenerator2.gDeclarePrimaryKey(classname, this.model, pkeys, "        ", id, this.project);
		sb.append(cnt);
		sb.append("        ");
        sb.append("return ").append(retvar).append(";").append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);


        // メソッド生成
        sb.append(generatePrimaryKeyMethodType2());
        // Both getPrimarykey overloads are appended after the three string variants.
        sb.append(generatePrimaryKeyMethodType3());

		return sb.toString();
	}

	/**
	 * getPrimarykey(Model entity)メソッドを作成する.
	 *
	 * <pre>
	 *     [非コンポジットキー例]
	 *     public Integer getPrimarykey(User entity) {
	 *         return entity.getId();
	 *     }
	 *
	 *     [コンポジットキー例]
	 *     public Key getPrimarykey(Record entity) {
	 *         Key pkey = new Key();
	 *         pkey.setId1(entity.getId1());
	 *         pkey.setId2(entity.getId2());
	 *         return pkey;
	 *     }
	 * </pre>
	 *
	 * @return String getPrimarykey(Model entity)メソッドのソースコード.
	 */
	protected String generatePrimaryKeyMethodType2() {
		StringBuilder sb = new StringBuilder();
		StoreModel storeModel = new StoreModel(this.model);
		sb.append("    ").append("/** {@inheritDoc} **/").append(CR);
		// The key class from StoreModel is the return type; for a composite key this is a separate
		// key class that is created and filled.
		sb.append("    ").append("public ").append(storeModel.getPrimarykey().getClassName()).append(" getPrimarykey(").append(storeModel.getClassName()).append(" entity) {").append(CR);
		if (storeModel.isCompositeKey()) {
			sb.append("        ").append(storeModel.getPrimarykey().getClassName()).append(" pkey = new ").append(storeModel.getPrimarykey().getClassName()).append("();").append(CR);
			CompositePrimarykey compositePrimarykey = (CompositePrimarykey) storeModel.getPrimarykey();
			for (SimplePrimarykey simplePrimarykey : compositePrimarykey.getElements()) {
				// Each composite element is copied through the same accessor name on both sides,
				// e.g. pkey.setId1(entity.getId1()).
				sb.append("        ").append("pkey.set").append(simplePrimarykey.getAccessorName()).append("(entity.get").append(simplePrimarykey.getAccessorName()).append("());").append(CR);
			}
			sb.append("        ").append("return pkey;").append(CR);
		}
		else {
			SimplePrimarykey simplePrimarykey = (SimplePrimarykey) storeModel.getPrimarykey();
			sb.append("        ").append("return entity.get").append(simplePrimarykey.getAccessorName()).append("();").append(CR);
		}
		sb.append("    ").append("}").append(CR).append(CR);
		return sb.toString();
	}

	/**
	 * getPrimarykey(String value)メソッドを作成する.
	 *
	 * <pre>
	 *     [非コンポジットキー例]
	 *     public Integer getPrimarykey(String value) {
	 *         return Integer.valueOf(JFCUtils.decodePrimaryKey(value));
	 *     }
	 * </pre>
	 *
	 * コンポジットキーの場合は JFCUtils.separatePrimaryKey で分割した値を各要素に設定する.
	 *
	 * @return String getPrimarykey(String value)メソッドのソースコード.
	 */
	protected String generatePrimaryKeyMethodType3() {
		StringBuilder sb = new StringBuilder();
		StoreModel storeModel = new StoreModel(this.model);
		sb.append("    ").append("/** {@inheritDoc} **/").append(CR);
		sb.append("    ").append("public ").append(storeModel.getPrimarykey().getClassName()).append(" getPrimarykey(String value) {").append(CR);
		if (storeModel.isCompositeKey()) {
			sb.append("        ").append(storeModel.getPrimarykey().getClassName()).append(" pkey = new ").append(storeModel.getPrimarykey().getClassName()).append("();").append(CR);
			CompositePrimarykey compositePrimarykey = (CompositePrimarykey) storeModel.getPrimarykey();
			SimplePrimarykey[] simplePrimarykeys = compositePrimarykey.getElements();
			for (int i = 0; i < simplePrimarykeys.length; i++) {
				// A temporary AttributeContent named "id" with the element's data type is used
				// only to get the parse expression that converts the decoded string into that
				// type.
				AttributeContent attributeContent = new AttributeContent();
				attributeContent.setName("id");
				attributeContent.setDataType(simplePrimarykeys[i].getDataType());
				sb.append("        ").append("pkey.set").append(simplePrimarykeys[i].getAccessorName()).append("(").append(CR);
				// The argument string leaves separatePrimaryKey and decodePrimaryKey open, and the
				// setter call on the line above is open too; the three closing parentheses
				// appended here close those three. Element i reads part i of the separated value.
				sb.append("                ").append(attributeContent.getParseMethod4Helper("JFCUtils.decodePrimaryKey(JFCUtils.separatePrimaryKey(value, " + i)).append(")));").append(CR);
			}
			sb.append("        ").append("return pkey;").append(CR);
		}
		else {
			// A single key is parsed with the key class's static valueOf, e.g.
			// Integer.valueOf(JFCUtils.decodePrimaryKey(value)).
			sb.append("        ").append("return ").append(storeModel.getPrimarykey().getClassName()).append(".valueOf(JFCUtils.decodePrimaryKey(value));").append(CR);
		}
		sb.append("    ").append("}").append(CR).append(CR);
		return sb.toString();
	}
}
