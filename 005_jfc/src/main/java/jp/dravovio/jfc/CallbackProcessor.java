/*
 * Callback turning a P into a result whose type each caller picks.
 */
package jp.dravovio.jfc;

public abstract class CallbackProcessor<P> {

	public abstract <R> R process(P p);
}
