/*
 * Generates the Java source for a length check on the string s as a block of a generated helper.
 * The length is counted in characters, or in bytes under an encoding taken from a compatibility
 * setting, then the database's char encoding, then UTF-8. The emitted code compares that length
 * with the configured limit as a minimum or a maximum. On failure it raises a warning or an error
 * whose arguments are the field label and the limit shown to the user, and the error code key
 * gains a ".byte" suffix for byte limits.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Limit;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 文字列長さチェック
 */
public class HelperGenerator_limit extends HelperGeneratorBaseTask {

	/** プロジェクト **/
	protected Project project;

	/** 生成指示 **/
	protected Limit content;

	/** ロガー **/
	protected Logger logger = Logger.getLogger(HelperGenerator_limit.class.getName());

	/**
	 * コンストラクタ
	 */
	public HelperGenerator_limit(Project project, Model model, Modelitem item, Limit content) {
		super();
		this.project = project;
		this.model = model;
		this.item = item;
		this.content = content;
		this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	/**
	 * HelperGeneratorのコードを出力
	 *
	 * @return 出力するコード
	 */
	@Override
	public String process() {
		return process("");
	}

	/**
	 * HelperGeneratorのコードを出力
	 *
	 * @param basetab 出力の際の基準タブ数
	 * @return 出力するコード
	 */
	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();

		// Field name passed in quotes to manager.getJfcwarn or manager.getJfcerror in the emitted
		// code.
		String name = HelperGenerator_input_check.getName4ErrorManager(this.item.getName(), model);
		String label = this.item.getLabel();
		if (label == null || label.length() == 0) {
			label = this.item.getName();
		}

		// The relation is used only by generateErrorCode in the error branch.
		Relation relation = AppSchemaUtil.getRelationFromPModel(this.model, this.item);

		// rkey stays null when the model has no store model; otherwise the label resource is
		// registered under it.
		Model smodel = AppSchemaUtil.getStoreModel(this.model);
		String rkey = null;
		if (smodel != null) {
			String label_i18n = AppSchemaUtil.getLabeli18n(this.item, smodel.getId(), this.project);
			rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), item.getName(), label_i18n);
			JFCAppResourceGenerator.put(rkey, label_i18n);
		}

		sb.append(basetab + "        ");
		boolean minflag = false;
		// Any type other than "maximum" or "minimum" logs an error; minflag then stays false, so a
		// maximum check is emitted.
		if (this.content.getType().equals("maximum")) {
			sb.append("// " + rman.getValue("helper.comment.limitcheck.max"));
		}
		else if (this.content.getType().equals("minimum")) {
			sb.append("// " + rman.getValue("helper.comment.limitcheck.min"));
			minflag = true;
		}
		else {
			this.logger.error(rman.getValue("helper.invalid.limitcheck"));
		}
		sb.append(CR);

		int limitsize = this.content.getContent();
		// A display value of 0 shows the real limit: with limit 100 and display 0 the message
		// shows "100", with display 50 it shows "50" while the check still uses 100.
		int display_limitsize = this.content.getDisplay();
		if (display_limitsize == 0) {
			display_limitsize = limitsize;
		}

		sb.append(basetab + "        ");
		sb.append("if (s != null) {");
		sb.append(CR);
		
		// バイトかCharかを判定
		Unit unit = "byte".equals(this.content.getUnit()) ? Unit.Byte : Unit.Char;
		if (unit == Unit.Byte) {
			// Byte

			// encode文字列の取得
			CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();
			String keybase = "jp.dravovio.jfc.gen.HelperGenerator_limit.unit.byte";
			// The compatibility key is per store model and item, e.g. the key base followed by
			// ".user.name"; with no store model no key exists and the database encoding is used.
			String key = smodel == null ? null : keybase + "." + smodel.getId() + "." + AppSchemaUtil.getChildPart(item.getName());
			String encoding = key == null ? null : compatibilityManager.getStringValue(key);
			if (StringUtils.isBlank(encoding)) {
				Database database = AppSchemaUtil.getDatabase(this.project.getEnvironment());
				encoding = database.getCharencoding();
				if (StringUtils.isBlank(encoding)) {
					encoding = "UTF-8";
				}
			}
			
			// バイト数の計算
			sb.append(basetab + "            ");
			sb.append("int len = 0;");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("try {");
			sb.append(CR);
			sb.append(basetab + "                ");
			// The encoding is written into the emitted code as a literal; if the runtime rejects
			// it, the exception is swallowed and len stays 0.
			sb.append("len = s.getBytes(\"").append(encoding).append("\").length;");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("} catch (java.io.UnsupportedEncodingException e) {");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("}");
			sb.append(CR);
		}
		else {
			// Char
			sb.append(basetab + "            ");
			// String.length() counts UTF-16 code units, so a character outside the BMP counts as
			// 2.
			sb.append("int len = s.length();");
			sb.append(CR);
		}
		
		// チェック
		sb.append(basetab + "            ");
		// A minimum check with limit 3 rejects a length of 2 and accepts 3; a maximum check with
		// limit 3 rejects only lengths of 4 or more.
		if (minflag) {
			// 最小文字数制限
			sb.append("if (len < " + limitsize + ") {");
		}
		else {
			// 最大文字数制限
			sb.append("if (len > " + limitsize + ") {");
		}
		sb.append(CR);

		// エラーメッセージのパラメータ生成
		sb.append(basetab + "                ");
		// The second message argument is the display limit emitted as a string literal.
		sb.append("Object[] o = { ");
		sb.append("JFCUtils.getRValue(\"" + rkey + "\", p.locale)");
		sb.append(", \"");
		sb.append(display_limitsize);
		sb.append("\" };");
		sb.append(CR);

		sb.append(basetab + "                ");
		String errcode = null;
		if (this.content.getWarning()) {
			// warningの場合
			sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
			sb.append(CR);
			sb.append(basetab + "                    ");
			if (minflag) {
				// 最小文字数制限
				errcode = createErrorCodeKey("error.input.limit_short", unit);
				sb.append("manager.getJfcwarn(\"");
				sb.append(name).append("\", \"");
				sb.append(createErrorCode(errcode));
				sb.append("\", o, p.locale);");
			}
			else {
				// 最大文字数制限
				errcode = createErrorCodeKey("error.input.limit_over", unit);
				sb.append("manager.getJfcwarn(\"");
				sb.append(name).append("\", \"");
				sb.append(createErrorCode(errcode));
				sb.append("\", o, p.locale);");
			}
			sb.append(CR);

			sb.append(basetab + "                ");
			
			// warnedErrors判定用キーの作成
			sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \"");
			sb.append(rkey);
			sb.append("\", \"" + createErrorCode(errcode) + "\");");
			sb.append(CR);
		}
		else {
			// errorの場合
			sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
			sb.append(CR);
			sb.append(basetab + "                    ");
			if (minflag) {
				// 最小文字数制限
				errcode = createErrorCodeKey("error.input.limit_short", unit);
				sb.append("manager.getJfcerror(\"");
				sb.append(name).append("\", \"");
				sb.append(createErrorCode(errcode));
				sb.append("\", o, p.locale);");
			}
			else {
				// 最大文字数制限
				errcode = createErrorCodeKey("error.input.limit_over", unit);
				sb.append("manager.getJfcerror(\"");
				sb.append(name).append("\", \"");
				sb.append(createErrorCode(errcode));
				sb.append("\", o, p.locale);");
			}
			sb.append(CR);

			sb.append(basetab + "                ");
			sb.append("p.errors.addJfcerror(_error);");
			sb.append(CR);

			// generateErrorCode appends its lines right after addJfcerror, at the same indent.
			HelperGenerator_input_check.generateErrorCode(
					this.multiFlag,
					this.model,
					this.item,
					relation,
					sb,
					basetab + "                ");
		}

		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);

		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);

		return sb.toString();
	}
	
	/**
	 * Appends ".byte" only for the byte unit, so byte and character limits use separate message
	 * keys.
	 */
	private String createErrorCodeKey(String errcode, Unit unit) {
		if (unit == Unit.Byte) {
			errcode += ".byte";
		}
		return errcode; 
	}
	
	/**
	 * Counting unit for the length check, chosen from the content's unit setting.
	 */
	private enum Unit {
		Byte,
		Char;
	}
}
