/*
 * Checks a non-empty input string against one or more character types and, when it does not match,
 * builds a localized error and adds it to p.errors. Subclasses implement the three-argument
 * validate, normally by passing their character types to the overload below. That overload
 * delegates the match to StringCheck and the message to setErrorMessage. All message keys are
 * rooted at the model id plus the item name.
 */
package jp.dravovio.jfc.core.validator;

import java.util.function.BiFunction;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.meta.PropertyMetaBase;
import jp.dravovio.util.AbstractChartype;
import jp.dravovio.util.CtAnyCharacter;
import jp.dravovio.util.CtWildcard;
import jp.dravovio.util.SingleChartype;
import jp.dravovio.util.StringCheck;

public abstract class CtValidator implements JFCValidator {

	public abstract void validate(PropertyMetaBase<?> meta, String value, ActionParameter p);

	public void validate(PropertyMetaBase<?> meta, String value, ActionParameter p, AbstractChartype... chartypes) {
		if (StringUtils.isEmpty(value)) {
			return;// 無入力がエラーの場合はこのValidator以外で処理
		}
		// A true result means the value satisfies the given types, so no error is added.
		if (StringCheck.checkChartype(value, chartypes)) {
			return;
		}
		setErrorMessage(meta, p, chartypes);
	}

	/**
	 * The error code is always "error.input.chartype". Only the content differs: a single
	 * SingleChartype yields just that type's message, while any other mix yields a header followed
	 * by a bracketed clause per type.
	 */
	public void setErrorMessage(PropertyMetaBase<?> meta, ActionParameter p, AbstractChartype... chartypes) {
		JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);
		String keyBase = StoreModelUtils.getModelId(meta.entityMeta().entityClass()) + "." + meta.itemName();
		// The only message argument is the localized label of the item itself.
		Object[] o = new Object[] { JFCUtils.getRValue(keyBase, p.locale) };
		Jfcerror jfcerror = new Jfcerror();
		jfcerror.setCode("error.input.chartype");
		// Resolves keys of the form keyBase + ".error.input.chartype." + key, so each character
		// type supplies just its own suffix.
		BiFunction<String, Object[], String> messages = new BiFunction<String, Object[], String>() {
			public String apply(String key, Object[] o) {
				return errorManager.getJfcerror(keyBase + ".error.input.chartype." + key, o, p.locale).getContent();
			}
		};
		if (chartypes.length == 1 && chartypes[0] instanceof SingleChartype) {
			jfcerror.setContent(messages.apply(chartypes[0].resourceKey(), o));
			p.errors.addJfcerror(jfcerror);
			return;
		}
		StringBuilder content = new StringBuilder()
				.append(errorManager.getJfcerror(keyBase + ".error.input.chartype", o, p.locale).getContent())
				.append(" [ ");
		for (AbstractChartype ctype : chartypes) {
			// Wildcards add no clause to the list.
			if (ctype instanceof CtWildcard) {
				continue;
			}
			content.append(messages.apply(ctype.resourceKey(), null));
			if (ctype instanceof CtAnyCharacter) {
				content.append(" '" + String.valueOf(ctype.getChartypeArray()) + "'");
			}
			// -1 means no bound. For example, a minimum of 2 appends the "morethan" message with
			// argument 2.
			if (ctype.getMinlength() != -1) {
				content.append(messages.apply("morethan", new Object[] { ctype.getMinlength() }));
			}
			if (ctype.getMaxlength() != -1) {
				content.append(messages.apply("lessthan", new Object[] { ctype.getMaxlength() }));
			}
			content.append(messages.apply("endchar", null));
		}
		content.append(" ] ");
		jfcerror.setContent(content.toString());
		p.errors.addJfcerror(jfcerror);
	}

}
