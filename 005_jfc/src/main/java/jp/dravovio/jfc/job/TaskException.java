/*
 * Unchecked exception holding only a message, thrown by task and launcher code to abort a job
 * without a throws clause.
 */
package jp.dravovio.jfc.job;

public class TaskException extends RuntimeException {

	public TaskException(String msg) {
		super(msg);
	}
}
