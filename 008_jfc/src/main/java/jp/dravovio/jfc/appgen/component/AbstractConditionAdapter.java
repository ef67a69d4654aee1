package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.HelperGenerator_calc_parser;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.util.SourceGeneratorUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 「検索条件」を取り扱うアダプタの基底クラス
 *
 */
public class AbstractConditionAdapter extends SimpleConditiondapter {

	protected StoreModelitem storeModelitem;

	/**
	 * コンストラクタ
	 * @param condition 「条件」
	 * @param storeModel Storeモデル
	 */
	public AbstractConditionAdapter(Condition condition, Model storeModel) {
		super(condition);
		// The store item is looked up by the condition's name, so getName() returns the store
		// item's name.
		this.storeModelitem = new StoreModel(storeModel).getModelitem(condition.getName());
	}

	/**
	 * 名前を取得します.
	 * @return 名前
	 */
	public String getName() {
		return this.storeModelitem.getName();
	}

	/**
	 * Conditionの設定に応じた条件指定メソッド名の取得
	 * @return Conditionの設定に応じた条件指定メソッド名
	 */
	public String getCond() {
		// Any cond other than LIKE is emitted lowercased as given, so "EQ" becomes "eq".
		if (!"LIKE".equals(this.condition.getCond())) {
			return this.condition.getCond().toLowerCase();
		}

		if ("pre".equals(this.condition.getMatchtype())) {
			return "likePrefix";
		} else if ("post".equals(this.condition.getMatchtype())) {
			return "likeSuffix";
		} else if ("runtime".equals(this.condition.getMatchtype())) {
			return "likeRuntime";
		} else {
			// A LIKE with no recognised match type falls back to plain "like".
			return this.condition.getCond().toLowerCase();
		}
	}

	/**
	 * 暗黙的に条件追加するか否か
	 * @return 暗黙的に条件追加する場合はtrue、暗黙的に条件追加しない場合にはfalse
	 */
	public boolean isImplicit() {
		return this.condition.getImplicit();
	}

	/**
	 * 暗黙値の設定を取得します.
	 * @return String
	 */
	public String getImplicitValue() {
		if (!isImplicit()) {
			// This is the Java source text "null", not a null reference.
			return "null";
		}

		String value = null;
		if ("username".equals(this.condition.getType())) {
			value = "user().getUsername()";
		} else if ("jgroupid".equals(this.condition.getType())) {
			value = "ArrayUtils.toObject(user().getGroupId())";
		} else if ("javacode".equals(this.condition.getType())) {
			value = this.condition.getValue();
			if (JavaSourceGenerator.isUseExpression(value)) {
				value = HelperGenerator_calc_parser.convertFunctionNames(value);
			}
		} else if ("function".equals(condition.getType())) {
			// The text "null" is not blank, so the fallback below never runs for function
			// conditions.
			value = "null";
		}

		// The fallback runs only when the type branches produced nothing: unlisted types, or
		// javacode with a blank value.
		if (StringUtils.isBlank(value) && StringUtils.isNotBlank(condition.getValue())) {
			value = condition.getValue();
			if (value.trim().toLowerCase().equals("null")) {
				// "null" in any case and with surrounding spaces becomes the NULLVALUE token
				// rather than a literal.
				value = "NULLVALUE";
			} else if (JavaSourceGenerator.isUseExpression(value)) {
				value = HelperGenerator_calc_parser.convertFunctionNames(value);

			} else if ("string".equals(getStoreModelitem().getType())) {
				// The value is wrapped in double quotes exactly as written.
				value = "\"" + value + "\"";

			} else if (SourceGeneratorUtil.isBasicType(getStoreModelitem().getType())) {
				// A single value or every comma-separated token must be numeric. Tokens are
				// trimmed before the check, so "1, 2" passes. The exception carries the offending
				// text.
				if (value.indexOf(",") < 0) {
					if (!NumberUtils.isCreatable(value)) {
						throw new IllegalArgumentException(value);
					}
				} else {
					String[] tokens = value.split(",");
					for (String token : tokens) {
						if (!NumberUtils.isCreatable(token.trim())) {
							throw new IllegalArgumentException(token);
						}
					}
				}
				value = SourceGeneratorUtil.castPrimitiveNumberCode(value, getStoreModelitem().getType());

			} else if (JavaSourceGenerator.isDateOrTimeType(getStoreModelitem().getType())) {
				// Values beginning with "now" are handed to the now-tag converter rather than
				// parsed as fixed date text.
				if (value.startsWith("now")) {
					value = convertNowFormat(value);
				} else {
					value = convertDateTimeCode(value);
				}
			}
		}

		// Both the except name and the except action must be non-blank. If either is missing, the
		// value is returned bare. A null value is appended by StringBuilder as the text "null".
		if (!StringUtils.isBlank(this.condition.getExceptPermname()) &&
				!StringUtils.isBlank(this.condition.getExceptPermaction())) {
			StringBuilder sb = new StringBuilder();
			sb.append("new PermissionEvaluator(user(), ")
				.append("\"").append(this.condition.getExceptPermname()).append("\", ")
				.append("\"").append(this.condition.getExceptPermaction()).append("\")")
				.append(".evaluate(")
					.append("null, ").append(value)
				.append(")");
			return sb.toString();
		}
		return value;
	}

	/**
	 * 暗黙値の日時型記述箇所を変換したものを作成します.
	 * @return コード
	 */
	protected String convertDateTimeCode(final String value) {
		String value0 = value;
		// 時刻、日付またはタイムスタンプ型の場合は
		// Java標準型からSQL標準型に変換する
		String type = getStoreModelitem().getType();
		if ("time".equals(type)) {
			value0 = "DateTimeUtil.getSQLTime(\"" + value0 + "\")";

		} else if ("date".equals(type)) {
			value0 = "DateTimeUtil.getSQLDate(\"" + value0 + "\")";

		} else if ("dateTime".equals(type)) {
			value0 = "DateTimeUtil.getSQLTimestamp(\"" + value0 + "\")";
		}
		return value0;
	}

	/**
	 * nowタグで指定された暗黙値を作成します.
	 * @param value 入力された暗黙値
	 * @return nowタグで指定された暗黙値
	 */
	protected String convertNowFormat(final String value) {
		// The conversion chosen for the type wraps the inner helper call. Time uses the time
		// helper, and every other type uses the date helper.
		final String type = getStoreModelitem().getType();

		StringBuilder sb = new StringBuilder();
		sb.append(JavaSourceGenerator.getProperSQLDateTimeConv(type));
		sb.append("(");
			if ("time".equals(type)) {
				sb.append("DateTimeUtil.getTimeWithNowFormat(\"");
				sb.append(value);
				sb.append("\")");
			} else {
				sb.append("DateTimeUtil.getDateWithNowFormat(\"");
				sb.append(value);
				sb.append("\")");
			}
		sb.append(")");

		return sb.toString();
	}

	/**
	 * Storeモデルの要素を取得します.
	 * @return Storeモデルの要素
	 */
	public StoreModelitem getStoreModelitem() {
		return this.storeModelitem;
	}

}
