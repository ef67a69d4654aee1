/*
 * Keeps one ActionParameter in a plain field; get returns null until set is called.
 */
package jp.dravovio.jfc;

public class ActionParameterContainerImpl implements ActionParameterContainer {

	private ActionParameter p = null;

	public void set(ActionParameter p) {
		this.p = p;
	}

	public ActionParameter get() {
		return this.p;
	}
}
