/*
 * Builds ready-made validators. Each factory method returns an anonymous LimitValidator or
 * RangeValidator subclass that captures its arguments and calls the matching base method from
 * validate. Callers can then register the result in an ItemBasedValidator map or a
 * DecorativeValidator. The byte variants count UTF-8 bytes, and the others count characters.
 */
package jp.dravovio.jfc.core.validator;

import java.nio.charset.Charset;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.core.charset.Charsets;
import jp.dravovio.jfc.meta.PropertyMetaBase;

public class ValidatorUtils {

	/**
	 * Blocks instantiation outside the package and subclasses, because every member is static.
	 */
	protected ValidatorUtils() {
	}

	public static JFCValidator limitMax(long max) {
		return limitMax(max, null);
	}

	public static JFCValidator limitByteMax(long max) {
		return limitMax(max, Charsets.UTF8.charset());
	}

	/**
	 * A null charset makes the limit count characters rather than bytes.
	 */
	public static JFCValidator limitMax(long max, Charset charset) {
		System.out.println("limitMax");
		return new LimitValidator() {
			public void validate(PropertyMetaBase<?> meta, String value, ActionParameter p) {
				validateMax(meta, value, p, max, charset);
			}
		};
	}

	public static JFCValidator limitMin(long min) {
		return limitMin(min, null);
	}

	public static JFCValidator limitByteMin(long min) {
		return limitMin(min, Charsets.UTF8.charset());
	}

	public static JFCValidator limitMin(long min, Charset charset) {
		System.out.println("limitMin");
		return new LimitValidator() {
			public void validate(PropertyMetaBase<?> meta, String value, ActionParameter p) {
				validateMin(meta, value, p, min, charset);
			}
		};
	}

	/**
	 * Uses the range's default separator when it parses the spec.
	 */
	public static JFCValidator range(String range) {
		return new RangeValidator() {
			public void validate(PropertyMetaBase<?> meta, String value, ActionParameter p) {
				validate(meta, value, p, range);
			}
		};
	}

	/**
	 * A blank rangeSeparator also falls back to the default separator.
	 */
	public static JFCValidator range(String range, String rangeSeparator) {
		return new RangeValidator() {
			public void validate(PropertyMetaBase<?> meta, String value, ActionParameter p) {
				validate(meta, value, p, range, rangeSeparator);
			}
		};
	}

}
