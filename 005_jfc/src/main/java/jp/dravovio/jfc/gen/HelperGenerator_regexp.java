/*
 * Generates the Java source text of a regular-expression input check for one model item, to be
 * embedded in a generated helper method. process(basetab) emits a block that runs only when the
 * string variable s is non-empty. That block tests s against the configured pattern and, on a
 * mismatch, reports either a warning or an error through the error manager. A
 * PatternSyntaxException is caught and logged. The emitted text refers to s, p, manager and
 * logger, so the enclosing generated method must declare them. Each call also registers the
 * label's resource key in JFCAppResourceGenerator.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Regexp;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;

/**
 * モデルアイテムの正規表現による入力チェックのヘルパーコードを生成するクラスです。
 *
 */
public class HelperGenerator_regexp extends HelperGeneratorBaseTask {

	protected Regexp regexp;

	protected Project project;

	protected Logger logger = Logger.getLogger(HelperGenerator_regexp.class
			.getName());

	/**
	 * コンストラクタ
	 * 
	 * @param project
	 *            プロジェクト
	 * @param model
	 *            モデル
	 * @param item
	 *            モデルアイテム
	 * @param regexp
	 *            正規表現
	 */
	public HelperGenerator_regexp(Project project, Model model,
			Modelitem item, Regexp regexp) {
		this.project = project;
		this.model = model;
		this.item = item;
		this.regexp = regexp;
		this.rman = ResourceManagerFactory
				.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	/**
	 * 生成処理
	 *
	 * @return 生成コード
	 */
	@Override
	public String process() {
		return process("");
	}

	/**
	 * 生成処理
	 * 
	 * @param basetab
	 *            基底となる字下げ
	 * @return 生成コード
	 */
	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();
		// Field identifier passed as the first argument to getJfcerror or getJfcwarn in the
		// emitted code.
		String name = HelperGenerator_input_check.getName4ErrorManager(
				item.getName(), model);
		String label = item.getLabel();
		// A null or empty label falls back to the item name; for example, label "" with name "zip"
		// gives "zip".
		if (label == null || label.length() == 0) {
			label = item.getName();
		}
		// The relation is only used when the error branch calls generateErrorCode.
		Relation relation = AppSchemaUtil.getRelationFromPModel(model, item);
		boolean isZipCodeFlag = false;
		Model smodel = AppSchemaUtil.getStoreModel(model);
		Modelitem sitem = null;
		// rkey comes from the store model when one exists, else from this model, and the same
		// key feeds both the message argument and the warning check.
		String rkey = null;
		if (smodel != null) {		
			String label_i18n = AppSchemaUtil.getLabeli18n(item, smodel.getId(), project);
			rkey = JFCAppResourceGenerator.createModelResourceKey(
				smodel.getId(), item.getName(), label_i18n);
			JFCAppResourceGenerator.put(rkey, label_i18n);
			sitem = AppSchemaUtil.getModelitem(item.getName(), smodel);
			// The zip-code flag can only become true when the store model has an item with the
			// same name.
			if (sitem != null) {
				isZipCodeFlag = AppSchemaUtil.isZipCode(project, sitem, smodel);
			}
		} else {
			rkey = JFCAppResourceGenerator.createModelResourceKey(
				model.getId(), item.getName(), label);
			JFCAppResourceGenerator.put(rkey, label);
		}

		sb.append(basetab + "        ");
		sb.append("// " + rman.getValue("helper.comment.regexp"));
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("if (StringUtils.isNotEmpty(s)) {");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("Object[] o = { ");
		// The emitted array o holds the localized label, looked up at runtime by rkey, as the
		// message argument; convertJavaString makes the key usable inside a Java string literal.
		sb.append("JFCUtils.getRValue(\""+StringUtil.convertJavaString(rkey)+"\", p.locale)");
		sb.append(" };");
		sb.append(CR);

		if (isZipCodeFlag) {
			sb.append(basetab + "            ");
			// For zip-code items, the emitted code strips one leading '$' before matching, so
			// "$123-4567" is tested as "123-4567".
			sb.append("if (s.length() > 0 && s.charAt(0) == '$')");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("s = s.substring(1);");
			sb.append(CR);
		}
		sb.append(basetab + "            ");
		sb.append("try {");
		sb.append(CR);
		sb.append(basetab + "                ");
		// The pattern is embedded as a string literal, and String.matches requires the whole of s
		// to match it.
		sb.append("if (!s.matches(\""+StringUtil.convertJavaString(regexp.getContent())+"\")) {");
		sb.append(CR);
		// With the warning flag set, a Jfcwarn is built and handed to checkWarnedError together
		// with the raw value and rkey. Otherwise a Jfcerror is added to p.errors, and
		// generateErrorCode appends further code using multiFlag.
		if (regexp.getWarning()) {
			sb.append(basetab + "                    ");
			sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
			sb.append(CR);
			sb.append(basetab + "                        ");
			sb.append("manager.getJfcwarn(\"");
			sb.append(name).append("\", \"");
			sb.append(HelperGeneratorBaseTask
					.createErrorCode("error.input.regexp"));
			sb.append("\", o, p.locale);");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \""+StringUtil.convertJavaString(rkey)+"\", \""+
					createErrorCode("error.input.regexp")+"\");");
			sb.append(CR);
		} else {
			sb.append(basetab + "                    ");
			sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
			sb.append(CR);
			sb.append(basetab + "                        ");
			sb.append("manager.getJfcerror(\"");
			sb.append(name).append("\", \"");
			sb.append(HelperGeneratorBaseTask
					.createErrorCode("error.input.regexp"));
			sb.append("\", o, p.locale);");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append("p.errors.addJfcerror(_error);");
			sb.append(CR);
			HelperGenerator_input_check.generateErrorCode(multiFlag, model, item,
					relation, sb, basetab + "                    ");
		}
		sb.append(basetab + "                ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + "            ");
		// The pattern is only compiled at runtime by matches, so a malformed pattern surfaces
		// there; it is logged and the check is skipped instead of throwing.
		sb.append("} catch (java.util.regex.PatternSyntaxException e) {");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("logger.warn(\"illegal syntax pattern, \"+e.getMessage());");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}
}
