/*
 * Checks a string's length against a minimum or maximum, adding a localized error when the limit
 * is broken. Length counts characters, or encoded bytes when a charset is given. Subclasses
 * implement validate by calling validateMin or validateMax with their limit. Only null is skipped,
 * so an empty string fails any minimum above zero.
 */
package jp.dravovio.jfc.core.validator;

import java.nio.charset.Charset;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.meta.PropertyMetaBase;

public abstract class LimitValidator implements JFCValidator {

	public abstract void validate(PropertyMetaBase<?> meta, String value, ActionParameter p);

	public void validateMin(PropertyMetaBase<?> meta, String value, ActionParameter p, long min) {
		validateMin(meta, value, p, min, null);
	}

	public void validateMin(PropertyMetaBase<?> meta, String value, ActionParameter p, long min, Charset charset) {
		if (value == null) {
			return;// 無入力がエラーの場合はこのValidator以外で処理
		}
		// A multibyte character counts as several bytes here but as one character in the check
		// below.
		if (charset != null && value.getBytes(charset).length >= min) {
			return;
		}
		if (charset == null && value.length() >= min) {
			return;
		}
		// For example, a minimum with a charset gives "short.byte", looked up as keyBase +
		// ".error.input.limit_short.byte".
		String type = "short";
		if (charset != null) {
			type += ".byte";
		}
		setErrorMessage(meta, type, min, p);
	}

	public void validateMax(PropertyMetaBase<?> meta, String value, ActionParameter p, long max) {
		validateMax(meta, value, p, max, null);
	}

	public void validateMax(PropertyMetaBase<?> meta, String value, ActionParameter p, long max, Charset charset) {
		if (value == null) {
			return;// 無入力がエラーの場合はこのValidator以外で処理
		}
		if (charset != null && value.getBytes(charset).length <= max) {
			return;
		}
		if (charset == null && value.length() <= max) {
			return;
		}
		String type = "over";
		if (charset != null) {
			type += ".byte";
		}
		setErrorMessage(meta, type, max, p);
	}

	protected void setErrorMessage(PropertyMetaBase<?> meta, String type, long limit, ActionParameter p) {
		JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);
		String keyBase = StoreModelUtils.getModelId(meta.entityMeta().entityClass()) + "." + meta.itemName();
		// The message receives the item's localized label and the limit that was broken.
		Object[] o = new Object[] { JFCUtils.getRValue(keyBase, p.locale), limit };
		p.errors
				.addJfcerror(errorManager.getJfcerror(meta.itemName(), keyBase + ".error.input.limit_" + type, o, p.locale));
	}

}
