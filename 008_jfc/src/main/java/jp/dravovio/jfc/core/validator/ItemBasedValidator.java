/*
 * Routes validation by item name. Validators mapped to the property's item name run first,
 * followed by those under the shared key. An item with no entry runs only the shared group.
 */
package jp.dravovio.jfc.core.validator;

import java.util.Map;
import java.util.stream.Stream;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.meta.PropertyMetaBase;

public class ItemBasedValidator implements JFCValidator {

	/**
	 * The constructor stores the caller's map without copying it, so later changes to that map
	 * affect validation.
	 */
	private Map<String, JFCValidator[]> validators;

	public ItemBasedValidator(Map<String, JFCValidator[]> validators) {
		this.validators = validators;
	}

	public void validate(PropertyMetaBase<?> meta, String value, ActionParameter p) {
		Stream.of(validators.getOrDefault(meta.itemName(), new JFCValidator[0]))
				.forEach(validator -> validator.validate(meta, value, p));
		// validators registered under the empty key apply to every item
		Stream.of(validators.getOrDefault("", new JFCValidator[0]))
				.forEach(validator -> validator.validate(meta, value, p));
	}

}
