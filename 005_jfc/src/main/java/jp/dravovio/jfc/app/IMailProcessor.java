/*
 * Declares a mail step over the request that returns an int, plus an error-message lookup.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;

/**
 * <B>IMailProcessor.java</B>
 * jp.dravovio.jfc.app.IMailProcessor
 */

public interface IMailProcessor {
	public int process(ActionParameter p);
	public String getErrorMessage(ActionParameter p);
}
