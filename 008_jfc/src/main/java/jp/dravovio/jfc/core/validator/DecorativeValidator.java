/*
 * Runs several validators as one: validate hands the same meta, value and parameter to each added
 * validator in insertion order. Every validator can add its own errors, and duplicates run once
 * per addition.
 */
package jp.dravovio.jfc.core.validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.meta.PropertyMetaBase;

public class DecorativeValidator implements JFCValidator {

	private List<JFCValidator> validators = new ArrayList<>();

	public void validate(PropertyMetaBase<?> meta, String value, ActionParameter p) {
		validators.stream().forEach(validator -> validator.validate(meta, value, p));
	}

	public void addValidator(JFCValidator... jfcValidators) {
		validators.addAll(Arrays.asList(jfcValidators));
	}

}
