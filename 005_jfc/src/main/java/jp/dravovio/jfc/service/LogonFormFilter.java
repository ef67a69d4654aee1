package jp.dravovio.jfc.service;

import jp.dravovio.jfc.controller.LogonForm;

/**
 * Adjusts the values of the logon form before the logon is checked (named by the property
 * "jp.dravovio.jfc.LogonFormFilterName").
 */
public interface LogonFormFilter {

	void doFilter(LogonForm form);
}
