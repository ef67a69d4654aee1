/*
 * Runs a check on the whole value through a CtSingleType constant. Each constant pairs a resource
 * key with a validator function. deleteChartype empties a value that passes the validator and
 * returns any other value as given, and resourceKey passes the constant's key through. The length
 * getters both report -1, and getChartypeArray is unsupported.
 */
package jp.dravovio.util;

import java.util.function.Function;

public class SingleChartype extends AbstractChartype {

	public enum CtSingleType {
		/** mailaddress= */
		MAILADDRESS("mailaddress", value -> MimeMailUtilities.isValidMailAddress(value)),
		/** numberonly= */
		NUMBER("numberonly", value -> StringCheck.isNumber(value)),
		/** notdateformat= */
		DATE("notdateformat", value -> StringCheck.isDate(value)),
		/** notdateformat= */
		DATE_yyyyMMdd("notdateformat.yyyyMMdd", value -> DateTimeUtil.checkFormat_yyyyMMdd(value)),
		/** notdateformat= */
		DATE_yyyyMM("notdateformat.yyyyMM", value -> DateTimeUtil.checkFormat_yyyyMM(value)),
		/** nottimeformat= */
		TIME("nottimeformat", value -> StringCheck.isTime(value)),
		/** notdatetimeformat= */
		DATETIME("notdatetimeformat", value -> StringCheck.isDateTime(value));

		private Function<String, Boolean> validator;
		private String resourceKey;

		CtSingleType(String resourceKey, Function<String, Boolean> validator) {
			this.validator = validator;
			this.resourceKey = resourceKey;
		}

		public boolean validate(String value) {
			// booleanValue unboxes the validator's result, so a validator that returns null would
			// throw NullPointerException here.
			return validator.apply(value).booleanValue();
		}

		public String resourceKey() {
			return this.resourceKey;
		}
	}

	private CtSingleType type;

	public SingleChartype(CtSingleType type) {
		this.type = type;
	}

	@Override
	public String deleteChartype(String value) {
		// For example, a value accepted by MAILADDRESS yields "", while a value the validator
		// rejects comes back unchanged.
		if (type.validate(value)) {
			return "";
		}
		return value;
	}

	@Override
	public String resourceKey() {
		return type.resourceKey();
	}

	/**
	 * {@link AbstractChartype}抽象メソッドの足を合わせるため
	 */
	@Override
	public int getMaxlength() {
		// -1 stands in place of a bound here and in getMinlength.
		return -1;
	}
	/**
	 * {@link AbstractChartype}抽象メソッドの足を合わせるため
	 */
	@Override
	public int getMinlength() {
		return -1;
	}
	/**
	 * {@link AbstractChartype}抽象メソッドの足を合わせるため
	 */
	@Override
	public char[] getChartypeArray() {
		// Any call throws, so callers of this type must not rely on a character array.
		throw new UnsupportedOperationException();
	}

}
