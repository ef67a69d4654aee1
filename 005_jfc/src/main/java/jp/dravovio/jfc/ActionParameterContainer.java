/*
 * Holder for one ActionParameter, set and read back.
 */
package jp.dravovio.jfc;

public interface ActionParameterContainer {
	void set(ActionParameter p);

	ActionParameter get();
}
