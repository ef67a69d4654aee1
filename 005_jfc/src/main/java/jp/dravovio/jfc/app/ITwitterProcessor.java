/*
 * Declares a single processing step over the request that returns an int.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;

/**
 * <B>ITwitterProcessor.java</B>
 * jp.dravovio.jfc.app.ITwitterProcessor
 */

public interface ITwitterProcessor {
	public int process(ActionParameter p);
}
