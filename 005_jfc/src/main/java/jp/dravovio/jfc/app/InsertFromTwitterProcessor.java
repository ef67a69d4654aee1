package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;

/**
 * Takes tweets into a model for InsertFromTwitterJob, which puts the job's parameters (keyword,
 * proxy settings, debug) into p.pageMap as "__keyword", "__proxyHost" and so on. The application's
 * "insertFromTwitterProcessor" bean extends it, as InsertFromMailProcessor is extended for mail.
 */
public abstract class InsertFromTwitterProcessor implements ITwitterProcessor {

	/**
	 * @return the number of tweets taken in
	 */
	abstract public int process(ActionParameter p);
}
