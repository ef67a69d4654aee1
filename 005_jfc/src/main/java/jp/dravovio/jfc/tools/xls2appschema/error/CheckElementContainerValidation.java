/*
 * Runs the ElementContainer's own consistency check, with no Project input needed.
 */
package jp.dravovio.jfc.tools.xls2appschema.error;

import jp.dravovio.jfc.tools.xls2appschema.ErrorChecker;

import org.springframework.stereotype.Component;

/**
 * ElementContainer数据整合性检查
 * 
 * 
 */
@Component("CheckElementContainer")
public class CheckElementContainerValidation extends ErrorChecker {

	@Override
	public void check() {
		getElementContainer().checkError();
	}

}
