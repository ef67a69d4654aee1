/*
 * Contract for checking one property value; failures go through p, not a return value.
 */
package jp.dravovio.jfc.core.validator;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.meta.PropertyMetaBase;

public interface JFCValidator {

	public void validate(PropertyMetaBase<?> meta, String value, ActionParameter p);

}
