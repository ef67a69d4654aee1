/*
 * Holds one model item as collected by BrdgModel: its ID, label, required flag, Appschema type and
 * format, plus the referenced model's key info for storeref items. toSchema turns it into an
 * OpenAPI property schema. BrdgModel fills the setters while it reads the store and presentation
 * models, and toSchema reads them later. For a storeref item, setRefModelInfo must therefore run
 * before conversion.
 */
package jp.dravovio.jfc.gen.openapi.bridge;

import io.swagger.v3.oas.models.media.ArraySchema;
import io.swagger.v3.oas.models.media.IntegerSchema;
import io.swagger.v3.oas.models.media.NumberSchema;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.media.StringSchema;

import jp.dravovio.jfc.gen.openapi.Toolbox;

/**
 * Appschemaのモデル項目のBridgeパターンによる実装+加工クラス.
 */
class BrdgAttribute {

	private String id;
	/**
	 * Holds the display label, which toSchema uses as the schema description.
	 */
	private String name;
	private boolean required;
	private String dataType;
	private String example;
	private String format;

	/**
	 * These are set only through setRefModelInfo, and other types leave them null.
	 */
	private String refType;
	private String refModelId;
	private String refModelPkey;
	private String refModelPkeyType;

	BrdgAttribute(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String toString() {
		return String.format("[id:%s, name:%s, required:%b, dataType:%s, e.g:%s, format:%s]", id, name, required, dataType, example, format);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean tf) {
		required = tf;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getExample() {
		return example;
	}

	public void setExample(String example) {
		this.example = example;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setRefModelInfo(String refType, String refModelId, String pkey, String pkeyType) {
		this.refType = refType;
		this.refModelId = refModelId;
		this.refModelPkey = pkey;
		this.refModelPkeyType = pkeyType;
	}

	public Schema<?> toSchema() {

		// Type names match case-insensitively. The types long, datetime, date, double and float
		// get fixed formats and ignore the format field. A datetime becomes an int64 millisecond
		// integer.
		if (getDataType().equalsIgnoreCase("long")) {
			return Toolbox.addProps(new IntegerSchema(), getName(), null, "int64");
		} else if (getDataType().equalsIgnoreCase("datetime")) {
			return Toolbox.createUTCDateSchema(getName());
		} else if (getDataType().equalsIgnoreCase("date")) {
			return Toolbox.addProps(new StringSchema(), getName(), null, "date");
		} else if (getDataType().equalsIgnoreCase("double")) {
			return Toolbox.addProps(new NumberSchema(), getName(), null, "double");
		} else if (getDataType().equalsIgnoreCase("float")) {
			return Toolbox.addProps(new NumberSchema(), getName(), null, "float");
		} else {

			// 一般的な、型情報に応じて必要な処理のみを行う
			Schema<?> schema = null;
			// The remaining known types use the stored format, which may be a presentation regex.
			// An unknown type throws IllegalArgumentException.
			if (getDataType().equalsIgnoreCase("string")) {
				schema = new StringSchema();
			} else if (getDataType().equalsIgnoreCase("int")) {
				schema = new IntegerSchema();
			} else if (getDataType().equalsIgnoreCase("zipcode")) {
				schema = new StringSchema(); // zipcodeのJSON表現は無いため文字列とする
			} else if (getDataType().equalsIgnoreCase("time")) {
				schema = new StringSchema();
			} else if (getDataType().equalsIgnoreCase("storeref")) {
				Schema<?> inSchema = null;
				if (refModelPkeyType.equals("int")) {
					inSchema = new IntegerSchema();
				} else if (refModelPkeyType.equals("long")) {
					inSchema = Toolbox.addProps(new IntegerSchema(), refModelPkey, null, "int64");
				} else if (refModelPkeyType.equals("string")) {
					inSchema = new StringSchema();
				} else {
					throw new IllegalArgumentException("ref pkey attr type '" + refModelPkeyType + "' on '" + refModelId
							+ " (" + refModelPkey + ")' is not valid type or NOT-IMPLEMENTED-YET type.");
				}

				// A refType of "check" wraps the key schema in an array. For example, a long key
				// with check gives an array of int64 integers; any other refType returns the key
				// schema itself.
				if (refType.equals("check")) {
					schema = new ArraySchema();
					((ArraySchema) schema).setItems(inSchema);
				} else {
					schema = inSchema;
				}
			} else {
				throw new IllegalArgumentException("attr type '" + getDataType() + "' on '" + id
						+ "' is not valid type or NOT-IMPLEMENTED-YET type.");
			}
			// When the label is non-empty, the description set here replaces the key name that the
			// long branch set.
			return Toolbox.addProps(schema, getName(), null, getFormat());
		}
	}

}
