/*
 * Checks that a non-blank value lies inside a range spec, choosing a long, double or date range
 * from the property's type class. On failure it adds an error that describes the range in
 * localized words. The string-spec overload builds and fills the range, the ComparableRange
 * overload converts the value to match it, and the generic overload tests membership. Properties
 * of any other type are not checked.
 */
package jp.dravovio.jfc.core.validator;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.function.Function;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.meta.PropertyMetaBase;
import jp.dravovio.util.ComparableRange;
import jp.dravovio.util.DateRange;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.DoubleRange;
import jp.dravovio.util.LongRange;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class RangeValidator implements JFCValidator {

	public abstract void validate(PropertyMetaBase<?> meta, String value, ActionParameter p);

	public void validate(PropertyMetaBase<?> meta, String value, ActionParameter p, String range) {
		validate(meta, value, p, range, null);
	}

	@SuppressWarnings("unchecked")
	public void validate(PropertyMetaBase<?> meta, String value, ActionParameter p, String range, String rangeSeparator) {
		Class<?> typeClass = meta.getTypeClass();
		ComparableRange r = null;
		if (StringUtils.isBlank(value)) {
			return;
		}
		// Byte, Short, Integer and Long all share LongRange, and Float and Double share
		// DoubleRange.
		if (Byte.class.isAssignableFrom(typeClass) || Short.class.isAssignableFrom(typeClass)
				|| Integer.class.isAssignableFrom(typeClass) || Long.class.isAssignableFrom(typeClass)) {
			r = new LongRange();
		} else if (Float.class.isAssignableFrom(typeClass) || Double.class.isAssignableFrom(typeClass)) {
			r = new DoubleRange();
		} else if (Date.class.isAssignableFrom(typeClass) || Time.class.isAssignableFrom(typeClass)
				|| Timestamp.class.isAssignableFrom(typeClass)) {
			r = new DateRange();
		}
		if (r == null) {
			return;
		}
		// A blank separator leaves the range's own default separator in place.
		if (StringUtils.isNotBlank(rangeSeparator)) {
			r.setRangeSeparator(rangeSeparator);
		}
		r.addRange(range);
		validate(meta, value, p, r);
	}

	/**
	 * The value is converted to fit the range. DateRange parses a date, LongRange parses a long,
	 * and any other range parses a double.
	 */
	public void validate(PropertyMetaBase<?> meta, String value, ActionParameter p, ComparableRange range) {
		if (range instanceof DateRange) {
			validate(meta, DateTimeUtil.getDate(value), p, range);
		} else if (range instanceof LongRange) {
			validate(meta, StringUtil.longValue(value), p, range);
		} else {
			validate(meta, StringUtil.doubleValue(value), p, range);
		}
	}

	protected <T extends Comparable<T>> void validate(PropertyMetaBase<?> meta, T value, ActionParameter p,
			ComparableRange range) {
		// A value whose conversion gave null adds no error.
		if (value == null) {
			return;
		}
		if (range.isInclude(value)) {
			return;
		}
		setErrorMessage(meta, range, p);
	}

	protected void setErrorMessage(PropertyMetaBase<?> meta, ComparableRange range, ActionParameter p) {
		JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);
		String keyBase = StoreModelUtils.getModelId(meta.entityMeta().entityClass()) + "." + meta.itemName();
		Object[] o = new Object[] { JFCUtils.getRValue(keyBase, p.locale), getRangeRValue(range, p) };
		p.errors.addJfcerror(errorManager.getJfcerror(meta.itemName(), keyBase + ".error.input.range", o, p.locale));
	}

	/**
	 * A single range item is described on its own. Several items use the "__jfc_common.range.each"
	 * message built from range.toString(). An empty range throws IllegalArgumentException.
	 */
	protected Object getRangeRValue(ComparableRange range, ActionParameter p) {
		ComparableRange.RangeItem[] rangeItems = range.getRangeItem();
		if (ArrayUtils.isEmpty(rangeItems)) {
			throw new IllegalArgumentException();
		}
		if (rangeItems.length == 1) {
			return getRangeValue(rangeItems[0], range instanceof DateRange, p);
		}
		return JFCUtils.getRValue("__jfc_common.range.each", range.toString(), p.locale);
	}

	@SuppressWarnings("unchecked")
	protected <T extends Comparable<T>> Object getRangeValue(ComparableRange.RangeItem ritem, boolean isDateRange,
			ActionParameter p) {
		// Dates are formatted with the configured output pattern; every other bound uses
		// toString().
		Function<Object, String> formatter;
		if (isDateRange) {
			String fmt = getDateFormat(p);
			formatter = target -> new SimpleDateFormat(fmt).format(target);
		} else {
			formatter = target -> target.toString();
		}

		// An open minimum selects "before" and an open maximum selects "after", each with ".date"
		// appended for date ranges. When both bounds exist, "fromto" is used. For example, 1 to 10
		// gives "__jfc_common.range.fromto" with the arguments "1" and "10".
		String key = "__jfc_common.range.";
		if (ritem.getMinimum() == null) {
			key += "before";
			if (isDateRange) {
				key += ".date";
			}
			return JFCUtils.getRValue(key, formatter.apply(ritem.getMaximum()), p.locale);
		} else if (ritem.getMaximum() == null) {
			key += "after";
			if (isDateRange) {
				key += ".date";
			}
			return JFCUtils.getRValue(key, formatter.apply(ritem.getMinimum()), p.locale);
		} else {
			T min = (T) ritem.getMinimum();
			T max = (T) ritem.getMaximum();
			// Equal bounds, such as 5 to 5, produce just the formatted value "5", with no message
			// lookup.
			if (min.compareTo(max) == 0) {
				return formatter.apply(min);
			}
			key += "fromto";
			return JFCUtils.getRValue(key, formatter.apply(min), formatter.apply(max), p.locale);
		}
	}

	/**
	 * Falls back to "yyyy-M-d" when the "__jfc_common.dateformat.output" resource is blank.
	 */
	protected String getDateFormat(ActionParameter p) {
		String fmt = JFCUtils.getRValue("__jfc_common.dateformat.output", p.locale);
		if (StringUtils.isNotBlank(fmt)) {
			return fmt;
		}
		return "yyyy-M-d";
	}

}
