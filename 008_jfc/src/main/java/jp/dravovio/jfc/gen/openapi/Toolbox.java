/*
 * Static helpers that build swagger-models OpenAPI objects for the generator: path or query
 * parameters, $ref schemas pointing at components/schemas, an int64 epoch-millisecond schema, and
 * the object and array schemas used for jsh file-name items. addProps is the shared step that sets
 * description, example and format on any Schema, and only when each value is non-empty. The other
 * factories route through it. Every method builds new instances on each call and keeps no state.
 */
package jp.dravovio.jfc.gen.openapi;

import io.swagger.v3.oas.models.media.ArraySchema;
import io.swagger.v3.oas.models.media.IntegerSchema;
import io.swagger.v3.oas.models.media.ObjectSchema;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.media.StringSchema;
import io.swagger.v3.oas.models.parameters.Parameter;

/**
 * 便利なシリアライズモデル生成メソッドを持つクラス.
 * <p>本クラスはSwaggerオブジェクトの便利なインスタンス生成や情報付加メソッドを持つ.
 */
public final class Toolbox {

	/**
	 * The private constructor keeps the class static-only.
	 */
	private Toolbox() {
	}

	/**
	 * Location of a parameter. toString yields the key that createParameter passes to
	 * Parameter.setIn, so PATH gives "path".
	 */
	public enum ParamType {
		QUERY("query"), PATH("path");
		private String key;

		ParamType(String key) {
			this.key = key;
		}

		@Override
		public String toString() {
			return key;
		}

	};

	/**
	 * UTC Dateとしての要求に見合う<tt>IntegerSchema</tt>を生成する.
	 *
	 * @param desc 説明（空ならUTC時刻の既定の説明を使う）
	 * @return <tt>IntegerSchema</tt>のインスタンス
	 */
	public static IntegerSchema createUTCDateSchema(String desc) {
		// This default text is kept only when Str.notEmpty rejects desc.
		String tmpDesc = "協定世界時(UTC) 1970年1月1日00:00:00からの経過時間をミリ秒単位で表す時刻";
		if (Str.notEmpty(desc)) {
			tmpDesc = desc;
		}
		// Example is null, so addProps leaves it unset. Format int64 marks the millisecond count
		// as a 64-bit integer.
		return (IntegerSchema) addProps(new IntegerSchema(), tmpDesc, null, "int64");
	}

	/**
	 * Parameter型インスタンスを生成する.
	 *
	 * @param paramType   パラメータの位置（query または path）
	 * @param name        プロパティ名
	 * @param desc        プロパティの説明（必要ないならnull）
	 * @param required    必須
	 * @param paramSchema パラメータのスキーマ（必要ないならnull）
	 * @return Parameterクラス型のインスタンス
	 */
	public static Parameter createParameter(ParamType paramType, String name, String desc, boolean required,
			Schema<?> paramSchema) {

		final Parameter param = new Parameter();

		// 必須項目
		param.setIn(paramType.toString());
		param.setName(name);

		// 必要な時だけ
		if (Str.notEmpty(desc)) {
			param.setDescription(desc);
		}
		// Required is set only when true, so an optional parameter leaves the field unset rather
		// than false.
		if (required) {
			param.setRequired(required);
		}
		if (paramSchema != null) {
			param.setSchema(paramSchema);
		}

		return param;

	}

	/**
	 * SchemaメソッドrefにセットするStringSchemaインスタンスを生成するメソッド.
	 * <p><tt>$ref</tt>で参照するスキーマ定義の指定をべた書きしなくて済むようになる.
	 *
	 * @param refCompName refで参照するスキーマ定義名
	 * @return StringSchemaクラス型のインスタンス
	 */
	public static StringSchema createRef(String refCompName) {
		StringSchema ref = new StringSchema();
		// For refCompName "Order" the result is "#/components/schemas/Order". Nothing checks that
		// such a component exists.
		final String prefix = "#/components/schemas/";

		ref.set$ref(prefix + refCompName);

		return ref;
	}

	/**
	 * Schema系クラスに説明、例、フォーマットを付加するためのメソッド.
	 *
	 * @param schema  <tt>Schema</tt>系のクラスのインスタンス
	 * @param desc    説明（必要なければnull）
	 * @param example 例(必要なければnull）
	 * @param format  フォーマット(必要なければnull）
	 * @return <tt>Schema</tt>系のクラスのインスタンス
	 */
	public static Schema<?> addProps(Schema<?> schema, String desc, String example, String format) {
		// Each value is applied only when Str.notEmpty accepts it, so null leaves the schema's
		// current value untouched. The same instance is returned, so callers can cast it back, as
		// createUTCDateSchema does.
		if (Str.notEmpty(desc)) {
			schema.setDescription(desc);
		}
		if (Str.notEmpty(example)) {
			schema.setExample(example);
		}
		if (Str.notEmpty(format)) {
			schema.setFormat(format);
		}
		return schema;
	}

	/**
	 * jsh独自SchemaのうちStringTypeプロパティから生成して付加したい場合に利用するメソッド.
	 * <p>jsh独自Schemaとはjsh形式に固有のプロパティのスキーマ定義であり、
	 * ObjectTypeプロパティを利用して記述する.
	 * <p>rawFile,src,titleの項目を持つObjectType形式で、
	 * 一覧・フォームの両方で同一スキーマを利用する
	 *
	 * @return jsh独自SchemaのObjectSchemaクラス型のインスタンス
	 */
	public static Schema<?> create_jshfilenameSchema() {
		// Builds the object {rawFile:{path}, src, title}. Title gets no description.
		ObjectSchema rawFile = new ObjectSchema();
		rawFile.addProperties("path", addProps(new StringSchema(), "ファイル名", null, null));

		ObjectSchema jshSchema = new ObjectSchema();
		jshSchema.addProperties("rawFile", rawFile);
		jshSchema.addProperties("src",
				addProps(new StringSchema(), "jshfilename内のsrcを参照する文字列", null, null));
		jshSchema
				.addProperties("title", new StringSchema());

		return jshSchema;
	}

	/**
	 * jsh独自フォームデータ形式をスキーマ化するメソッド.
	 * <p>入力時によく利用される形で生成される
	 * <p>data,title,srcの項目を持つObjectSchemaを要素とするArraySchemaを返す
	 *
	 * @return <tt>Schema</tt>系のクラスのインスタンス
	 */
	public static Schema<?> createJshfilenamesSchema() {
		// Each array element describes one uploaded file: data holds its content as a base64
		// string, title the file name, and src the key referenced from an item's _jshfilename
		// value.
		ObjectSchema attrItem = new ObjectSchema();
		attrItem.addProperties("data",
				addProps(new StringSchema(),
						"ファイル内容を以下フォーマットで文字列化したもの: data:(content-type);base64; (base64エンコードしたバイナリデータ)",
						null, null));
		attrItem.addProperties("title", addProps(new StringSchema(), "ファイル名", null, null));
		attrItem.addProperties("src",
				addProps(new StringSchema(), "(項目名)_jshfilename.srcで参照する文字列", null, null));
		ArraySchema arrsc = new ArraySchema();
		arrsc.setItems(attrItem);
		return arrsc;
	}

}
